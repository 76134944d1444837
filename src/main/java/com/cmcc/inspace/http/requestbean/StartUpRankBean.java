/*
 * Paging request whose constructor takes pageNo and pageSize before the token, unlike the
 * token-first beans, so argument order matters.
 */
package com.cmcc.inspace.http.requestbean;

public class StartUpRankBean {
	private String pageNo;
	private String pageSize;
	private String token;

	public StartUpRankBean(String pageNo, String pageSize, String token){
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.token = token;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getToken() {
		return token;
	}
}
