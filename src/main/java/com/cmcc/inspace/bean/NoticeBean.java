/*
 * Groups messages by classification: each entry carries a classification and its own list of
 * title, content and date records.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class NoticeBean {
	public ArrayList<MessageDetail> messagesList;

	public class MessageDetail{

		public String classification;
		
		public ArrayList<CommonMessageDetail> message;
		
		public class CommonMessageDetail{
			public String title;
			public String content;
			public String date;
		}
	}
}
