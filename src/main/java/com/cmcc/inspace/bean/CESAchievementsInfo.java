package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 创新空间页面　MainActivity --> 创客空间　--> 创新成果
 * @File: CESAchievementsInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class CESAchievementsInfo {
	/**
	 * Null until filled; check before iterating.
	 */
	public ArrayList<Achievement> achievements;

	/**
	 * All four fields are strings, the id included, e.g. "1".
	 */
	public class Achievement {
		public String sortName;
		public String sortLabel;
		public String resUrl;
		public String id;
	}

	/*
	 * "sortName": "创新成果名称", "SortLabel": "标签", "resUrl": "图片地址", "id":"1"
	 */
}
