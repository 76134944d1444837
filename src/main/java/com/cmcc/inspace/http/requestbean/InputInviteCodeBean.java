/*
 * Holds the login token and the invite code the user entered, both set once in the constructor and
 * read back by getters.
 */
package com.cmcc.inspace.http.requestbean;

public class InputInviteCodeBean {
	private String token;
	private String inviteCode;

	public InputInviteCodeBean(String token, String inviteCode){
		this.token = token;
		this.inviteCode = inviteCode;
	}

	public String getToken() {
		return token;
	}

	public String getInviteCode() {
		return inviteCode;
	}
}
