/*
 * Holds a company name and a token, fixed at construction and read through getters.
 */
package com.cmcc.inspace.http.requestbean;

public class IndexDescBean {
	private String companyName;
	private String token;

	public IndexDescBean(String companyName, String token){
		this.companyName = companyName;
		this.token = token;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getToken() {
		return token;
	}
}
