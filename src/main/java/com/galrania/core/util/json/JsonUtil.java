/*
 * Turns JSON array text into a typed list by handing it straight to fastjson's JSON.parseArray,
 * with no checks or handling of its own.
 */
package com.galrania.core.util.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON helpers over fastjson.
 */
public class JsonUtil {

    /**
     * Parses a JSON array into a list of the given class; null for null or empty text.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
