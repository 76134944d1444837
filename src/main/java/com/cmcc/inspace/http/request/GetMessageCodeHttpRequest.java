/*
 * Builds the POST request to URL_GET_MESSAGE_CODE: the GetMessageCodeBean and result Handler go to
 * HttpRequestPost. The hooks return the tag tag_get_message_code and type code 0.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetMessageCodeBean;

public class GetMessageCodeHttpRequest extends HttpRequestPost<GetMessageCodeBean> {

    public GetMessageCodeHttpRequest(GetMessageCodeBean getMessageCodeBean, Handler handler) {
        super(getMessageCodeBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_MESSAGE_CODE;
    }

    @Override
    protected String getTag() {
        return "tag_get_message_code";
    }

    @Override
    protected int getType() {
        return 0;
    }
}
