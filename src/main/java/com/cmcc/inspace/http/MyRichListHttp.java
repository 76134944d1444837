/*
 * Requests one page of a list for a given user, sending page, per_page and userId as query
 * parameters on a URL that already ends with the userId.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;

/** 
 * @ClassName: MyRichListHttp 
 * @Description: 按用户分页获取的列表请求
 *
 */
public class MyRichListHttp extends HttpBaseRequest{

	private String tag="MyRichListHttp",userId,page,perPage;
	private Handler handler;
	public MyRichListHttp(Handler handler,String userId,String page,String perPage) {
		this.handler = handler;
		this.userId = userId;
		this.page = page;
		this.perPage = perPage;
	}
	
	public void doGet(){
		hashMap.put("page", page);
		hashMap.put("per_page", perPage);
		hashMap.put("userId", userId);
		// userId appears twice: it is appended straight onto the base URL and added again as a
		// query parameter.
		String url = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_MY_RICH_LIST+userId, hashMap);
		OkHttpUtil.jsonEnqueueWithHandler(0,"", url, "tag_my_rich_list", 24, handler);
		
		LogUtils.e(tag+"的url", url);
	}
}
