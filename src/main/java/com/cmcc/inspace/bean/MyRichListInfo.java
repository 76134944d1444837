/*
 * Holds a ranking list whose entries keep rank, amount and name as strings.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class MyRichListInfo {

	public ArrayList<RichListDetail> assetRank;
	
	public class RichListDetail{
		public String ranking;
		
		public String amount;
		
		public String name;
	}
}
