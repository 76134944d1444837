/*
 * Sends a bodiless request to URL_SIGN with userId appended directly, under code 29. The class
 * keeps its own handler instead of extending HttpBaseRequest.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.OkHttpUtil;

public class SignHttp {

	private String userId;
	private Handler handler;

	public SignHttp(String userId, Handler handler) {
		this.handler = handler;
		this.userId = userId;
	}

	public void doGet() {
		OkHttpUtil.jsonEnqueueWithHandler(0, "", HttpConstants.URL_SIGN + userId, "tag_sign",
				29, handler);
	}
}
