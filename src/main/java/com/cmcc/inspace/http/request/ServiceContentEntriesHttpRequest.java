/*
 * Sets up an HttpRequestGet for URL_CONTENT_ENTRIES; its bean is typed Object, so callers need no
 * dedicated request bean class.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;

public class ServiceContentEntriesHttpRequest extends HttpRequestGet<Object>{

	public ServiceContentEntriesHttpRequest(Object requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_CONTENT_ENTRIES;
	}

	@Override
	protected String getTag() {
		return "tag_content_entrie";
	}

	@Override
	protected int getType() {
		// Type 7, unique among these request classes.
		return 7;
	}

}
