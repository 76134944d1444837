/*
 * Requests a page of incubation results filtered by period, field and progress, sending every
 * filter as a query parameter on the list URL.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;

import java.util.HashMap;

/** 
 * @ClassName: IncubatorAchieveListHttp 
 * @Description: 孵化成果列表
 *
 */
public class IncubatorAchieveListHttp extends HttpBaseRequest{

	private String period,progress,pageNo,pageSize,filed;

	public IncubatorAchieveListHttp(String period, String filed, String progress, String pageNo, String pageSize, Handler handler) {
		this.handler = handler;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.period = period;
		this.filed = filed;
		this.progress = progress;
	}

	public void doGet() {
		// A fresh map is created on each call, so repeated doGet calls never carry over old
		// parameters.
		hashMap = new HashMap<String, String>();
		hashMap.put("pageNo", pageNo);
		hashMap.put("pageSize", pageSize);
		hashMap.put("period", period);
		hashMap.put("progress", progress);
		hashMap.put("filed", filed);
		String url = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_GET_INCUBATOR_ACHIEVE_LIST,hashMap);
		LogUtils.e("IncubatorAchieveListHttp的url",url);

		// The tag argument here is the list URL itself rather than a tag_ string, and the body is
		// null because the parameters travel in the URL.
		OkHttpUtil.jsonEnqueueWithHandler(0, null, url, HttpConstants.URL_GET_INCUBATOR_ACHIEVE_LIST, 68, handler);
	}
}
