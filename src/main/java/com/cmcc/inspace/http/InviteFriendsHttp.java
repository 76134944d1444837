/*
 * Requests the invite-friends data for a user: userId and timeStamp are signed, the sign is added
 * to the same map, and the map goes as a JSON body to the invite-friends URL.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: InviteFriendsHttp 
 * @Description: 邀请好友接口
 *
 */
public class InviteFriendsHttp extends HttpBaseRequest{

	private String userId,timeStamp;
	/**
	 * This field hides the inherited handler, and this private one is the one set and used here.
	 */
	private Handler handler;

	public InviteFriendsHttp(String userId, String timeStamp, Handler handler) {
		this.userId = userId;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}

	public void doPost(){
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);

		LogUtils.e("邀请好友url", HttpConstants.URL_TO_MAKE_HEMI_LIST+json.toString());

		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_INVITE_FRIENDS, "tag_invite_friends", 44, handler);
 	}
	
	private String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
