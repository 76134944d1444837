/*
 * GET request for user info built from a TokenBean; the three overrides supply the user-info
 * endpoint, the tag "tag_get_user_info" and type 41, and HttpRequestGet does the sending.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.TokenBean;

public class GetRelateUserInfoHttpRequest extends HttpRequestGet<TokenBean> {

    public GetRelateUserInfoHttpRequest(TokenBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_USER_INFO;
    }

    @Override
    protected String getTag() {
        return "tag_get_user_info";
    }

    @Override
    protected int getType() {
        return 41;
    }
}
