/*
 * Holds the five strings of a new comment: item name, token, user icon URL, reply user id and
 * comment text, each mutable through its own getter and setter.
 */
package com.cmcc.inspace.http.requestbean;

public class PostCommentBean {
	private String itemName;
	private String token;
	private String userIconUrl;
	private String replyUserId;
	private String commentContent;

	/**
	 * Five positional parameters share one type, so swapping, say, replyUserId and commentContent
	 * compiles silently; values, null included, are stored unchecked.
	 */
	public PostCommentBean(String itemName, String token, String userIconUrl, String replyUserId, String commentContent){
		this.itemName = itemName;
		this.token = token;
		this.userIconUrl = userIconUrl;
		this.replyUserId = replyUserId;
		this.commentContent = commentContent;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
}
