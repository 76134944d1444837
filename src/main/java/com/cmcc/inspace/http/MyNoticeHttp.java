/*
 * Requests a user's messages by adding userId as a single query parameter; unlike its neighbours
 * it does not extend HttpBaseRequest and keeps its own handler.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.OkHttpUtil;

/** 
 * @ClassName: MyNoticeHttp 
 * @Description: 我的消息接口
 *
 */
public class MyNoticeHttp {
	
	private String userId;
	private Handler handler;
	
	public MyNoticeHttp(String userId, Handler handler) {
		this.userId = userId;
		this.handler = handler;
	}
	
	public void doGet(){
		String url = OkHttpUtil.attachHttpGetParam(HttpConstants.URL_MY_NOTICE, "userId", userId);
		
		OkHttpUtil.jsonEnqueueWithHandler(0,"", url, "tag_my_notice", 32, handler);
		
	}
}
