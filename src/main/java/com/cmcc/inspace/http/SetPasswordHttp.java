/*
 * Sets a password for a phone number. The constructor keeps only MD5 digests of the two passwords.
 * doPost signs phoneNo, both digests and timeStamp through getSign, adds the sign and posts the
 * map as JSON under code 26.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

public class SetPasswordHttp extends HttpBaseRequest {

	private String phoneNo;
	private String passwd;
	private String passwdAgain;
	private String timeStamp;
	
	
	public SetPasswordHttp(String phoneNo, String passwd, String passwdAgain,String timeStamp,Handler handler) {
		this.phoneNo = phoneNo;
		// Each password is joined to the same key string that signing uses before it is hashed. A
		// null password becomes the text null through Java string concatenation.
		this.passwd = SignUtil.md5(passwd+"YOUR_SIGN_KEY");
		this.passwdAgain = SignUtil.md5(passwdAgain+"YOUR_SIGN_KEY");
		this.timeStamp = timeStamp;
		this.handler = handler;
	}

	@Override
	public void doPost() {
		hashMap.put("sign", getSign());
		JSONObject jsonObject = BeanConvert.mapToJson(hashMap);
		OkHttpUtil.jsonEnqueueWithHandler(1, jsonObject.toString(),
				HttpConstants.URL_SET_PASSWORD, "tag_set_password",
				26, handler);
	}
	
	/**
	 * 获取sign值
	 */
	private String getSign() {
		hashMap.put("phoneNo", phoneNo);
		hashMap.put("passwd", passwd);
		hashMap.put("passwdAgain", passwdAgain);
		hashMap.put("timeStamp", timeStamp);

		String sign = SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
		return sign;
	}
	
}
