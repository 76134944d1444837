/*
 * GET request for project data counts, answered through the given Handler; it shares its URL and
 * tag with GetProjectNumtotalHttpRequest and differs from it only in its type, 58.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetProjectNumBean;

public class GetProjectNumHttpRequest extends HttpRequestGet<GetProjectNumBean> {

	public GetProjectNumHttpRequest(GetProjectNumBean bean, Handler handler) {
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
		return 58;
	}

}
