/*
 * GET request for the user's demand list, from a MyDemandListBean, with type 33; the request for a
 * single entry's details uses type 49.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.MyDemandListBean;

public class MyDemandListHttpRequest extends HttpRequestGet<MyDemandListBean> {

	public MyDemandListHttpRequest(MyDemandListBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_MY_DEMAND_LIST;
	}

	@Override
	protected String getTag() {
		return "tag_my_demand_list";
	}

	@Override
	protected int getType() {
		return 33;
	}
}
