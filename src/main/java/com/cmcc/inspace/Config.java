package com.cmcc.inspace;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.inspace.bean.GestureSetting;

/**
 * Settings kept across restarts in the private "config" preferences file.
 */
public class Config {
    private static final String SP_CONFIG = "config";
    private static final String KEY_GESTURE = "gesture";
    private static final String KEY_SHOW_PATH = "gesture_show_path";

    /**
     * Returns the saved gesture setting, or null when none was ever saved.
     */
    public static GestureSetting getGestureSettings() {
        SharedPreferences sp = getPreferences();
        if (!sp.contains(KEY_GESTURE)) {
            return null;
        }
        return new GestureSetting(sp.getString(KEY_GESTURE, ""), sp.getString(KEY_SHOW_PATH, "1"));
    }

    public static void setGestureSettings(GestureSetting setting) {
        getPreferences().edit().putString(KEY_GESTURE, setting.getGesture())
                .putString(KEY_SHOW_PATH, setting.getShowPath()).commit();
    }

    private static SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
    }
}
