/*
 * Wraps a list of activities, each carrying its name, label, image URL, address and begin and end
 * times as strings.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

/**
 * 
 * @Description: 活动列表　MainActivity-->我想　-->　更多活动
 * @File: ActivityListInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class ActivityListInfo {
	public ArrayList<ItemActivity> items;

	/**
	 * This is a non-static inner class, so every ItemActivity instance belongs to an enclosing
	 * ActivityListInfo instance.
	 */
	public class ItemActivity {
		public String itemName;
		public String itemLabel;
		public String resUrl;
		public String itemAddr;
		public String itemBeginTime;
		public String itemEndTime;
	}

}
