/*
 * GET request for project search results with type 37; its tag is the generic "tag_search_list",
 * not one named after projects, so matching code must use that literal.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.ProjectSearchListBean;

public class ProjectSearchListHttpRequest extends HttpRequestGet<ProjectSearchListBean> {

	public ProjectSearchListHttpRequest(ProjectSearchListBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_PROJECT_SEARCH_LIST;
	}

	@Override
	protected String getTag() {
		return "tag_search_list";
	}

	@Override
	protected int getType() {
		return 37;
	}

}
