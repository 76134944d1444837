/*
 * Same shape as the notice request: token, page and perPage strings, set once at construction and
 * only read afterwards.
 */
package com.cmcc.inspace.http.requestbean;

public class MyRichListBean {
	private String token;
	private String page;
	private String perPage;

	public MyRichListBean(String token, String page, String perPage){
		this.token = token;
		this.page = page;
		this.perPage = perPage;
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
}
