/*
 * Paging request for the logged-in user: token, page, perPage and a type string, all stored as
 * given and exposed by getters.
 */
package com.cmcc.inspace.http.requestbean;

public class WealthBillBean {
	private String token;
	private String page;
	private String perPage;
	private String type;

	/**
	 * The order is token, page, perPage, type; all are strings, so the compiler does not catch a
	 * swap.
	 */
	public WealthBillBean(String token, String page, String perPage, String type){
		this.token = token;
		this.page = page;
		this.perPage = perPage;
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public String getPage() {
		return page;
	}

	public String getPerPage() {
		return perPage;
	}

	public String getType() {
		return type;
	}
}
