/*
 * Submits an investment commitment for one project: userId, itemName and timeStamp are signed
 * together, the sign is added, and the map is posted as JSON to the commit URL, after which the
 * URL and body are logged.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: InvestCommitHttp 
 * @Description: 认投提交
 *
 */
public class InvestCommitHttp extends HttpBaseRequest{

	private String tag="InvestCommitHttp";
	private String userId,itemName,timeStamp;
	private Handler handler;
	
	public InvestCommitHttp(String userId, String itemName,
			String timeStamp, Handler handler) {
		this.userId = userId;
		this.itemName = itemName;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}
	
	public void doPost(){
        // The map keeps its entries between calls, so a second doPost would sign a map that
        // already holds the first sign.
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);
		
		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_INVEST_COMMIT, "tag_invest_commit", 22, handler);
		
		LogUtils.e(tag+"的url",HttpConstants.URL_INVEST_COMMIT);
		LogUtils.e(tag+"的body",json.toString());
 	}
	
	public String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("itemName", itemName);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
