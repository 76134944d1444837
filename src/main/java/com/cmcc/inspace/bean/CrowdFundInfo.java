package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 众筹列表　MainActivity-->团队资本-->众筹
 * @File: CrowdFundInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class CrowdFundInfo {
	/**
	 * Null until filled; check before iterating.
	 */
	public ArrayList<Fund> funding;

	/**
	 * id is a string, e.g. "1".
	 */
	public class Fund {
		public String sortName;
		public String sortLabel;
		public String resUrl;
		public String id;
	}

	/*
	 * "sortName": "轮播条目类别名称", "sortLabel": "标签", "resUrl": "图片地址", "id":"1"
	 */
}
