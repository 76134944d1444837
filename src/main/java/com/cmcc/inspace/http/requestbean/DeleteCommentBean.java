/*
 * Names an item, and a comment within it by its commitId, plus a token; the values are fixed at
 * construction and only read back.
 */
package com.cmcc.inspace.http.requestbean;

public class DeleteCommentBean {
	private String itemName;
	private String commitId;
	private String token;

	public DeleteCommentBean(String itemName, String commitId, String token){
		this.itemName = itemName;
		this.commitId = commitId;
		this.token = token;
	}

	public String getItemName() {
		return itemName;
	}

	public String getCommitId() {
		return commitId;
	}

	public String getToken() {
		return token;
	}
}
