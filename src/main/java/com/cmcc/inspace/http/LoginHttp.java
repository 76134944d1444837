/*
 * Logs a user in by posting the phone number, the processed password and timeStamp, plus a sign
 * over those three, as JSON to the login URL.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: LoginHttp 
 * @Description: 登录请求
 *
 */
public class LoginHttp extends HttpBaseRequest{

	private String phoneNo,passwd,timeStamp;
	
	public LoginHttp(String phoneNo, String passwd, String timeStamp, Handler handler) {
		this.phoneNo = phoneNo;
		// The password is run through SignUtil.md5 with the key appended, so the field and the
		// posted body hold that result rather than the typed text.
		this.passwd = SignUtil.md5(passwd+"YOUR_SIGN_KEY");
		this.timeStamp = timeStamp;
		this.handler = handler;
	}
	
	public void doPost(){
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);
		
		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_LOGIN, "tag_login", 3, handler);
		
 	}
	
	private String getSign(){
		hashMap.put("phoneNo", phoneNo);
		hashMap.put("passwd", passwd);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
