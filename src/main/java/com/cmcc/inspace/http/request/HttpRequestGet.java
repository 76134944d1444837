/*
 * Base for GET requests: doRequest appends the hashMap parameters to url, logs that full address,
 * then enqueues it through OkHttpUtil with no body, along with the tag, type and handler.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;

public abstract class HttpRequestGet<T> extends BaseHttpRequest<T>{
	private static final String TAG = "HttpRequestGet";
	public HttpRequestGet(T bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	public void doRequest() {
		LogUtils.e(TAG, OkHttpUtil.attachHttpGetParams(url, hashMap));
		// 0 selects a GET request
		OkHttpUtil.jsonEnqueueWithHandler(0, null, OkHttpUtil.attachHttpGetParams(url, hashMap), tag, type, handler);		
	}

}
