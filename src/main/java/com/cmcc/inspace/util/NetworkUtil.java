/*
 * Decides whether any network is connected by scanning every NetworkInfo that the
 * ConnectivityManager reports.
 */
package com.cmcc.inspace.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description: 网络请求的检测
 */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context activity) {
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            // Logs each entry's state and type before testing it, and returns true at the first
            // CONNECTED entry. A null or empty array, or no connected entry, gives false.
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    LogUtils.d(i + "===状态===" + networkInfo[i].getState());
                    LogUtils.d(i + "===类型===" + networkInfo[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getRespStatus(String responseRes) {
        return -1;
    }
}
