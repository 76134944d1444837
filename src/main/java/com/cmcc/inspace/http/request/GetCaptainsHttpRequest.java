/*
 * GET request to URL_GET_CAPTAIN whose data is any Object the caller passes. The hooks give
 * HttpRequestGet the tag tag_get_captain and type code 17.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;

public class GetCaptainsHttpRequest extends HttpRequestGet<Object> {

    public GetCaptainsHttpRequest(Object o, Handler handler) {
        super(o, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_CAPTAIN;
    }

    @Override
    protected String getTag() {
        return "tag_get_captain";
    }

    @Override
    protected int getType() {
        return 17;
    }
}
