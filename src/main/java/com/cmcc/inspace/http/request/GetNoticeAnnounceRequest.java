/*
 * GET request to URL_GET_NOTICE_ANNOUNCE that takes any Object as its data. The hooks give
 * HttpRequestGet the tag tag_get_notice_announce and type code 65.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;

/**
 * 通知公告
 */
public class GetNoticeAnnounceRequest extends HttpRequestGet<Object> {

    public GetNoticeAnnounceRequest(Object o, Handler handler) {
        super(o, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_NOTICE_ANNOUNCE;
    }

    @Override
    protected String getTag() {
        return "tag_get_notice_announce";
    }

    @Override
    protected int getType() {
        return 65;
    }
}
