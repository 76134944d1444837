/*
 * POST request that marks notices as read, sending a form body built by HttpRequestPost under tag
 * "tag_my_notice_read" and type 40.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.MyNoticeReadBean;

public class MyNoticeReadHttpRequest extends HttpRequestPost<MyNoticeReadBean> {

	public MyNoticeReadHttpRequest(MyNoticeReadBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_MY_NOTICE_READ;
	}

	@Override
	protected String getTag() {
		return "tag_my_notice_read";
	}

	@Override
	protected int getType() {
		return 40;
	}

}
