/*
 * GET request for invested projects with its own URL and type 50; code checking the tag must use
 * "tag_invested_crowdfund", the literal returned below, which does not follow the class name.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InvestedProjectsBean;

public class InvestedProjectsHttpRequest extends HttpRequestGet<InvestedProjectsBean> {

	public InvestedProjectsHttpRequest(InvestedProjectsBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_INVESTED_PROJECT;
	}

	@Override
	protected String getTag() {
		return "tag_invested_crowdfund";
	}

	@Override
	protected int getType() {
		return 50;
	}

}
