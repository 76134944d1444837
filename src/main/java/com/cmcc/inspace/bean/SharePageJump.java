/*
 * Maps short page keys to the fully qualified class names of the activities that show those pages,
 * so a key received for a shared page can be turned into a class to launch. One lazily created
 * instance holds the map, which the private constructor fills once.
 */
package com.cmcc.inspace.bean;

import com.cmcc.inspace.activity.DiscoverPolicyDetailActivity;
import com.cmcc.inspace.activity.EventDetailActivity;
import com.cmcc.inspace.activity.EventTrainDetailActivity;
import com.cmcc.inspace.activity.HemiShopActivity;
import com.cmcc.inspace.activity.IncubatorAchieveDetailActivity;
import com.cmcc.inspace.activity.InnovateDetailActivity;
import com.cmcc.inspace.activity.MyDemandListDetailNativeActivity;
import com.cmcc.inspace.activity.ProjectDetailActivity;
import com.cmcc.inspace.activity.TeamDetailActivity;
import com.cmcc.inspace.activity.WebviewActivity;

import java.util.HashMap;

public class SharePageJump {
	private static SharePageJump sharePageJump;
	private HashMap<String,String> nativeInfo;
	private SharePageJump(){
		nativeInfo = new HashMap<String,String>();
		
		//添加本地跳转页面名称对应的class名称
		nativeInfo.put("crowdfundDetail", ProjectDetailActivity.class.getName());
		nativeInfo.put("eventDetail", EventDetailActivity.class.getName());
		nativeInfo.put("innovateDetail", InnovateDetailActivity.class.getName());
		nativeInfo.put("teamDetail", TeamDetailActivity.class.getName());
		nativeInfo.put("trainDetail", EventTrainDetailActivity.class.getName());
		nativeInfo.put("demandListDetail", MyDemandListDetailNativeActivity.class.getName());
		nativeInfo.put("hemiShop", HemiShopActivity.class.getName());
		nativeInfo.put("webView", WebviewActivity.class.getName());
		nativeInfo.put("discoverPolicyDetail", DiscoverPolicyDetailActivity.class.getName());
		nativeInfo.put("incubatorAchieveDetail", IncubatorAchieveDetailActivity.class.getName());
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static SharePageJump getInstance(){
		if(sharePageJump == null){
			sharePageJump = new SharePageJump();
		}
		return sharePageJump;
	}
	
	/**
	 * A null key gives an empty string, while a key absent from the map gives null, so callers
	 * must handle both; for example "teamDetail" gives TeamDetailActivity's class name.
	 */
	public String getSharePage(String keyName){
		return keyName == null?"":nativeInfo.get(keyName);
	}
}
