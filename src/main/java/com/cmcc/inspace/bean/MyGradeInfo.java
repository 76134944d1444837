/*
 * Carries grade data as strings plus a list of per-level entries, each giving experience, invest
 * amount and gift for that level.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class MyGradeInfo {
	
	public String pointRegular;
	public String exp;
	public String vipLevel;
	public String levelProgress;
	public ArrayList<MyGradeDetail> levelList;
	
	public class MyGradeDetail{
		public String levelExp;
		public String investAmount;
		public String gift;
	}
}
