/*
 * Holds one chat message: its text and time, which of the two row layouts it uses, and whether its
 * time is shown.
 */
package com.cmcc.inspace.bean;

/**
 * 聊天界面中的一条消息
 */
public class RuntimeChatBean {
	/**
	 * the list's view type, one of two
	 */
	private int chatType;
	private boolean needShowTime;
	private String chatTime;
	private String chatText;

	public int getChatType() {
		return chatType;
	}

	public boolean isNeedShowTime() {
		return needShowTime;
	}

	public String getChatTime() {
		return chatTime;
	}

	public String getChatText() {
		return chatText;
	}
}
