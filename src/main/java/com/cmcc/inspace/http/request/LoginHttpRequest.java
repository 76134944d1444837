/*
 * POST request for login, sent as a form body to HttpConstants.URL_LOGIN_ENC under tag "tag_login"
 * and type 3.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.LoginBean;

public class LoginHttpRequest extends HttpRequestPost<LoginBean> {

	public LoginHttpRequest(LoginBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_LOGIN_ENC;
	}

	@Override
	protected String getTag() {
		return "tag_login";
	}

	@Override
	protected int getType() {
		return 3;
	}

}
