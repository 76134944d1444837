/*
 * Requests a page of the user's demands sorted by sortName, turning the integer page and size into
 * strings for the query.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.OkHttpUtil;

/** 
 * @ClassName: MyDemandListHttp 
 * @Description: 我的需求列表
 *
 */
public class MyDemandListHttp extends HttpBaseRequest{
	
	private int currentPage,pageSize;
	private String teamStatus,sortName;
	
	public MyDemandListHttp(int currentPage,int pageSize,String sortName,Handler handler) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.handler = handler;
		this.sortName = sortName;
	}
	
	public void get(){
		hashMap.put("page", String.valueOf(currentPage));
		hashMap.put("per_page", String.valueOf(pageSize));
		hashMap.put("sort_name", sortName);
		// Despite its name, params is the full URL with page, per_page and sort_name attached, and
		// it is what gets requested.
		String params = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_MY_DEMAND_LIST, hashMap);

		OkHttpUtil.jsonEnqueueWithHandler(0,"", params, "tag_my_demand_list", 33, handler);
		
	}
	
}
