/*
 * Wraps a list of innovation items. Each item has a primitive itemisDownloadable flag, which
 * defaults to false, and an itemDownUrl for downloading.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 创新空间页面--创新成果内元素信息　MainActivity-->创新空间　--> 创新成果--> 创新成果内元素-->精彩视频
 * @File: InnovateListInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class InnovateListInfo {
	public ArrayList<ItemInnovate> items;

	public class ItemInnovate {
		public String itemLabel;
		public String itemSubLabel;
		public String itemName;
		public String resUrl;
		public boolean itemisDownloadable;
		public String itemDownUrl;
	}
}
