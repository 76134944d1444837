/*
 * GET request for the user's notices from a TokenBean, with type 32; the notice list, delete and
 * read requests use types 38, 39 and 40.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.TokenBean;

public class MyNoticeHttpRequest extends HttpRequestGet<TokenBean> {
	private Handler handler;
	private String userId;

	public MyNoticeHttpRequest(TokenBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_MY_NOTICE;
	}

	@Override
	protected String getTag() {
		return "tag_my_notice";
	}

	@Override
	protected int getType() {
		return 32;
	}

}
