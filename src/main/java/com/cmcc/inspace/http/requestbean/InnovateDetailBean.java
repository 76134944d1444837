/*
 * Carries a single item name, fixed at construction and read back.
 */
package com.cmcc.inspace.http.requestbean;

public class InnovateDetailBean {
	private String itemName;

	public InnovateDetailBean(String itemName){
		this.itemName = itemName;
	}

	public String getItemName() {
		return itemName;
	}
}
