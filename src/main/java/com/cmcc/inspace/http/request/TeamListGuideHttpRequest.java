/*
 * Configures an HttpRequestGet for URL_TEAM_GUIDE; the bean parameter is plain Object, so no
 * dedicated bean class is required.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;

public class TeamListGuideHttpRequest extends HttpRequestGet<Object>{

	public TeamListGuideHttpRequest(Object requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_TEAM_GUIDE;
	}

	@Override
	protected String getTag() {
		return "tag_team_guide";
	}

	@Override
	protected int getType() {
		// Type 56 follows the team comment types 53 to 55.
		return 56;
	}
	
}
