/*
 * Keeps the authorization answer as one int in its own preferences file (0 never shown, 1
 * declined, 2 agreed) and decides whether AuthorizedDialog appears. checkAuthorized reads that int
 * on a new thread and posts the dialog to the UI thread unless it is 2. The dialog's buttons call
 * setAgreeStatus or setNotAgreeStatus, and both also change UserPrivacyHelper's file. Each write
 * runs on its own new thread with commit, so it completes after the calling method has already
 * returned.
 */
package com.cmcc.inspace.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cmcc.inspace.MyApplication;

public class AuthorizedHelper {
    private static final String TAG = "AuthorizedHelper";

    //授权接口
    public static final String SP_FILE = "user_authorized_announce";
    public static final String AUTHORIZED_STATUS = "authorized_status";
    public static final int STATUS_NO = 0;//未显示过提示
    public static final int STATUS_NOT_AGREE = 1;//不同意；下次显示
    public static final int STATUS_AGREE = 2;//同意，无需下次显示

    public static void checkAuthorized(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isShowAuthorized = false;
                // The default 0 covers an absent key, as after a fresh install or
                // clearAuthorizedStatus, so the dialog shows. A value outside 0–2 leaves
                // isShowAuthorized false and shows nothing.
                int status = activity.getSharedPreferences(AuthorizedHelper.SP_FILE, Context.MODE_PRIVATE).getInt(AuthorizedHelper.AUTHORIZED_STATUS, STATUS_NO);
                Log.w(TAG, "权限授权status:"+status);
                if (status == AuthorizedHelper.STATUS_AGREE) {
                    isShowAuthorized = false;
                    Log.w(TAG, "isShowAuthorized: false");
                } else if (status == AuthorizedHelper.STATUS_NOT_AGREE || status == AuthorizedHelper.STATUS_NO){
                    isShowAuthorized = true;
                    Log.w(TAG, "isShowAuthorized: true");
                }
                if (isShowAuthorized) {
                    // The Dialog is created and shown on the UI thread rather than on this worker
                    // thread, and any exception from that is only logged.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AuthorizedDialog authorizedDialog = new AuthorizedDialog(activity);
                                authorizedDialog.show();
                            } catch (Exception e) {
                                Log.e(TAG, "error:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 不同意授权
     * @param context
     */
    public static void setNotAgreeStatus(Context context) {
        // Declining does not store STATUS_NOT_AGREE. It wipes both files, so the next check in
        // either helper reads the default 0 and shows its dialog again.
        clearAuthorizedStatus(context);
        UserPrivacyHelper.clearPrivacyStatus(context);
    }

    /**
     * 同意授权
     * @param context
     */
    public static void setAgreeStatus(Context context) {
        // Writes 2, then persists the values UserPrivacyHelper.setAgreeStatus left in its static
        // fields. context must be an Activity whose application is MyApplication, because of the
        // casts before regToWx.
        updateAuthorizedStatus(context, STATUS_AGREE);
        UserPrivacyHelper.updatePrivacyStatus(context);
        Log.w(TAG, "同意授权弹窗，初始化wxApi");
        ((MyApplication) ((Activity) context).getApplication()).regToWx();
    }

    /**
     * 更新授权状态
     *
     * @param context
     * @param status
     */
    private static void updateAuthorizedStatus(final Context context, final int status) {
        // Only the status key is put, so any other keys in the file are kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences settings = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt(AUTHORIZED_STATUS, status);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 清除授权状态
     *
     * @param context
     */
    public static void clearAuthorizedStatus(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences settings = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // clear removes every key in this file, not just the status.
                    editor.clear();
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
