/*
 * POST request that deletes notices, sent as a form body by HttpRequestPost to the delete URL with
 * its own tag and type 39.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.MyNoticeDeleteBean;

public class MyNoticeDeleteHttpRequest extends HttpRequestPost<MyNoticeDeleteBean> {

	public MyNoticeDeleteHttpRequest(MyNoticeDeleteBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_MY_NOTICE_DELETE;
	}

	@Override
	protected String getTag() {
		return "tag_my_notice_delete";
	}

	@Override
	protected int getType() {
		return 39;
	}

}
