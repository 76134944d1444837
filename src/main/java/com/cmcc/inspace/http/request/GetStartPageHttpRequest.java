/*
 * GET request for the start page; it accepts any Object as its bean, and the overrides set the
 * URL, tag and type 66.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;

public class GetStartPageHttpRequest extends HttpRequestGet<Object> {

	public GetStartPageHttpRequest(Object bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_GET_START_PAGE;
	}

	@Override
	protected String getTag() {
		return "tag_get_start_page";
	}

	@Override
	protected int getType() {
		return 66;
	}

}
