/*
 * Pairs the login token with a type string; both are set once and only read afterwards.
 */
package com.cmcc.inspace.http.requestbean;

public class InviteAndShareBean {
	private String token;
	private String type;

	public InviteAndShareBean(String token, String type){
		this.token = token;
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}
}
