/*
 * Wraps only the login token, set once in the constructor.
 */
package com.cmcc.inspace.http.requestbean;

public class MakeHemiBean {
	private String token;

	public MakeHemiBean(String token){
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
