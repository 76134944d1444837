/*
 * Carries the name, last message text and time of one recent chat, read through getters only.
 */
package com.cmcc.inspace.bean;

/**
 * 会话列表中的一条最近聊天
 */
public class LastChatBean {
	private String chatName;
	private String chatContent;
	private String chatTime;

	public String getChatName() {
		return chatName;
	}

	public String getChatContent() {
		return chatContent;
	}

	public String getChatTime() {
		return chatTime;
	}
}
