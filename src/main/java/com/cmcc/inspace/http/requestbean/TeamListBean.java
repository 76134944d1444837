/*
 * Filtered paging request without a token: page, page size, status, keyword and period, all
 * strings stored as given.
 */
package com.cmcc.inspace.http.requestbean;

public class TeamListBean {
	private String page;
	private String pageSize;
	private String status;
	private String keyword;
	private String period;

	/**
	 * All five parameters are strings, so swapping two arguments still compiles; keep this order
	 * at call sites.
	 */
	public TeamListBean(String page, String pageSize, String status, String keyword, String period){
		this.page = page;
		this.pageSize = pageSize;
		this.status = status;
		this.keyword = keyword;
		this.period = period;
	}

	public String getPage() {
		return page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getStatus() {
		return status;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getPeriod() {
		return period;
	}
}
