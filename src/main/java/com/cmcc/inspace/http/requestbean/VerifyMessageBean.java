/*
 * Holds a phone number and its auth code, stored as given with no format check.
 */
package com.cmcc.inspace.http.requestbean;

public class VerifyMessageBean {
	private String phoneNo;
	private String authCode;

	public VerifyMessageBean(String phoneNo, String authCode){
		this.phoneNo = phoneNo;
		this.authCode = authCode;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getAuthCode() {
		return authCode;
	}
}
