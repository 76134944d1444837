/*
 * Holds a received push message's title, description and data as private strings behind getter and
 * setter pairs. Nothing is validated, and each getter returns null until its setter has run.
 * notifyData identifies which message was sent.
 */
package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 接收到的个推消息解析到的bean
 * @File: GeTuiPushBean.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class GeTuiPushBean {
	/**
	 *  "notify_title": "消息标题", 
		"notify_desc": "消息头", 
		"notify_data": "本次推送内容的序号" 
		根据notify_data的序号判断是哪一条消息
	 *
	 */
	private String notifyTitle;
	
	private String notifyDes;
	
	private String notifyData;

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}

	public String getNotifyDes() {
		return notifyDes;
	}

	public void setNotifyDes(String notifyDes) {
		this.notifyDes = notifyDes;
	}

	public String getNotifyData() {
		return notifyData;
	}

	public void setNotifyData(String notifyData) {
		this.notifyData = notifyData;
	}
	
}
