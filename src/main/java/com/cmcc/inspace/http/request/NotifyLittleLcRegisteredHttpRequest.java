/*
 * POST request that sends a registration notice, built from a NotifyLittleLcRegisteredBean and
 * sent as a form body by HttpRequestPost, with its own URL, tag and type 30.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.NotifyLittleLcRegisteredBean;

public class NotifyLittleLcRegisteredHttpRequest extends HttpRequestPost<NotifyLittleLcRegisteredBean> {

	public NotifyLittleLcRegisteredHttpRequest(NotifyLittleLcRegisteredBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_NOTIFY_LITTLELC_REGISTER;
	}

	@Override
	protected String getTag() {
		return "tag_notify_littlelc_register";
	}

	@Override
	protected int getType() {
		return 30;
	}

}
