/*
 * Sends a SetPasswordBean through HttpRequestPost to URL_SET_PASSWORD; the base class gets bean
 * and handler, while these overrides give the address, tag and type.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.SetPasswordBean;

public class SetPasswordHttpRequest extends HttpRequestPost<SetPasswordBean>{

	public SetPasswordHttpRequest(SetPasswordBean requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_SET_PASSWORD;
	}

	@Override
	protected String getTag() {
		return "tag_set_password";
	}

	@Override
	protected int getType() {
		return 26;
	}

}
