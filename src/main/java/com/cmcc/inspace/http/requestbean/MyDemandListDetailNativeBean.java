/*
 * Holds the single item id string for a detail request, set once in the constructor.
 */
package com.cmcc.inspace.http.requestbean;

public class MyDemandListDetailNativeBean {
	private String itemId;

	public MyDemandListDetailNativeBean(String itemId){
		this.itemId = itemId;
	}

	public String getItemId() {
		return itemId;
	}
}
