package com.cmcc.inspace.util;

import android.content.Context;
import android.content.Intent;

import com.cmcc.inspace.bean.Constants;

public class SystemUtils {

    /**
     * The server's image variant for this screen: "2x" up to 720 pixels wide, else "3x".
     */
    public static String getPicDensity(Context context) {
        return getScreenWidth(context) <= 720 ? Constants.PIC_720 : Constants.PIC_1080;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether this app declares the named Activity, so that a server-sent class name can be opened.
     */
    public static boolean isActivityAlive(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Search text goes into the query unencoded, so the characters that split or escape it are
     * replaced by their full-width forms.
     */
    public static String replaceBugString(String text) {
        return text.replace("&", "＆").replace("+", "＋").replace("%", "％").replace("#", "＃").replace("=", "＝");
    }
}
