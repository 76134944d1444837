/*
 * Request for the user privacy data, built on HttpRequestPost with an empty UserPrivacyBean.
 * doGetRequest turns hashMap into a signed form string, appends it to url and enqueues the call
 * through OkHttpUtil together with tag, type and handler.
 */
package com.cmcc.inspace.privacy;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.HttpRequestPost;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

public class UserPrivacyReq extends HttpRequestPost<UserPrivacyBean>{

    public UserPrivacyReq(UserPrivacyBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_USER_PRIVACY;
    }

    @Override
    protected String getTag() {
        return "tag_get_user_privacy";
    }

    @Override
    protected int getType() {
        return 77;
    }
    public void doGetRequest() {
        String param = SignUtil.attachHttpPostFormBody(hashMap);

        LogUtils.e("post的表单形式", param);

        // url is a field, so each call extends it with another copy of param; a single call per
        // instance leaves exactly one copy.
        url += param;
        OkHttpUtil.jsonEnqueueWithHandler1(0, param, url, tag, type, handler);
    }
}
