package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 我想签到
 * @File: ActivitySignInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class ActivitySignInfo {
	/**
	 * In the sample, sign and status are strings such as "1" and "200", not numbers.
	 */
	public String sign;
	public String status;
	public String successTip;
	
	/*
	 * 	"data":{
				"sign":"1",
				"status":"200",
				"successTip":"成功提示语"
			}
	 */
}
