/*
 * Holds a sort name, an item name and a token, fixed at construction; only getters are declared,
 * so an instance never changes once built.
 */
package com.cmcc.inspace.http.requestbean;

public class ActivityDetailBean {
	private String sortName;
	private String itemName;
	private String token;

	public ActivityDetailBean(String sortName, String itemName, String token){
		this.sortName = sortName;
		this.itemName = itemName;
		this.token = token;
	}

	public String getSortName() {
		return sortName;
	}

	public String getItemName() {
		return itemName;
	}

	public String getToken() {
		return token;
	}
}
