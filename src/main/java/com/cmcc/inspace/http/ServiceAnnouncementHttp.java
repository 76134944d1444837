/*
 * Fetches announcements for one user without a body: userId is attached to URL_ANNOUNCEMENT as the
 * user_id parameter, the URL is logged, and the request is enqueued with 0 and an empty string
 * under code 6.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;

public class ServiceAnnouncementHttp extends HttpBaseRequest {
	private String userId;
	private String tag = "ServiceAnnouncementHttp的url";

	public ServiceAnnouncementHttp(Handler handler, String userId) {
		this.handler = handler;
		this.userId = userId;
	}

	public void doPost() {
		String url = OkHttpUtil.attachHttpGetParam(HttpConstants.URL_ANNOUNCEMENT, "user_id", userId);
		LogUtils.e(tag, url);
		OkHttpUtil.jsonEnqueueWithHandler(0, "", url, "tag_announcement", 6, handler);
	}

}
