/*
 * GET request for the notice list from a MyNoticeNewBean, with its own list URL, tag and type 38;
 * sending happens in HttpRequestGet.doRequest.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.MyNoticeNewBean;

public class MyNoticeNewHttpRequest extends HttpRequestGet<MyNoticeNewBean> {

	public MyNoticeNewHttpRequest(MyNoticeNewBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_MY_NOTICE_LIST;
	}

	@Override
	protected String getTag() {
		return "tag_my_notice_list";
	}

	@Override
	protected int getType() {
		return 38;
	}

}
