/*
 * Carries a single token, fixed when the object is built.
 */
package com.cmcc.inspace.http.requestbean;

public class GetHemiShopTokenBean {
	private String token;

	public GetHemiShopTokenBean(String token){
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
