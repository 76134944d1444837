/*
 * GET request hitting the same project data count URL and tag as GetProjectNumHttpRequest; only
 * its type, 67 instead of 58, tells the two apart among these overrides.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetProjectNumtotalBean;

public class GetProjectNumtotalHttpRequest extends HttpRequestGet<GetProjectNumtotalBean> {

	public GetProjectNumtotalHttpRequest(GetProjectNumtotalBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_PROJECT_DATA_NUM;
	}

	@Override
	protected String getTag() {
		return "tag_project_data_num";
	}

	@Override
	protected int getType() {
		return 67;
	}

}
