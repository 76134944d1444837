/*
 * Submits an invite code: getSign puts userId, timeStamp and inviteCode into hashMap and signs
 * them, then doPost adds the sign and posts the map as a JSON body to the invite-code URL.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: InputInviteCodeHttp 
 * @Description: 输入邀请码接口
 *
 */
public class InputInviteCodeHttp extends HttpBaseRequest{

	private String userId,timeStamp,inviteCode;
	/**
	 * This private field hides the inherited handler, and the constructor and doPost both use this
	 * one.
	 */
	private Handler handler;

	public InputInviteCodeHttp(String userId, String timeStamp,String inviteCode, Handler handler) {
		this.userId = userId;
		this.timeStamp = timeStamp;
		this.handler = handler;
		this.inviteCode = inviteCode;
	}
	
	public void doPost(){
        // getSign fills the map before put runs, so the sign never covers itself.
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);

		LogUtils.e("输入邀请码url",HttpConstants.URL_TO_MAKE_HEMI_LIST+json.toString());

		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_INPUT_INVITE_CODE, "tag_input_invite_code", 43, handler);
 	}
	
	private String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("timeStamp", timeStamp);
		hashMap.put("inviteCode", inviteCode);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
