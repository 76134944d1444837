/*
 * Keeps process-wide state for the app. onCreate stores the single instance in a static field and
 * hands the application context to Constants, so getInstance and getContext work for any code that
 * runs after it, such as Config. The gesture setting and the tab position live only in memory on
 * that instance and are lost when the process ends. initImageLoader and regToWx are not run from
 * onCreate, and the WeChat handle stays null until regToWx has run.
 */
package com.cmcc.inspace;

import android.app.Application;
import android.content.Context;

import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.GestureSetting;
import com.cmcc.inspace.bean.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: holds the process-wide state (gesture setting, Discover tab position, WeChat
 * API) and initialises the image loader.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public static UserInfo userInfo;

    private GestureSetting settings;
    private int currPoi;
    private IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext reads this field, so it may only be called after onCreate has run.
        instance = this;
        Constants.applicationContext = getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public void initImageLoader() {
        // The isInited check lets this be called more than once: only the first call configures
        // the loader with the default display options.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(Constants.DISPLAY_IMAGE_OPTIONS)
                    .build());
        }
    }

    /**
     * Registers the app with WeChat; called once the user has accepted the privacy terms.
     */
    public void regToWx() {
        // The same app id is used to create the handle and to register it, and the handle is kept
        // so getIWXAPI can return it later.
        iwxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        iwxapi.registerApp(Constants.WX_APP_ID);
    }

    public IWXAPI getIWXAPI() {
        return iwxapi;
    }

    public GestureSetting getSettings() {
        return settings;
    }

    public void setSettings(GestureSetting settings) {
        this.settings = settings;
    }

    public int getCurrPoi() {
        return currPoi;
    }

    public void setCurrPoi(int currPoi) {
        this.currPoi = currPoi;
    }
}
