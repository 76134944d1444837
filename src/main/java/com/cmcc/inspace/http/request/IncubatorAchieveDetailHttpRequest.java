/*
 * GET request for one incubator achievement's details, built from an IncubatorAchieveDetailBean;
 * the overrides give its URL, tag and type 70, and HttpRequestGet sends it.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.IncubatorAchieveDetailBean;

public class IncubatorAchieveDetailHttpRequest extends HttpRequestGet<IncubatorAchieveDetailBean> {

	public IncubatorAchieveDetailHttpRequest(IncubatorAchieveDetailBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_GET_INCUBATORACHIEVE_DETAIL;
	}

	@Override
	protected String getTag() {
		return "tag_get_incubatorachieve_detail";
	}

	@Override
	protected int getType() {
		return 70;
	}

}
