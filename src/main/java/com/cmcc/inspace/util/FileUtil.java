/*
 * Reads the asset dynamic_info_list.json into one string, joining its lines without the line
 * breaks.
 */
package com.cmcc.inspace.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *
 * 读取assets中的本地动态信息json文件。
 *
 */
public class FileUtil {

    public static String createDynamicInfoResponse(Context mContext){
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = mContext.getAssets();
            is = am.open("dynamic_info_list.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String nextLine;
            while ((nextLine = br.readLine()) != null) {
                sb.append(nextLine);
            }
        } catch (Exception e) {
            // A missing asset or read error is only printed, so the caller gets whatever was read
            // before it, possibly an empty string.
            e.printStackTrace();
        } finally {
            // is stays null if opening the asset failed, so there is nothing to close.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        String json = sb.toString();
        return json;
    }
}
