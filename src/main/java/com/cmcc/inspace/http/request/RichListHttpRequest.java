/*
 * GET request with the same URL, tag and type 24 as MyRichListHttpRequest, differing only in
 * taking a RichListBean, so those three values do not distinguish the two.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.RichListBean;

public class RichListHttpRequest extends HttpRequestGet<RichListBean> {
	public RichListHttpRequest(RichListBean bean, Handler handler) {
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
