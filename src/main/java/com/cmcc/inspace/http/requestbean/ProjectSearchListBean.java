/*
 * Search request without a token: page, page size and keyword strings, stored as passed with no
 * escaping of the keyword here.
 */
package com.cmcc.inspace.http.requestbean;

public class ProjectSearchListBean {
	private String page;
	private String pageSize;
	private String keyword;

	public ProjectSearchListBean(String page, String pageSize, String keyword){
		this.page = page;
		this.pageSize = pageSize;
		this.keyword = keyword;
	}

	public String getPage() {
		return page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getKeyword() {
		return keyword;
	}
}
