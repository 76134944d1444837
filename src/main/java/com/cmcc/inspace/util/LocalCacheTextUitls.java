/*
 * Caches strings in a private SharedPreferences file, which the first call to either method opens
 * and keeps in a static field.
 */
package com.cmcc.inspace.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 本地缓存文字工具类，主要用于缓存字符串
 */
public class LocalCacheTextUitls {

    /**
     * Read only while sp is still null, so changing this name after the first save or read has no
     * effect.
     */
    public static String LOCAL_CACHE_NAME = "localCacheText";
    private static SharedPreferences sp;

    public static void saveString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences(LOCAL_CACHE_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(LOCAL_CACHE_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }
}
