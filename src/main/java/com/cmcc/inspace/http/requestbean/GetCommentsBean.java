/*
 * Holds three mutable strings for a comments request: an item name, the last comment id and a page
 * size.
 */
package com.cmcc.inspace.http.requestbean;

public class GetCommentsBean {
	private String itemName;
	private String lastCommentId;
	/**
	 * Kept as a String, so a non-numeric size is not rejected here.
	 */
	private String pageSize;

	/**
	 * All three are strings, so swapping lastCommentId and pageSize compiles without error.
	 */
	public GetCommentsBean(String itemName, String lastCommentId, String pageSize){
		this.itemName = itemName;
		this.lastCommentId = lastCommentId;
		this.pageSize = pageSize;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getLastCommentId() {
		return lastCommentId;
	}

	public void setLastCommentId(String lastCommentId) {
		this.lastCommentId = lastCommentId;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
