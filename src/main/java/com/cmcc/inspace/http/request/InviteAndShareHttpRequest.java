/*
 * POST request for sharing with friends, built from an InviteAndShareBean and sent as a form body
 * by HttpRequestPost, with the share URL, tag "tag_share_friends" and type 28 set by its
 * overrides.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InviteAndShareBean;

public class InviteAndShareHttpRequest extends HttpRequestPost<InviteAndShareBean> {
    private String userId;
    private String type;
    private String timeStamp;

    public InviteAndShareHttpRequest(InviteAndShareBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_SHARE_FRIENDS;
    }

    @Override
    protected String getTag() {
        return "tag_share_friends";
    }

    @Override
    protected int getType() {
        return 28;
    }
}
