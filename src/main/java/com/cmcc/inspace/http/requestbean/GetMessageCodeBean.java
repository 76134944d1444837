/*
 * Carries a single phone number as text, fixed at construction.
 */
package com.cmcc.inspace.http.requestbean;

public class GetMessageCodeBean {
	private String phoneNo;

	public GetMessageCodeBean(String phoneNo){
		this.phoneNo = phoneNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}
}
