/*
 * Holds one token, set at construction and read by its getter.
 */
package com.cmcc.inspace.http.requestbean;

public class GetChatTeamMembersBean {
	private String token;

	public GetChatTeamMembersBean(String token){
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
