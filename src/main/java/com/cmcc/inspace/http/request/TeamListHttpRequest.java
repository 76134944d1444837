/*
 * Binds a TeamListBean and Handler to HttpRequestGet, supplying URL_SERVICE_TEAM plus a tag and
 * type.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.TeamListBean;

public class TeamListHttpRequest extends HttpRequestGet<TeamListBean>{

	public TeamListHttpRequest(TeamListBean requestBean,
			Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_SERVICE_TEAM;
	}

	@Override
	protected String getTag() {
		return "tag_team_list";
	}

	@Override
	protected int getType() {
		// Type 12, distinct from the team guide request's 56.
		return 12;
	}
}
