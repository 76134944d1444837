/*
 * Deletes one message: userId, messageId and timeStamp are signed in hashMap, the sign is added,
 * and the map is posted as JSON to the delete URL.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: MyNoticeDeleteHttp 
 * @Description: 删除消息
 *
 */
public class MyNoticeDeleteHttp extends HttpBaseRequest{

	private String userId,messageId,timeStamp;
	private Handler handler;
	
	public MyNoticeDeleteHttp(String userId,String messageId,String timeStamp,Handler handler) {
		this.userId = userId;
		this.handler = handler;
		this.messageId = messageId;
		this.timeStamp = timeStamp;
	}
	
	public void doPost(){
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);

		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_MY_NOTICE_DELETE, "tag_my_notice_delete", 39, handler);
	}
	
	/**
	 * This method is public and has side effects: it writes the three fields into hashMap, and
	 * doPost relies on that before the map is converted.
	 */
	public String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("messageId", messageId);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
