/*
 * Marks one message as read by signing userId, messageId and timeStamp, adding the sign, and
 * posting the map as JSON to the read URL.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

 /** 
 * @ClassName: MyNoticeReadHttp 
 * @Description: 将消息置为已读
 *
 */
public class MyNoticeReadHttp  extends HttpBaseRequest{

	private String userId,messageId,timeStamp;
	/**
	 * This field hides the inherited handler, and it is the one used here.
	 */
	private Handler handler;
	
	public MyNoticeReadHttp(String userId,String messageId,String timeStamp,Handler handler) {
		this.userId = userId;
		this.handler = handler;
		this.messageId = messageId;
		this.timeStamp = timeStamp;
	}
	
	public void doPost(){
        // getSign fills the map first, so the JSON body built next holds all three parameters and
        // the sign.
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);

		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_MY_NOTICE_READ, "tag_my_notice_read", 40, handler);
	}
	
	public String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("messageId", messageId);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
