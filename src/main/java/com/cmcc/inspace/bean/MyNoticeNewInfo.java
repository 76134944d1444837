/*
 * Holds a list of messages, each with a classification, a read flag kept as a string, an id,
 * title, content and date.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class MyNoticeNewInfo {
	
	public ArrayList<MessageDetail> messagesList;

	public class MessageDetail{
		public String classification;
		public String isRead;
		
		public String messageId;
		public String title;
		public String content;
		public String date;
	}

}
