/*
 * Sends a GetCommentsBean through HttpRequestPost to URL_GET_TEAM_COMMENTS; the bean carries an
 * item name, the last comment id and a page size.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetCommentsBean;

/**
 * Although it fetches comments, it extends HttpRequestPost rather than HttpRequestGet.
 */
public class TeamGetCommentsHttpRequest extends HttpRequestPost<GetCommentsBean>{

	public TeamGetCommentsHttpRequest(GetCommentsBean requestBean,Handler handler) {
		super(requestBean,handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_GET_TEAM_COMMENTS;
	}

	@Override
	protected String getTag() {
		return "tag_get_team_comments";
	}

	@Override
	protected int getType() {
		return 53;
	}
}
