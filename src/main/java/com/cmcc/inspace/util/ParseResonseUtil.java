package com.cmcc.inspace.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.http.HttpConstants;

import org.json.JSONObject;

/**
 * Reads the server's reply envelope: {"code":1000, ...} on success, {"code":n,"errorMessage":"..."}
 * on failure.
 */
public class ParseResonseUtil {

    public static boolean isResponseCorrect(String json) {
        try {
            return new JSONObject(json).getInt("code") == HttpConstants.CODE_CORRECT;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Toasts the reply's errorMessage; a reply that is empty or not JSON shows the network error.
     */
    public static void toastProcessError(String json, Context context) {
        String message;
        try {
            message = new JSONObject(json).optString("errorMessage");
        } catch (Exception e) {
            message = Constants.JSON_ERROR_MESSAGE;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(context, message);
        }
    }
}
