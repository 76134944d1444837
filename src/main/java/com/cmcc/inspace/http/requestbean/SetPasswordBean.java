package com.cmcc.inspace.http.requestbean;

import com.cmcc.inspace.util.SignUtil;

public class SetPasswordBean {
	private String pwd;
	
	private String verifyToken;

	public String getPwd() {
		return pwd;
	}

	// the password is sent as an md5 of itself salted with the app key
	public void setPwd(String password) {
		this.pwd = SignUtil.md5(password+"YOUR_APP_KEY");
	}

	public String getVerifyToken() {
		return verifyToken;
	}

	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
	
	public SetPasswordBean(String pwd,String verifyToken){
		this.pwd = SignUtil.md5(pwd+"YOUR_APP_KEY");
		this.verifyToken = verifyToken;
	}
}
