package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 消息中心一级页面中元素
 * @File: AnnounceMentInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class AnnounceMentInfo {
	/**
	 * Two plain string slots that start as null.
	 */
	public String firstParam;
	public String secondParam;
}
