/*
 * Fetches one page of a user's messages through a signed request: userId, page, per_page and
 * timeStamp are signed together, the sign is added, and the map is posted as JSON to the
 * message-list URL, with both the URL and the body logged.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: MyNoticeNewHttp 
 * @Description: 新的我的消息接口
 *
 */
public class MyNoticeNewHttp  extends HttpBaseRequest{

	private String userId,page,perPage,timeStamp;
	private Handler handler;
	
	public MyNoticeNewHttp(String userId, String page, String perPage,String timeStamp, Handler handler) {
		this.userId = userId;
		this.handler = handler;
		this.page = page;
		this.perPage = perPage;
		this.timeStamp = timeStamp;
	}
	
	public void doPost(){
        // The sign is built before it is stored, so it covers only the four parameters, and the
        // map keeps its entries between calls.
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);
		
		LogUtils.e("我的消息url", HttpConstants.URL_MY_NOTICE_LIST);
		LogUtils.e("我的消息post数据", json.toString());
		
		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_MY_NOTICE_LIST, "tag_my_notice_list", 38, handler);
		
	}
	
	public String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("page", page);
		hashMap.put("per_page", perPage);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
