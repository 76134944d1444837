/*
 * Pairs a token with messageIds; messageIds is one String, not a collection, and whatever ids it
 * names arrive already formatted by the caller.
 */
package com.cmcc.inspace.http.requestbean;

public class MyNoticeDeleteBean {
	private String token;
	private String messageIds;

	public MyNoticeDeleteBean(String token, String messageIds){
		this.token = token;
		this.messageIds = messageIds;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(String messageIds) {
		this.messageIds = messageIds;
	}

}
