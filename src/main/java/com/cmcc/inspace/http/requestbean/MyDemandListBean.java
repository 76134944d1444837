/*
 * Paging request without a token: page number, items per page and a sort name, all strings stored
 * as given.
 */
package com.cmcc.inspace.http.requestbean;

public class MyDemandListBean {
	private String page;
	private String perPage;
	private String sortName;

	public MyDemandListBean(String page, String perPage, String sortName){
		this.page = page;
		this.perPage = perPage;
		this.sortName = sortName;
	}

	public String getPage() {
		return page;
	}

	public String getPerPage() {
		return perPage;
	}

	public String getSortName() {
		return sortName;
	}
}
