/*
 * Holds a page and a per-page count as text, set once and read through getters.
 */
package com.cmcc.inspace.http.requestbean;

public class InnovateListBean {
	private String page;
	private String perPage;

	public InnovateListBean(String page, String perPage){
		this.page = page;
		this.perPage = perPage;
	}

	public String getPage() {
		return page;
	}

	public String getPerPage() {
		return perPage;
	}
}
