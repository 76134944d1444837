/*
 * Stand-in for the Umeng community UI library's ResFinder (see com.umeng.common.ui.util.ViewFinder
 * here): looks up the app's string resources by name.
 */
package com.umeng.utils;

import android.content.Context;

public class ResFinder {
    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * The string named resName in the app's resources, or "" when there is none.
     */
    public static String getString(String resName) {
        int id = sContext.getResources().getIdentifier(resName, "string", sContext.getPackageName());
        return id == 0 ? "" : sContext.getString(id);
    }
}
