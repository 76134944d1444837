/*
 * Sends a VerifyMessageBean through HttpRequestPost to URL_VERIFY_MESSAGE_CODE; the overrides give
 * the base class its address, tag and type.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.VerifyMessageBean;

public class VerifyMessageHttpRequest extends HttpRequestPost<VerifyMessageBean>{

	public VerifyMessageHttpRequest(VerifyMessageBean requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_VERIFY_MESSAGE_CODE;
	}

	@Override
	protected String getTag() {
		return "tag_verify_message_code";
	}

	@Override
	protected int getType() {
		// Type 1, the lowest here; the login variant uses 2.
		return 1;
	}

}
