/*
 * Emptiness tests that accept null; a string of spaces counts as not empty.
 */
package com.obvelix.ppg.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
