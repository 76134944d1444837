package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 创新空间页面　MainActivity --> 创客空间　--> 周边活动
 * @File: CESAtivitiesInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class CESAtivitiesInfo {
	/**
	 * Null until filled; check before iterating.
	 */
	public ArrayList<Event> activities;

	/**
	 * All four fields are strings, the id included, e.g. "1".
	 */
	public class Event {
		public String sortName;
		public String sortLabel;
		public String resUrl;
		public String id;
	}
	/*
	 * "sortName": "活动名称", "SortLabel": "标签", "resUrl": "图片地址", "id":"1"
	 */
}
