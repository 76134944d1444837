/*
 * Binds a WealthBillBean and Handler to HttpRequestGet, supplying the URL_WEALTH_BILL address, a
 * tag and a type through the overrides.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.WealthBillBean;

public class WealthBillHttpRequest extends HttpRequestGet<WealthBillBean>{

	public WealthBillHttpRequest(WealthBillBean requestBean,
			Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_WEALTH_BILL;
	}

	@Override
	protected String getTag() {
		return "tag_wealth_bill";
	}

	@Override
	protected int getType() {
		// Type 25 sits next to the set-password request's 26.
		return 25;
	}
}
