/*
 * Converts between JSON text and objects through one shared Jackson ObjectMapper, configured once
 * in the static block. Both directions log failures and return null instead of throwing.
 */
package com.obvelix.ppg.util;

import android.util.Log;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 转换工具类（Jackson）
 */
public class JSonUtils {

    private static ObjectMapper objectMapper = new ObjectMapper();

    static {
        // 忽略实体类中没有的字段
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * JSON 串转对象，解析失败返回 null
     */
    public static <T> T readValue(String content, Class<T> valueType) {
        // A null result can therefore mean null input, unparsable input or the JSON literal null.
        if (content == null) {
            return null;
        }
        try {
            return objectMapper.readValue(content, valueType);
        } catch (Exception e) {
            Log.e("ppg", "json解析失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 对象转 JSON 串，失败返回 null
     */
    public static String toJSon(Object object) {
        try {
            // A null object gives the text null.
            return objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            Log.e("ppg", "json生成失败: " + e.getMessage());
            return null;
        }
    }
}
