/*
 * Stores an address and its nickname through plain getters and setters; both fields stay null
 * until set.
 */
package com.cmcc.inspace.bean;

public class RecipientBean {

	private String address;
	private String addressNick;

	public String getAddress(){
		return address;
	}

	public void setAddress(String address){
		this.address = address;
	}

	public String getAddressNick(){
		return addressNick;
	}

	public void setAddressNick(String addressNick){
		this.addressNick = addressNick;
	}
}
