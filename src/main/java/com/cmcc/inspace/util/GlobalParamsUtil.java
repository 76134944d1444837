/*
 * Reads and writes app-wide boolean flags in the private SharedPreferences file "params", with one
 * getter and setter pair per flag. Every setter uses commit, so the value is written to disk
 * before the setter returns. Login state combines two stores: the isLogin flag here only counts
 * while a non-empty login_token is available through SharedPreferencesUitls. Push, update checking
 * and chat reminders read as true until they are set; every other flag reads as false.
 */
package com.cmcc.inspace.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GlobalParamsUtil {

    /**
     * Returns false whenever login_token is empty or missing, whatever isLogin holds. With a token
     * present, the stored isLogin flag decides, and it defaults to false. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    public static boolean getIslogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        String token = SharedPreferencesUitls.getString(context, "login_token", "");
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return preferences.getBoolean("isLogin", false);
        }
    }

    /**
     * Writes only the flag and leaves login_token alone, so a true flag without a token still
     * reads as logged out in getIslogin.
     */
    public static void setIslogin(Context context, boolean bool) {
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLogin", bool);
        editor.commit();
    }

    /**
     * The key is the prefix plus supplyId, so each supplier has its own flag: supplyId "42" reads
     * my_hemi_shop_regular42, and a null supplyId reads my_hemi_shop_regularnull.
     */
    public static boolean getIsSignHemiRegular(Context context, String supplyId) {
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        return preferences.getBoolean("my_hemi_shop_regular" + supplyId, false);
    }


    /**
     * Must be given the same supplyId string as the getter, because the key is built by the same
     * concatenation.
     */
    public static void setIsSignHemiRegular(Context context, String supplyId, boolean b) {
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("my_hemi_shop_regular" + supplyId, b);
        editor.commit();
    }

    public static void setIsAcceptPush(Context context, boolean b){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAcceptPush", b);
        editor.commit();
    }

    /**
     * Defaults to true, so push counts as accepted until it is turned off.
     */
    public static boolean isAcceptPush(Context context){
        SharedPreferences preferences = context.getSharedPreferences("params",0);
        return preferences.getBoolean("isAcceptPush",true);
    }

    public static void setIsSetPassword(Context context,boolean b){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isSetPassword", b);
        editor.commit();
    }

    public static boolean isSetPassword(Context context){
        SharedPreferences preferences = context.getSharedPreferences("params",0);
        return preferences.getBoolean("isSetPassword",false);
    }

    public static void setIsPasswordReset(Context context,boolean b){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isPasswordReset", b);
        editor.commit();
    }

    public static boolean isPasswordReset(Context context){
        SharedPreferences preferences = context.getSharedPreferences("params",0);
        return preferences.getBoolean("isPasswordReset",false);
    }

    public static void setIsCheckUpdate(Context context,boolean b){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isCheckUpdate", b);
        editor.commit();
    }

    /**
     * Defaults to true, so update checking stays on until it is disabled.
     */
    public static boolean isCheckUpdate(Context context){
        SharedPreferences preferences = context.getSharedPreferences("params",0);
        return preferences.getBoolean("isCheckUpdate",true);
    }

    public static boolean isChatMessageRemind(Context context,String username){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        return preferences.getBoolean("chatIdisChatRemind",true);
    }

    public static void setIsChatMessageRemind(Context context,String username,boolean b){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("chatIdisChatRemind", b);
        editor.commit();
    }

    /**
     * Defaults to false, so nothing is hidden until the flag is set.
     */
    public static boolean isNeedHideQuan(Context context){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        return preferences.getBoolean("isNeedHideQuan",false);
    }

    public static void setIsNeedHideQuan(Context context,boolean isNeedHide){
        SharedPreferences preferences = context.getSharedPreferences("params", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isNeedHideQuan", isNeedHide);
        editor.commit();
    }
}
