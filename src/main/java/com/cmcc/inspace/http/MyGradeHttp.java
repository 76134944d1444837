/*
 * Fetches a user's grade by signing userId and timeStamp, adding the sign, and posting the map as
 * JSON to the grade URL, with the result going to the handler.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.SignUtil;

import org.json.JSONObject;

/** 
 * @ClassName: MyGradeHttp 
 * @Description: 我的等级接口
 *
 */
public class MyGradeHttp extends HttpBaseRequest{

	private String userId,timeStamp;
	/**
	 * This private handler hides the inherited one, and the constructor sets it while doPost
	 * passes it on.
	 */
	private Handler handler;

	public MyGradeHttp(String userId, String timeStamp, Handler handler) {
		this.userId = userId;
		this.timeStamp = timeStamp;
		this.handler = handler;
	}

	public void doPost(){
        hashMap.put("sign", getSign());
		JSONObject json = BeanConvert.mapToJson(hashMap);

		LogUtils.e("",HttpConstants.URL_MY_GRADE+json.toString());

		OkHttpUtil.jsonEnqueueWithHandler(1,json.toString(), HttpConstants.URL_MY_GRADE, "tag_my_grade", 48, handler);
 	}
	
	public String getSign(){
		hashMap.put("userId", userId);
		hashMap.put("timeStamp", timeStamp);
    	return SignUtil.getSignverify(hashMap, "YOUR_SIGN_KEY");
	}


}
