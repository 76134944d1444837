/*
 * Holds paging values, a company name, a time slot, a state code and a token, all text fixed at
 * construction and only read back.
 */
package com.cmcc.inspace.http.requestbean;

public class CompanyStateProjectListBean {
	private String companyName;
	private String pageNo;
	private String pageSize;
	private String timeSlot;
	private String projectStateCode;
	private String token;

	/**
	 * Arguments follow the field order, and all are strings, so swapping pageNo and pageSize still
	 * compiles.
	 */
	public CompanyStateProjectListBean(String companyName, String pageNo, String pageSize, String timeSlot, String projectStateCode, String token){
		this.companyName = companyName;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.timeSlot = timeSlot;
		this.projectStateCode = projectStateCode;
		this.token = token;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public String getProjectStateCode() {
		return projectStateCode;
	}

	public String getToken() {
		return token;
	}
}
