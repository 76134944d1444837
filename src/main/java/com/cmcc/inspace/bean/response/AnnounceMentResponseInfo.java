/*
 * Extends ErrorHttpResponseInfo with a single string, firstParam, read and written through a
 * getter and setter.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 */
public class AnnounceMentResponseInfo extends ErrorHttpResponseInfo{
	private String firstParam;

	public String getFirstParam() {
		return firstParam;
	}

	public void setFirstParam(String firstParam) {
		this.firstParam = firstParam;
	}
}
