/*
 * Every getter and setter opens the same private file by name on each call, so all callers share
 * one store, and writes use commit, which writes synchronously.
 */
package com.cmcc.inspace.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's data (login token, profile, counters) in the private "inspace" preferences file.
 */
public class SharedPreferencesUitls {
    private static final String SP_NAME = "inspace";

    /**
     * Fetched on each call rather than cached here; Android returns the same SharedPreferences
     * instance for the same name.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // commit returns only after the write, so a read right after it sees the new value.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * A key stored under another type makes this throw ClassCastException instead of returning the
     * default.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }
}
