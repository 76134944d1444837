/*
 * Holds one token, fixed at construction and read through its getter.
 */
package com.cmcc.inspace.http.requestbean;

public class ActivityGetProjectNumBean {
	private String token;

	public ActivityGetProjectNumBean(String token){
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
