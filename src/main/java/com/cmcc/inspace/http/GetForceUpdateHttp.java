/*
 * Sends the installed version name through GetForceUpdateHttpRequest, with the result delivered to
 * the handler passed in.
 */
package com.cmcc.inspace.http;

import android.content.Context;
import android.os.Handler;

import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.http.request.GetForceUpdateHttpRequest;
import com.cmcc.inspace.http.requestbean.AppVersionBean;

/** 
 * @ClassName: GetForceUpdateHttp 
 * @Description: 检查是否强制更新，结果以36返回
 *
 */
public class GetForceUpdateHttp extends HttpBaseRequest {

	private Context context;

	public GetForceUpdateHttp(Context context, Handler handler) {
		this.context = context;
		// The handler field is inherited from HttpBaseRequest and is what the request reports to.
		this.handler = handler;
	}

	public void get() {
		String versionName = Constants.versionName;
		try {
			// Any lookup failure is swallowed, leaving Constants.versionName as the version sent.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		new GetForceUpdateHttpRequest(new AppVersionBean(versionName), handler).doRequest();
	}
}
