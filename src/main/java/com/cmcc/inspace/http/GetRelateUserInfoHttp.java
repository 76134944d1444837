/*
 * Sends a signed request for a user's info: getSign loads userId and timeStamp into the shared
 * hashMap and signs it, then doPost adds that sign and posts the whole map as JSON, and the result
 * is delivered through the handler.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: GetRelateUserInfoHttp 
 * @Description: 获取用户信息
 *
 */
public class GetRelateUserInfoHttp extends HttpBaseRequest{

	private String timeStamp, userId;
	
	public GetRelateUserInfoHttp(String userId, String timeStamp, Handler handler) {
		this.userId = userId;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}

	public void doPost() {
		// getSign runs before put, so the sign covers userId and timeStamp but not itself.
		hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);
		
		OkHttpUtil.jsonEnqueueWithHandler(1, json.toString(), HttpConstants.URL_GET_USER_INFO, "tag_get_user_info", 41, handler);
	}

	private String getSign() {
		hashMap.put("userId",userId);
		hashMap.put("timeStamp", timeStamp);
		return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
