/*
 * Enqueues a URL, tag and code chosen by the caller, with no body, after appending ?resolution=
 * and Constants.picDensity. The URL passed in should therefore hold no query string yet.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.util.OkHttpUtil;

public class ServiceBannersAndContentEntriesHttp extends HttpBaseRequest {

	public ServiceBannersAndContentEntriesHttp(Handler handler) {
		this.handler = handler;
	}

	public void doPost(String url, String tag, int code) {
		OkHttpUtil.jsonEnqueueWithHandler(0, "", url + "?resolution=" + Constants.picDensity, tag, code,
				handler);
	}
}
