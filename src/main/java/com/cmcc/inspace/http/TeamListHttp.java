/*
 * Requests one page of service teams: get writes page, per_page and an optional status into the
 * inherited hashMap, attaches them as query parameters to URL_SERVICE_TEAM, and enqueues the
 * request with no body under code 12.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.OkHttpUtil;

public class TeamListHttp extends HttpBaseRequest {

	private int currentPage;
	private int pageSize;
	private String teamStatus;

	public TeamListHttp(int currentPage, int pageSize, Handler handler) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.handler = handler;
	}

	public TeamListHttp(int currentPage, int pageSize, String status, Handler handler) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.handler = handler;
		this.teamStatus = status;
	}

	public void get() {
		// 页数
		hashMap.put("page", String.valueOf(currentPage));
		// 每页条数
		hashMap.put("per_page", String.valueOf(pageSize));

		// Status is added only when it is non-null and not blank, and the untrimmed value is the
		// one sent. The first constructor leaves status null, so that request omits it.
		if (null != teamStatus && !"".equals(teamStatus.trim())) {
			hashMap.put("status", teamStatus);
		}
		OkHttpUtil.jsonEnqueueWithHandler(0, "", OkHttpUtil.attachHttpGetParams(HttpConstants.URL_SERVICE_TEAM, hashMap),
				"tag_team_list", 12, handler);
	}

}
