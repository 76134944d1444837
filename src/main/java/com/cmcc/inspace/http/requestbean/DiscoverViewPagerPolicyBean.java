/*
 * Holds six string fields, four descriptive values plus a page number and page size; the
 * constructor sets all of them together, and each has its own getter and setter.
 */
package com.cmcc.inspace.http.requestbean;

public class DiscoverViewPagerPolicyBean {
	private String policyScope;
	private String policySort;
	private String audience;
	private String publishTimer;
	/**
	 * The page number is kept as a String, not an int, so no numeric range is checked here.
	 */
	private String pageNo;
	private String pageSize;

	/**
	 * All six parameters are strings, so swapping two still compiles silently, for example passing
	 * pageSize before pageNo.
	 */
	public DiscoverViewPagerPolicyBean(String policyScope, String policySort, String audience, String publishTimer,String pageNo, String pageSize){
		this.policyScope = policyScope;
		this.policySort = policySort;
		this.audience = audience;
		this.publishTimer = publishTimer;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public String getPolicyScope() {
		return policyScope;
	}

	public void setPolicyScope(String policyScope) {
		this.policyScope = policyScope;
	}

	public String getPolicySort() {
		return policySort;
	}

	public void setPolicySort(String policySort) {
		this.policySort = policySort;
	}

	public String getAudience() {
		return audience;
	}

	public void setAudience(String audience) {
		this.audience = audience;
	}

	public String getPublishTimer() {
		return publishTimer;
	}

	public void setPublishTimer(String publishTimer) {
		this.publishTimer = publishTimer;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}


}
