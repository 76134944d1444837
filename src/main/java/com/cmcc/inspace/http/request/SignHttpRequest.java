/*
 * Wraps a TokenBean in an HttpRequestGet aimed at URL_SIGN, with the overrides supplying the
 * address, tag and type.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.TokenBean;

public class SignHttpRequest extends HttpRequestGet<TokenBean>{

	public SignHttpRequest(TokenBean requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_SIGN;
	}

	@Override
	protected String getTag() {
		return "tag_sign";
	}

	@Override
	protected int getType() {
		// Type 29, not reused by the other request classes.
		return 29;
	}
}
