/*
 * Holds a company name and a token, both fixed at construction and exposed only through getters.
 */
package com.cmcc.inspace.http.requestbean;

public class CompanyStartupIndexBean {
	private String companyName;
	private String token;

	public CompanyStartupIndexBean(String companyName, String token){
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
