/*
 * Holds a list of team entries, each with a name, label, sub-label and resource URL string.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class TeamListDetail {
	public ArrayList<Detail> items;
	
	public class Detail{
		public String itemName;
		public String itemLabel;
		public String itemSubLabel;
		public String resUrl;
	}

}
