/*
 * GET request for a service team's details from a GetTeamDetailBean, with its own URL, tag and
 * type 16; the sending is left to HttpRequestGet.doRequest.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetTeamDetailBean;

public class GetTeamDetailHttpRequest extends HttpRequestGet<GetTeamDetailBean> {

	public GetTeamDetailHttpRequest(GetTeamDetailBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_SERVICE_TEAM_DETAIL;
	}

	@Override
	protected String getTag() {
		return "tag_get_team_detail";
	}

	@Override
	protected int getType() {
		return 16;
	}

}
