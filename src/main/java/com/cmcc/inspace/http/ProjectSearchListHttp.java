/*
 * Requests a page of project search results. getSign writes search_key, page, per_page and
 * timeStamp into the inherited hashMap and signs it. doGet then adds the sign, logs the URL and
 * body, and enqueues the map as a JSON body with code 37, the same way the post classes do.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

public class ProjectSearchListHttp extends HttpBaseRequest {
	private String searchKey;
	private String page;
	private String perPage;
	private String timeStamp;

	/**
	 * timeStamp is the second argument, ahead of page and perPage.
	 */
	public ProjectSearchListHttp(String searchKey, String timeStamp, String page, String perPage, Handler handler) {
		this.searchKey = searchKey;
		this.handler = handler;
		this.page = page;
		this.perPage = perPage;
		this.timeStamp = timeStamp;
	}

	public void doGet() {
		hashMap.put("sign", getSign());
		JSONObject jsonObject = BeanConvert.mapToJson(hashMap);
		String url = HttpConstants.URL_PROJECT_SEARCH_LIST;
		LogUtils.e("ProjectSearchListHttp请求url", url);
		LogUtils.e("ProjectSearchListHttp请求body", jsonObject.toString());
		OkHttpUtil.jsonEnqueueWithHandler(1, jsonObject.toString(), url, "tag_search_list", 37, handler);
	}

	/**
	 * This method is public, and calling it on its own still writes all four parameters into
	 * hashMap.
	 */
	public String getSign() {
		hashMap.put("search_key", searchKey);
		hashMap.put("page", page);
		hashMap.put("per_page", perPage);
		hashMap.put("timeStamp", timeStamp);
		String sign = SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
		return sign;
	}

}
