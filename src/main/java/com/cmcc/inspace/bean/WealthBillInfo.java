/*
 * Holds a list of asset detail entries, each with title, amount and time as strings.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class WealthBillInfo {
	
	public ArrayList<WealthBill> assetDetails;
	
	public class WealthBill{
		public String title;
		public String amount;
		public String time;
	}
}
