/*
 * Confirms an investment: five fields, including investmentId and investAmount, go into hashMap
 * and are signed, then they are posted with the sign as a JSON body to the confirm URL, and the
 * outcome goes to the handler.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: InvestConfirmHttp 
 * @Description: 认投确定
 *
 */
public class InvestConfirmHttp extends HttpBaseRequest{

	private String tag="InvestConfirmHttp";
	private String userId,itemName,timeStamp,investmentId,investAmount;
	/**
	 * This private field hides the inherited handler, and the constructor and doPost use this one.
	 */
	private Handler handler;

	public InvestConfirmHttp(String userId, String itemName,
			String timeStamp, String investmentId,String investAmount,Handler handler) {
		this.userId = userId;
		this.itemName = itemName;
		this.timeStamp = timeStamp;
		this.handler = handler;
		this.investAmount = investAmount;
		this.investmentId = investmentId;
	}
	
	public void doPost(){
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);
		
		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_INVEST_CONFIRM, "tag_invest_confirm", 23, handler);
		
		LogUtils.e(tag+"的url",HttpConstants.URL_INVEST_CONFIRM);
		LogUtils.e(tag+"的body",json.toString());
 	}
	
	/**
	 * This method is public, but it writes all five fields into hashMap before signing, so calling
	 * it alone also prepares the map that doPost sends.
	 */
	public String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("itemName", itemName);
		hashMap.put("timeStamp", timeStamp);
		hashMap.put("investmentId", investmentId);
		hashMap.put("investAmount", investAmount);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}
}
