/*
 * Builds the install lookup URL with the download token attached as a query parameter, then queues
 * the request through OkHttpUtil, which is given the handler that receives the result.
 */
package com.cmcc.inspace.http;

import android.content.Context;
import android.os.Handler;

import com.cmcc.inspace.util.OkHttpUtil;

/** 
 * @ClassName: GetInstallHttp 
 * @Description: 用下载token获取客户端下载路径，结果以35返回
 *
 */
public class GetInstallHttp extends HttpBaseRequest {

	private String downloadToken;

	public GetInstallHttp(Context context, Handler handler, String downloadToken) {
		this.handler = handler;
		this.downloadToken = downloadToken;
	}

	public void get() {
		String url = OkHttpUtil.attachHttpGetParam(HttpConstants.URL_GET_INSTALL, "download_token", downloadToken);
		OkHttpUtil.jsonEnqueueWithHandler(0, "", url, "tag_get_install", 35, handler);
	}
}
