/*
 * Carries the four string parameters of an investment confirmation: the login token, the project
 * id, a separate invest token and the amount, all set once in the constructor.
 */
package com.cmcc.inspace.http.requestbean;

public class InvestConfirmBean {
	private String token;
	private String raiseProjectId;
	private String investToken;
	/**
	 * The amount is kept as the string given, with no parsing or range check here.
	 */
	private String investAmount;

	public InvestConfirmBean(String token, String raiseProjectId, String investToken, String investAmount){
		this.token = token;
		this.raiseProjectId = raiseProjectId;
		this.investToken = investToken;
		this.investAmount = investAmount;
	}

	public String getToken() {
		return token;
	}

	public String getRaiseProjectId() {
		return raiseProjectId;
	}

	public String getInvestToken() {
		return investToken;
	}

	public String getInvestAmount() {
		return investAmount;
	}
}
