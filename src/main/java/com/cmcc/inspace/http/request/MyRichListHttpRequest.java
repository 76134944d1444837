/*
 * GET request for the user's rich list; RichListHttpRequest returns the same URL, tag and type 24,
 * so those values cannot tell the two apart.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.MyRichListBean;

public class MyRichListHttpRequest extends HttpRequestGet<MyRichListBean> {

	public MyRichListHttpRequest(MyRichListBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_MY_RICH_LIST;
	}

	@Override
	protected String getTag() {
		return "tag_my_rich_list";
	}

	@Override
	protected int getType() {
		return 24;
	}

}
