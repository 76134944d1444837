/*
 * Builds the GET request for a chat team's members: the GetChatTeamMembersBean and result Handler
 * go to HttpRequestGet. The hooks return URL_GET_MEMBERS, the tag tag_get_members and type code
 * 18.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetChatTeamMembersBean;

public class GetChatTeamMembersHttpRequest extends HttpRequestGet<GetChatTeamMembersBean> {
    public GetChatTeamMembersHttpRequest(GetChatTeamMembersBean getChatTeamMembersBean, Handler handler) {
        super(getChatTeamMembersBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_MEMBERS;
    }

    @Override
    protected String getTag() {
        return "tag_get_members";
    }

    @Override
    protected int getType() {
        return 18;
    }
}
