/*
 * Base for POST requests: doRequest turns hashMap into a form body with SignUtil, logs it, then
 * enqueues it to the unchanged url through OkHttpUtil with the tag, type and handler.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

public abstract class HttpRequestPost<T> extends BaseHttpRequest<T> {

	public HttpRequestPost(T bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	public void doRequest() {
		String postForm = SignUtil.attachHttpPostFormBody(hashMap);
		LogUtils.e("post的表单形式", postForm);
		// 1 selects a POST request
		OkHttpUtil.jsonEnqueueWithHandler(1, postForm, url, tag, type, handler);
	}

}
