/*
 * GET request to URL_CHUANGKE_SPACE_GUIDE that takes any Object as its data, so the caller decides
 * what is sent. The hooks supply the tag tag_chaungke_space_guide and type code 57 to
 * HttpRequestGet.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;

public class ChuangKeSpaceGuideHttpRequest extends HttpRequestGet<Object> {

    public ChuangKeSpaceGuideHttpRequest(Object o, Handler handler) {
        super(o, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_CHUANGKE_SPACE_GUIDE;
    }

    @Override
    protected String getTag() {
        return "tag_chaungke_space_guide";
    }

    @Override
    protected int getType() {
        return 57;
    }
}
