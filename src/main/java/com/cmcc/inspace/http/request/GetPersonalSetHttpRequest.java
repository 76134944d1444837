/*
 * Declares a GET request for the user's personal settings and, through a static helper, copies the
 * push and auto-upgrade-check switches from a successful JSON response into GlobalParamsUtil.
 */
package com.cmcc.inspace.http.request;

import android.content.Context;
import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetPersonalSetBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.LogUtils;

import org.json.JSONObject;

public class GetPersonalSetHttpRequest extends HttpRequestGet<GetPersonalSetBean> {

    public GetPersonalSetHttpRequest(GetPersonalSetBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_PERSONAL_SET;
    }

    /**
     * Keys are read in order, so if "isPushOn" parses but "isDetectAutoUpgradeOn" is missing or
     * not boolean, the push setting is already saved while the update flag keeps its old value;
     * every failure, including bad JSON, is only logged.
     */
    public static void parseSuccessResponse(Context context, String responseDataStr) {
        try {
            JSONObject object = new JSONObject(responseDataStr);
            GlobalParamsUtil.setIsAcceptPush(context, object.getBoolean("isPushOn"));
            GlobalParamsUtil.setIsCheckUpdate(context, object.getBoolean("isDetectAutoUpgradeOn"));

        } catch (Exception e) {
            LogUtils.e("GetPersonalSetHttp", e.getMessage());
        }
    }

    @Override
    protected String getTag() {
        return "tag_get_personal_set";
    }

    @Override
    protected int getType() {
        return 4;
    }
}
