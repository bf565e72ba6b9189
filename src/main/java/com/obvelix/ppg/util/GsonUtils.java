/*
 * Wraps one shared, preconfigured Gson that turns JSON into objects or typed lists and turns
 * objects back into JSON.
 */
package com.obvelix.ppg.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @ClassName: GsonUtils 
 * @Descritpion: json工具类
 */
public class GsonUtils {

    
    
    /**
     * Field names map to UpperCamelCase keys, so a field usrCode reads and writes the key UsrCode.
     * Nulls are written out, dates use yyyy-MM-dd HH:mm:ss, and output is indented.
     */
    private static Gson gson = new GsonBuilder()
    //支持Map的key为复杂对象的形式
    .enableComplexMapKeySerialization() 
    .serializeNulls() 
    .setDateFormat("yyyy-MM-dd HH:mm:ss")
    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
    .setPrettyPrinting()
    .setVersion(1.0)
    .create();

    private GsonUtils() {

    }

    public static <T> T toObject(String content, Class<T> valueType) 
    {
        return gson.fromJson(content, valueType);
    }

    public static <E> List<E> toList(String content, Class<E> elementType)
    {
        // Builds List<elementType> at runtime, so elements come back as that class rather than as
        // generic maps.
        Type type = TypeToken.getParameterized(List.class, elementType).getType();
        return gson.fromJson(content, type);
    }

    public static String toString(Object object)
    {
        return gson.toJson(object);
    }

}
