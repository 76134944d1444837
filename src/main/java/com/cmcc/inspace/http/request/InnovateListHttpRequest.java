/*
 * GET request for the innovation list; unlike most siblings, its tag and type come from
 * HttpConstants rather than literals, so they change whenever those constants change.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InnovateListBean;

public class InnovateListHttpRequest extends HttpRequestGet<InnovateListBean> {

	public InnovateListHttpRequest(InnovateListBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_INNOVATE_LIST;
	}

	@Override
	protected String getTag() {
		return HttpConstants.TAG_INNOVATE_LIST;
	}

	@Override
	protected int getType() {
		return HttpConstants.TYPE_INNOVATE_LIST;
	}

}
