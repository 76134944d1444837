/*
 * Posts a DeleteCommentBean via HttpRequestPost to URL_DELETE_TEAM_COMMENTS; its type 55 follows
 * get-comments (53) and post-comment (54), making a consecutive run.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.DeleteCommentBean;

public class TeamDeleteCommentHttpRequest extends HttpRequestPost<DeleteCommentBean>{

	public TeamDeleteCommentHttpRequest(DeleteCommentBean requestBean,Handler handler) {
		super(requestBean,handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_DELETE_TEAM_COMMENTS;
	}

	@Override
	protected String getTag() {
		return "tag_delete_team_comments";
	}

	@Override
	protected int getType() {
		return 55;
	}
}
