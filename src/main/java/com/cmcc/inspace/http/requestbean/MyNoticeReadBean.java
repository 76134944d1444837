/*
 * Has the same two string fields as MyNoticeDeleteBean, a token and one messageIds string, stored
 * unchecked; the two classes share no common type.
 */
package com.cmcc.inspace.http.requestbean;

public class MyNoticeReadBean {
	private String token;
	private String messageIds;

	public MyNoticeReadBean(String token, String messageIds){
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
