package com.cmcc.inspace.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.inspace.bean.response.StartPageResponseInfo;
import com.google.gson.Gson;

/**
 * Keeps the last start-page ad (as JSON in the "start_page" preferences file) for the splash screen.
 */
public class StartPagePreference {
    private static final String KEY_START_PAGE = "startPage";
    private final SharedPreferences preferences;

    private StartPagePreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("start_page", Context.MODE_PRIVATE);
    }

    public static StartPagePreference getInstance(Context context) {
        return new StartPagePreference(context);
    }

    /**
     * The saved ad, or null when none was saved.
     */
    public StartPageResponseInfo.StartPageBean getStartupAdPage() {
        return GsonUtils.json2Bean(preferences.getString(KEY_START_PAGE, null), StartPageResponseInfo.StartPageBean.class);
    }

    public void saveStartupAdPage(StartPageResponseInfo.StartPageBean bean) {
        preferences.edit().putString(KEY_START_PAGE, new Gson().toJson(bean)).commit();
    }
}
