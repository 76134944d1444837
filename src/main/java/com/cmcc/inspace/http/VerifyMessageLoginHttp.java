/*
 * Follows the same signed flow as VerifyMessageHttp but targets URL_VERIFY_MESSAGE_LOGIN_CODE
 * under code 2. getSign writes phoneNo, authCode and timeStamp into the inherited hashMap and
 * signs it, and doPost posts the map with its sign as JSON.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

public class VerifyMessageLoginHttp extends HttpBaseRequest {

	private String phoneNo;
	private String authCode;
	private String timeStamp;

	public VerifyMessageLoginHttp(String phoneNo, String authCode, String timeStamp, Handler handler) {
		this.phoneNo = phoneNo;
		this.authCode = authCode;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}

	@Override
	public void doPost() {
		// The call getSign() is evaluated first, so the map holds the parameters but not the sign
		// while it is being signed.
		hashMap.put("sign", getSign());

		JSONObject jsonObject = BeanConvert.mapToJson(hashMap);

		OkHttpUtil.jsonEnqueueWithHandler(1, jsonObject.toString(), HttpConstants.URL_VERIFY_MESSAGE_LOGIN_CODE,
				"tag_verify_message_login_code", 2, handler);
	}

	/**
	 * 获取sign值
	 */
	private String getSign() {
		hashMap.put("phoneNo", phoneNo);
		hashMap.put("authCode", authCode);
		hashMap.put("timeStamp", timeStamp);

		String sign = SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
		return sign;
	}
}
