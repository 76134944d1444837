/*
 * Reports whether the running app is debuggable by testing the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo flags, and returns false on any exception.
 */
package com.cmcc.inspace.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogUtil {
    /**
     * 判断当前应用程序是否处于调试模式
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
