/*
 * Pairs a total amount, held as a string, with a list of CrowdFundDetail items.
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;

public class ProjectSearchListInfo {
	public String totalAmount;
	
	public ArrayList<CrowdFundDetail> items;
}
