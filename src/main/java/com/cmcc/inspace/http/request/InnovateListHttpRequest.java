package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InnovateListBean;

/**
 * Sends the discover viewpager policy list URL and tag, so its reply is told apart only by type
 * 71.
 */
public class InnovateListHttpRequest extends HttpRequestGet<InnovateListBean> {

	public InnovateListHttpRequest(InnovateListBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_GET_DISCOVER_VIEWPAGER_POLICY_LIST;
	}

	@Override
	protected String getTag() {
		return "tag_get_discoverviewpager_policy";
	}

	@Override
	protected int getType() {
		return 71;
	}

}
