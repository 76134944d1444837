/*
 * Posts a signed request for one user. getSign writes userId and timeStamp into the inherited
 * hashMap and signs it. doPost adds the sign, logs the URL followed by the body, and enqueues the
 * JSON body to URL_TO_MAKE_HEMI_LIST under code 42.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

public class ToMakeHeMiHttp extends HttpBaseRequest {

	private String userId;
	private String timeStamp;
	/**
	 * This private field hides the inherited handler; it is the one the constructor sets and
	 * doPost passes on.
	 */
	private Handler handler;

	public ToMakeHeMiHttp(String userId, String timeStamp, Handler handler) {
		this.userId = userId;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}

	@Override
	public void doPost() {
		hashMap.put("sign", getSign());
		JSONObject jsonObject = BeanConvert.mapToJson(hashMap);
		LogUtils.e("赚和米url", HttpConstants.URL_TO_MAKE_HEMI_LIST+jsonObject.toString());
		OkHttpUtil.jsonEnqueueWithHandler(1, jsonObject.toString(), HttpConstants.URL_TO_MAKE_HEMI_LIST, "tag_to_make_hemi",
				42, handler);
		
	}

	/**
	 * 获取sign值
	 */
	private String getSign() {
		hashMap.put("userId", userId);
		hashMap.put("timeStamp", timeStamp);
		String sign = SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
		return sign;
	}

}
