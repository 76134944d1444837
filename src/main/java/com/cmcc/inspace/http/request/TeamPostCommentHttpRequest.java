/*
 * Posts a PostCommentBean via HttpRequestPost to URL_POST_TEAM_COMMENTS; the bean holds the item
 * name, token, icon URL, reply user id and comment text.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.PostCommentBean;

public class TeamPostCommentHttpRequest extends HttpRequestPost<PostCommentBean>{

	public TeamPostCommentHttpRequest(PostCommentBean requestBean,Handler handler) {
		super(requestBean,handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_POST_TEAM_COMMENTS;
	}

	@Override
	protected String getTag() {
		return "tag_post_team_comments";
	}

	@Override
	protected int getType() {
		// Type 54 lies between get-comments (53) and delete-comment (55).
		return 54;
	}
}
