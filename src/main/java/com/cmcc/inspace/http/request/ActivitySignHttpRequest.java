/*
 * Builds the POST request sent to URL_ACTIVTTY_SIGN, handing the SignBean and result Handler to
 * HttpRequestPost. The hooks answer with the tag tag_activity_sign and type code 27.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.SignBean;

public class ActivitySignHttpRequest extends HttpRequestPost<SignBean> {
    public ActivitySignHttpRequest(SignBean signBean, Handler handler) {
        super(signBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_ACTIVTTY_SIGN;
    }

    @Override
    protected String getTag() {
        return "tag_activity_sign";
    }

    @Override
    protected int getType() {
        return 27;
    }
}
