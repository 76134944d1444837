/*
 * GET request for the details of one entry in the user's demand list, from a
 * MyDemandListDetailNativeBean; URL, tag and type 49 are set here, and HttpRequestGet does the
 * sending.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.MyDemandListDetailNativeBean;

public class MyDemandListDetailNativeRequest extends HttpRequestGet<MyDemandListDetailNativeBean> {

	public MyDemandListDetailNativeRequest(MyDemandListDetailNativeBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_MYDEMAND_LIST_DETAIL;
	}

	@Override
	protected String getTag() {
		return "tag_mydemand_list_detail";
	}

	@Override
	protected int getType() {
		return 49;
	}

}
