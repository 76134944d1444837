/*
 * Binds a TokenBean and Handler to HttpRequestGet, and the three overrides give it the
 * URL_ANNOUNCEMENT address, a tag string and a type number.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.TokenBean;

public class ServiceAnnouncementHttpRequest extends HttpRequestGet<TokenBean>{
	
	public ServiceAnnouncementHttpRequest(TokenBean requestBean,Handler handler) {
		super(requestBean,handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_ANNOUNCEMENT;
	}

	@Override
	protected String getTag() {
		return "tag_announcement";
	}

	@Override
	protected int getType() {
		// Type 6; no other request class here returns the same number.
		return 6;
	}
}
