/*
 * Holds a company name, a time slot and a token fixed at construction; the time slot is text, so a
 * numeric choice must be converted first.
 */
package com.cmcc.inspace.http.requestbean;

public class CompanyStateNumBean {
	private String companyName;
	private String timeSlot;
	private String token;

	public CompanyStateNumBean(String companyName, String timeSlot, String token){
		this.companyName = companyName;
		this.timeSlot = timeSlot;
		this.token = token;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public String getToken() {
		return token;
	}
}
