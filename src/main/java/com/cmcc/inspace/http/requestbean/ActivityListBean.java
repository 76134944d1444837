/*
 * Holds a sort name and paging values fixed at construction; page and perPage are text, so callers
 * convert numbers before passing them.
 */
package com.cmcc.inspace.http.requestbean;

public class ActivityListBean {
	private String sortName;
	private String page;
	private String perPage;

	public ActivityListBean(String sortName, String page, String perPage){
		this.sortName = sortName;
		this.page = page;
		this.perPage = perPage;
	}

	public String getSortName() {
		return sortName;
	}

	public String getPage() {
		return page;
	}

	public String getPerPage() {
		return perPage;
	}
}
