/*
 * Reports a user's registration flag: getSign puts userId, isRegister and timeStamp into the
 * inherited hashMap and signs that map. doPost then adds the sign and sends the map as a JSON body
 * to URL_NOTIFY_LITTLELC_REGISTER under tag tag_notify_littlelc_register with code 30, passing the
 * supplied handler along.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

public class NotifyLittleLcRegisteredHttp extends HttpBaseRequest {

	private String userId;
	private String timeStamp;
	private String isRegister;
	
	/**
	 * The argument order differs from the field order: isRegister comes before timeStamp.
	 */
	public NotifyLittleLcRegisteredHttp(String userId, String isRegister,  String timeStamp, Handler handler) {
		this.userId = userId;
		this.isRegister = isRegister;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}

	@Override
	public void doPost() {
		// getSign() runs before put, so the parameters are already in the map when it is signed
		// and the sign entry is not.
		hashMap.put("sign", getSign());
		
		JSONObject jsonObject = BeanConvert.mapToJson(hashMap);
		
		OkHttpUtil.jsonEnqueueWithHandler(1, jsonObject.toString(),
				HttpConstants.URL_NOTIFY_LITTLELC_REGISTER, "tag_notify_littlelc_register",
				30, handler);
		
	}

	

	private String getSign() {
		hashMap.put("userId", userId);
		hashMap.put("isRegister", isRegister);
		hashMap.put("timeStamp", timeStamp);

		String sign = SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
		return sign;
	}
			

	
}
