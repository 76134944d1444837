/*
 * Passes a ServiceBannersAndContentEntriesBean and Handler up to the HttpRequestGet constructor;
 * the overrides name the URL_SERVICE_BANNERS address, the banners tag and a type.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.ServiceBannersAndContentEntriesBean;

public class ServiceBannersHttpRequest extends HttpRequestGet<ServiceBannersAndContentEntriesBean>{

	private Handler handler;
	
	public ServiceBannersHttpRequest(ServiceBannersAndContentEntriesBean requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_SERVICE_BANNERS;
	}

	@Override
	protected String getTag() {
		return "tag_service_banners";
	}

	@Override
	protected int getType() {
		// Type 5 is distinct from the type of every other request class here, including content
		// entries (7).
		return 5;
	}
}
