/*
 * Wraps only the login token, set once in the constructor.
 */
package com.cmcc.inspace.http.requestbean;

public class TokenBean {
	private String token;

	public TokenBean(String token){
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
