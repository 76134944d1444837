/*
 * Requests a page of entries of a given type for one user: doGet puts type, page, per_page and
 * userId into the inherited hashMap, attaches them as query parameters, and enqueues the request
 * with no body under code 25.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;

public class WealthBillHttp extends HttpBaseRequest {

	private String userId;
	private String type;
	private String page;
	private String perPage;
	private Handler handler;
	private String tag = "WealthBillHttp";

	public WealthBillHttp(Handler handler, String userId, String type, String page, String perPage) {
		this.handler = handler;
		this.userId = userId;
		this.type = type;
		this.page = page;
		this.perPage = perPage;

	}

	public void doGet() {
		hashMap.put("type", type);
		hashMap.put("page", page);
		hashMap.put("per_page", perPage);
		hashMap.put("userId", userId);

		// userId goes both into the path, appended directly to URL_WEALTH_BILL, and into the query
		// parameters. The URL is logged only after the request is enqueued.
		String url = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_WEALTH_BILL + userId, hashMap);
		OkHttpUtil.jsonEnqueueWithHandler(0, "", url, "tag_wealth_bill", 25, handler);

		LogUtils.e(tag + "的url", url);

	}

}
