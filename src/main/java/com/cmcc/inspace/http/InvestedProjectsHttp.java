/*
 * Fetches a page of the projects a user has invested in: although the method is named doGet, it
 * signs userId, page, per_page and timeStamp and sends them as a JSON body, with the same leading
 * 1 that the signed posting classes use.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: InvestedProjectsHttp 
 * @Description: 我认投的项目项目
 *
 */
public class InvestedProjectsHttp extends HttpBaseRequest{

	private String page,perPage,userId,timeStamp;
	
	public InvestedProjectsHttp(String userId, String timeStamp, String page, String perPage, Handler handler) {
		this.userId = userId;
		this.handler = handler;
		this.page = page;
		this.perPage = perPage;
		this.timeStamp = timeStamp;
	}
	
	public void doGet(){
		// getSign is evaluated first, so the map already holds all four parameters when it is
		// signed, and the sign is added last.
		hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);
		String url = HttpConstants.URL_INVESTED_PROJECT;
		LogUtils.e("ProjectSearchListHttp请求url", url);
		LogUtils.e("ProjectSearchListHttp请求body", json.toString());

		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), url, "tag_invested_crowdfund", 50, handler);

	}
	
	public String getSign(){
        hashMap.put("userId", userId);
        hashMap.put("page", page);
        hashMap.put("per_page", perPage);
        hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
