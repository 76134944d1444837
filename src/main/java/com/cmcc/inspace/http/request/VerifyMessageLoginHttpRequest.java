/*
 * Posts a VerifyMessageLoginBean via HttpRequestPost; unlike VerifyMessageHttpRequest it targets
 * URL_VERIFY_MESSAGE_LOGIN_CODE_ENC and carries its own tag.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.VerifyMessageLoginBean;

public class VerifyMessageLoginHttpRequest extends HttpRequestPost<VerifyMessageLoginBean>{

	public VerifyMessageLoginHttpRequest(VerifyMessageLoginBean requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_VERIFY_MESSAGE_LOGIN_CODE_ENC;
	}

	@Override
	protected String getTag() {
		return "tag_verify_message_login_code";
	}

	@Override
	protected int getType() {
		// Type 2, one above the plain verify-message request's 1, so the two stay distinct.
		return 2;
	}
}
