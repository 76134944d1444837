/*
 * Carries one item name, fixed at construction and read by its getter.
 */
package com.cmcc.inspace.http.requestbean;

public class GetTeamDetailBean {
	private String itemName;

	public GetTeamDetailBean(String itemName){
		this.itemName = itemName;
	}

	public String getItemName() {
		return itemName;
	}
}
