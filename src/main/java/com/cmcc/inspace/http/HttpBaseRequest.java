/*
 * Holds the state the request classes share: the response handler and a parameter map that
 * subclasses fill, sign and send.
 */
package com.cmcc.inspace.http;

import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

 /** 
 * @ClassName: HttpBaseRequest 
 * @Description: 请求的公共字段
 *
 */
public class HttpBaseRequest {
	protected Handler handler;
	
	protected JSONObject jsonObject = new JSONObject();
	
	protected HashMap<String, String> hashMap = new HashMap<String, String>();//用来存储请求参数进行验签等

	public void doPost() {
	}
}
