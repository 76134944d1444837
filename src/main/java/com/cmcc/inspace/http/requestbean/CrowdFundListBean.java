/*
 * Holds a sort name, a page and a page size as text, each set once in the constructor and read
 * through getters.
 */
package com.cmcc.inspace.http.requestbean;

public class CrowdFundListBean {
	private String sortName;
	private String page;
	private String pageSize;

	public CrowdFundListBean(String sortName, String page, String pageSize){
		this.sortName = sortName;
		this.page = page;
		this.pageSize = pageSize;
	}

	public String getSortName() {
		return sortName;
	}

	public String getPage() {
		return page;
	}

	public String getPageSize() {
		return pageSize;
	}
}
