/*
 * Builds the GET request to URL_GET_ECHO from an EhcoBean and result Handler, both passed to
 * HttpRequestGet. The hooks return the tag tag_get_echo and type code 52.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.EhcoBean;

public class GetEchoHttpRequest extends HttpRequestGet<EhcoBean> {
    public GetEchoHttpRequest(EhcoBean ehcoBean, Handler handler) {
        super(ehcoBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_ECHO;
    }

    @Override
    protected String getTag() {
        return "tag_get_echo";
    }

    @Override
    protected int getType() {
        return 52;
    }
}
