/*
 * Decides at startup whether the privacy notice must show, and stores the accepted policy (status
 * int, version, policy url, agreement url) in its own preferences file. checkPrivacy reads that
 * file on a new thread. If the dialog is needed, it clears both this file and AuthorizedHelper's
 * and shows UserPrivacyDialog; if not, it calls regToWx when authorization was already agreed.
 * Agreeing takes two steps: setAgreeStatus parks the values in static fields and starts the
 * authorization check, and only AuthorizedHelper.setAgreeStatus later writes them through
 * updatePrivacyStatus.
 */
package com.cmcc.inspace.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cmcc.inspace.MyApplication;

import org.json.JSONObject;

public class UserPrivacyHelper {
    private static final String TAG = "UserPrivacyHelper";
    //隐私接口
    private static final String SP_FILE = "user_privacy_announce";
    private static final String PRIVACY_STATUS = "privacy_status";
    private static final String PRIVACY_VERSION = "privacy_version";
    private static final String PRIVACY_URL = "privacy_url";
    private static final String USER_AGREEMENT_URL = "user_agreement_url";
    private static final int STATUS_NO = 0;//未显示过提示
    private static final int STATUS_ONLY_EXPLORE = 1;//仅浏览
    private static final int STATUS_AGREE = 2;//同意，无需下次显示

    public static void checkPrivacy(final Activity activity, final String privacy) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isShowPrivacy = false;
                try {
                    SharedPreferences setting = activity.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
                    int status = setting.getInt(PRIVACY_STATUS, STATUS_NO);
                    Log.w(TAG, "status:"+status);
                    String version = setting.getString(PRIVACY_VERSION, "");
                    Log.w(TAG, "version:"+version);
                    // Status 0 or 1 always shows the dialog. With status 2 it shows only when the
                    // server version differs: a stored "1.0" against a server "2.0" shows it,
                    // while an invalid privacy string leaves it hidden.
                    if (status == STATUS_ONLY_EXPLORE || status == STATUS_NO) {
                        isShowPrivacy = true;
                        Log.w(TAG, "isShowPrivacy: true");
                    }else {
                        if (isValid(privacy)) {
                            String versionServe = new JSONObject(privacy).getJSONObject("info").optString("privatePolicyVersion");
                            if (!version.equals(versionServe) ) {
                                isShowPrivacy = true;
                            } else {
                                isShowPrivacy = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                    e.printStackTrace();
                    // Any exception, such as a missing "info" object, results in no dialog.
                    isShowPrivacy = false;
                }
                if (isShowPrivacy) {
                    // Both clears run on their own threads, so they may finish after the dialog is
                    // already on screen.
                    clearPrivacyStatus(activity);
                    AuthorizedHelper.clearAuthorizedStatus(activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UserPrivacyDialog userPrivacyDialog = new UserPrivacyDialog(activity, privacy);
                                userPrivacyDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    // Reads AuthorizedHelper's file directly, so regToWx runs here only on a
                    // launch that shows no dialog and after authorization was agreed.
                    int statusAuth = activity.getSharedPreferences(AuthorizedHelper.SP_FILE, Context.MODE_PRIVATE).getInt(AuthorizedHelper.AUTHORIZED_STATUS,AuthorizedHelper.STATUS_NO);
                    Log.w(TAG, "AuthorizedStatus:"+statusAuth);
                    if (statusAuth == AuthorizedHelper.STATUS_AGREE) {
                        Log.w(TAG, "已经授权，初始化wxApi");
                        ((MyApplication) activity.getApplication()).regToWx();
                    }
                }
            }
        }).start();
    }

    /**
     * Process-wide values parked by setAgreeStatus until updatePrivacyStatus writes them;
     * privacyStatus starts at 0 and the strings start at "".
     */
    private static int privacyStatus;
    private static String privacyVersion = "";
    private static String privacyUrl = "";
    private static String userAgreementUrl = "";

    /**
     * Returns true only when the string parses and info.privatePolicyUrl is non-empty. Malformed
     * input or a missing "info" ends in the catch and returns false.
     */
    public static boolean isValid(String privacy) {
        try {
            JSONObject jsonObjectServe = new JSONObject(privacy);
            String privatePolicyUrl = jsonObjectServe.getJSONObject("info").optString("privatePolicyUrl");
            if (privatePolicyUrl!=null && privatePolicyUrl.length()>0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 仅浏览
     *
     * @param context
     * @param privacyVersion
     * @param privacyUrl
     */
    public static void setOnlyExploreStatus(Context context, String privacyVersion, String privacyUrl, String userAgreementUrl) {
        // Every argument is ignored. Both files are wiped, so the next checkPrivacy reads status 0
        // and shows the notice again.
        clearPrivacyStatus(context);
        AuthorizedHelper.clearAuthorizedStatus(context);
    }
    /**
     * 同意
     *
     * @param context
     * @param privacyVersion
     * @param privacyUrl
     */
    public static void setAgreeStatus(Context context, String privacyVersion, String privacyUrl, String userAgreementUrl) {
        // context must be an Activity because of the cast. Nothing is written here; the parked
        // fields are persisted only when the authorization dialog's agree button is pressed.
        AuthorizedHelper.checkAuthorized((Activity) context);
        privacyStatus = STATUS_AGREE;
        UserPrivacyHelper.privacyVersion = privacyVersion;
        UserPrivacyHelper.privacyUrl = privacyUrl;
        UserPrivacyHelper.userAgreementUrl = userAgreementUrl;
    }


    public static void updatePrivacyStatus(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences settings = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Writes whatever the static fields hold. Without an earlier setAgreeStatus,
                    // this stores status 0 and empty strings, which checkPrivacy treats as never
                    // shown.
                    editor.putInt(PRIVACY_STATUS, privacyStatus);
                    editor.putString(PRIVACY_VERSION, privacyVersion);
                    editor.putString(PRIVACY_URL, privacyUrl);
                    editor.putString(USER_AGREEMENT_URL, userAgreementUrl);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 清除同意状态
     *
     * @param context
     */
    public static void clearPrivacyStatus(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences settings = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // clear removes all four keys in this file.
                    editor.clear();
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
