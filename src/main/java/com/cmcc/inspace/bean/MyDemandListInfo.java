/*
 * Wraps a list of demand items, each a set of public string fields.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class MyDemandListInfo {

	
	public ArrayList<ItemDetial> items;
	
	/**
	 * Non-static inner class, so constructing an item requires an outer MyDemandListInfo instance.
	 */
	public class ItemDetial{
		public String itemId;
		public String itemTitle;
		public String itemSubtitle1;
		public String itemSubtitle2;
		public String itemField;
		public String itemType;
		public String itemLimite;
		public String itemPrice;
		public String itemStatus;
		public String resUrl;
	}
}
