/*
 * Parses a JSON string into the given class with a new Gson, and returns null instead of throwing
 * when parsing fails.
 */
package com.cmcc.inspace.util;

import com.google.gson.Gson;

public class GsonUtils {
    public static <T> T json2Bean(String json, Class<T> clazz) {
        T target = null;
        try {
            Gson gson = new Gson();
            target = gson.fromJson(json, clazz);
        } catch (Exception e) {
        }
        return target;
    }
}
