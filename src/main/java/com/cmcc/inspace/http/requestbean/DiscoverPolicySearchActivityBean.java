/*
 * Holds a paged keyword search without a token: page number, page size and keyword, all text fixed
 * at construction.
 */
package com.cmcc.inspace.http.requestbean;

public class DiscoverPolicySearchActivityBean {
	private String pageNo;
	private String pageSize;
	private String keyword;

	public DiscoverPolicySearchActivityBean(String pageNo, String pageSize, String keyword){
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.keyword = keyword;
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
}
