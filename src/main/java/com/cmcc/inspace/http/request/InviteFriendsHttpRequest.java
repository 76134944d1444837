/*
 * GET request for invite-friends data, built from a TokenBean like the user-info and grade
 * requests; its URL, tag and type 44 are its own.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.TokenBean;

public class InviteFriendsHttpRequest extends HttpRequestGet<TokenBean> {
    public InviteFriendsHttpRequest(TokenBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_INVITE_FRIENDS;
    }

    @Override
    protected String getTag() {
        return "tag_invite_friends";
    }

    @Override
    protected int getType() {
        return 44;
    }
}
