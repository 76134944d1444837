/*
 * Fetches one service team's details by appending teamItem as a path segment to the team URL and
 * handing the response to the caller's handler.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.OkHttpUtil;

/** 
 * @ClassName: GetTeamDetailHttp 
 * @Description: 获取服务团队详情
 * 
 */
public class GetTeamDetailHttp extends HttpBaseRequest{
	
	private String teamItem;
	public GetTeamDetailHttp(String teamItem, Handler handler) {
		this.teamItem = teamItem;
		this.handler = handler;
	}
	
	public void get(){
		OkHttpUtil.jsonEnqueueWithHandler(0, "", HttpConstants.URL_SERVICE_TEAM+"/"+teamItem, "tag_get_team_detail", 16, handler);
	}
	
}
