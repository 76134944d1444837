/*
 * GET request for an innovation item's details, with URL, tag and type 14 fixed here;
 * HttpRequestGet attaches the request parameters and sends it.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InnovateDetailBean;

public class InnovateDetailHttpRequest extends HttpRequestGet<InnovateDetailBean> {

	public InnovateDetailHttpRequest(InnovateDetailBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_INNOVATE_DETAIL;
	}

	@Override
	protected String getTag() {
		return "tag_innovate_dtail";
	}

	@Override
	protected int getType() {
		return 14;
	}

}
