package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 消息中心页面，二级内含元素 MainAcitivity-->消息中心-->团队、个人、众筹、系统
 * @File: MessageDetail.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class MessageDetail {
	public String classification;
	public String title;
	public String content;
	/**
	 * Date and time come as one display string and are not parsed here.
	 */
	public String date;

	/*
	 * "classification":"消息种类", "title": "标题", "content":"内容", "date":"日期，时间"
	 */
}
