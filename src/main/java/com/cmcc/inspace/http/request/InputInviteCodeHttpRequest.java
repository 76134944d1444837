/*
 * POST request that submits an invite code from an InputInviteCodeBean; HttpRequestPost builds the
 * form body, and the overrides give the URL, tag and type 43.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InputInviteCodeBean;

public class InputInviteCodeHttpRequest extends HttpRequestPost<InputInviteCodeBean> {

	public InputInviteCodeHttpRequest(InputInviteCodeBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_INPUT_INVITE_CODE;
	}

	@Override
	protected String getTag() {
		return "tag_input_invite_code";
	}

	@Override
	protected int getType() {
		return 43;
	}

}
