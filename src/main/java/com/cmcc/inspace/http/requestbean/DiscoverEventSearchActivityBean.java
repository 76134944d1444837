/*
 * Holds a paged keyword search: page number, page size, keyword and token, all text fixed at
 * construction.
 */
package com.cmcc.inspace.http.requestbean;

public class DiscoverEventSearchActivityBean {
	private String pageNo;
	private String pageSize;
	private String keyword;
	private String token;

	/**
	 * All four parameters are strings, so the compiler cannot catch them passed out of order.
	 */
	public DiscoverEventSearchActivityBean(String pageNo, String pageSize, String keyword, String token){
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.keyword = keyword;
		this.token = token;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getToken() {
		return token;
	}
}
