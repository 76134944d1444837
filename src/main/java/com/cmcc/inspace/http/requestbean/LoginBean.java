package com.cmcc.inspace.http.requestbean;

import com.cmcc.inspace.util.SignUtil;

public class LoginBean {
	private String phoneNo;
	
	private String passwd;

	// the password is sent as an md5 of itself salted with the app key, as SetPasswordBean sets it
	public LoginBean(String phoneNo, String password){
		this.phoneNo = phoneNo;
		this.passwd = SignUtil.md5(password+"YOUR_APP_KEY");
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getPasswd() {
		return passwd;
	}
}
