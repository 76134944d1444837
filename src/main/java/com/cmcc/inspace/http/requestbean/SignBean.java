/*
 * Pairs the login token with an item name string; both are fixed at construction.
 */
package com.cmcc.inspace.http.requestbean;

public class SignBean {
	private String token;
	private String itemName;

	public SignBean(String token, String itemName){
		this.token = token;
		this.itemName = itemName;
	}

	public String getToken() {
		return token;
	}

	public String getItemName() {
		return itemName;
	}
}
