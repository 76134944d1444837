/*
 * Forwards to android.util.Log, using the "inspace" tag when none is given.
 */
package com.cmcc.inspace.util;

import android.util.Log;

/**
 * Log wrapper. Messages may be null (callers pass e.getMessage()).
 */
public class LogUtils {
    private static final String TAG = "inspace";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // non-null string.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
