/*
 * Paging request with the login token; page and page size are strings passed through unchanged, so
 * any number formatting is left to the caller.
 */
package com.cmcc.inspace.http.requestbean;

public class InvestedProjectsBean {
	private String token;
	private String page;
	private String pageSize;

	public InvestedProjectsBean(String token, String page, String pageSize){
		this.token = token;
		this.page = page;
		this.pageSize = pageSize;
	}

	public String getToken() {
		return token;
	}

	public String getPage() {
		return page;
	}

	public String getPageSize() {
		return pageSize;
	}
}
