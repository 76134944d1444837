/*
 * Requests one page of the innovation list, passing page and perPage as query parameters, with the
 * response routed to the handler.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;

import java.util.HashMap;

/** 
 * @ClassName: InnovateListHttp 
 * @Description: 创新列表http
 *
 */
public class InnovateListHttp extends HttpBaseRequest {

	private String page,perPage;
	
	public InnovateListHttp(String page,String perPage,Handler handler) {
		this.handler = handler;
		this.page = page;
		this.perPage = perPage;
	}
	
	public void doGet(){
		hashMap = new HashMap<String, String>();
		hashMap.put("page", page);
		// The server key is per_page even though the field is perPage, and the fresh map made
		// above keeps earlier parameters out.
		hashMap.put("per_page", perPage);
		String url = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_INNOVATE_LIST,hashMap);
		LogUtils.e("InnovateActivity的url",url);

		OkHttpUtil.jsonEnqueueWithHandler(0, null, url, "tag_service_achievements", 11, handler);
	}
}
