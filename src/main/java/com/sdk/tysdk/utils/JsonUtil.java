/*
 * Converts between JSON text and beans through one shared Gson instance, which Gson allows across
 * threads.
 */
package com.sdk.tysdk.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String parseBeanToJson(Object bean) {
        return GSON.toJson(bean);
    }
}
