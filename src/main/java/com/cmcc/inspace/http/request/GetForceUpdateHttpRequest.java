/*
 * Builds a POST request from an AppVersionBean and result Handler, both handed to HttpRequestPost.
 * The hooks return URL_FORCE_UPDATE, the tag tag_force_update and type code 36, each a constant.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.AppVersionBean;

/**
 * 版本强制更新
 */
public class GetForceUpdateHttpRequest extends HttpRequestPost<AppVersionBean> {

    public GetForceUpdateHttpRequest(AppVersionBean appVersionBean, Handler handler) {
        super(appVersionBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_FORCE_UPDATE;
    }

    @Override
    protected String getTag() {
        return "tag_force_update";
    }

    @Override
    protected int getType() {
        return 36;
    }
}
