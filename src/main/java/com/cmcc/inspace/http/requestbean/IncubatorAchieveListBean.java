/*
 * Holds one page of a filtered list query: page number and size, three filters named field, period
 * and progress, and a token, all text fixed at construction.
 */
package com.cmcc.inspace.http.requestbean;

public class IncubatorAchieveListBean {
	private String pageNo;
	private String pageSize;
	private String field;
	private String period;
	private String progress;
	private String token;

	/**
	 * Six strings in a row, so the compiler cannot catch arguments passed out of order.
	 */
	public IncubatorAchieveListBean(String pageNo, String pageSize, String field, String period, String progress, String token){
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.field = field;
		this.period = period;
		this.progress = progress;
		this.token = token;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getField() {
		return field;
	}

	public String getPeriod() {
		return period;
	}

	public String getProgress() {
		return progress;
	}

	public String getToken() {
		return token;
	}
}
