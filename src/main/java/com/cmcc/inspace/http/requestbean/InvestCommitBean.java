/*
 * Carries a token and a raise project id as mutable strings, the same pair as CrowdFundDetailBean,
 * stored as passed with no checks.
 */
package com.cmcc.inspace.http.requestbean;

public class InvestCommitBean {
	private String token;
	private String raiseProjectId;

	public InvestCommitBean(String token, String raiseProjectId){
		this.token = token;
		this.raiseProjectId = raiseProjectId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRaiseProjectId() {
		return raiseProjectId;
	}

	public void setRaiseProjectId(String raiseProjectId) {
		this.raiseProjectId = raiseProjectId;
	}


}
