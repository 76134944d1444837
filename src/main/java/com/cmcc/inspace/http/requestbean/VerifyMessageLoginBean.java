/*
 * Same fields as VerifyMessageBean, a phone number and auth code, kept as a separate type with no
 * format check.
 */
package com.cmcc.inspace.http.requestbean;

public class VerifyMessageLoginBean {
	private String phoneNo;
	private String authCode;

	public VerifyMessageLoginBean(String phoneNo, String authCode){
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
