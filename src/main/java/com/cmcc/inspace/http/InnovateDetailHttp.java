/*
 * Fetches one service category's details by appending itemName to the detail URL and passing the
 * response to the handler.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;

/** 
 * @ClassName: InnovateDetailHttp 
 * @Description: 服务与创新列表中服务类目详情http
 *
 */
public class InnovateDetailHttp extends HttpBaseRequest{

	private String itemName,sortName;
	
	public InnovateDetailHttp(String itemName, Handler handler) {
		this.handler = handler;
		this.itemName = itemName;
	}
	
	public void doGet(){
		// itemName is joined with no separator, so the URL constant must already end where the
		// name belongs.
		String url = HttpConstants.URL_INNOVATE_DETAIL+itemName;
		LogUtils.e("ActivityListHttp的url", url);
		
		OkHttpUtil.jsonEnqueueWithHandler(0, "", url, "tag_innovate_dtail", 14, handler);
	}
}
