/*
 * Requests invite-and-share content of a given type for a user, signing userId, type and timeStamp
 * and posting them with the sign as JSON to the share URL, and the handler receives the result.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: InviteAndShareHttp 
 * @Description: 邀请好友和分享信息
 *
 */
public class InviteAndShareHttp extends HttpBaseRequest{

	private String userId,type,timeStamp;
	
	public InviteAndShareHttp(String userId, String type, String timeStamp, Handler handler) {
		this.userId = userId;
		this.type = type;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}
	
	public void doPost(){
        // The sign is computed before it is stored, so it covers only the three parameters.
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);
		
		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_SHARE_FRIENDS, "tag_share_friends", 28, handler);
	}
	
	private String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("type", type);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
