/*
 * Mirrors GetProjectNumBean field for field, a company name string and an int timeSlot, yet the
 * two classes are separate types and not interchangeable.
 */
package com.cmcc.inspace.http.requestbean;

public class GetProjectNumtotalBean {
	private String companyName;
	private int timeSlot;

	public GetProjectNumtotalBean(String companyName, int timeSlot){
		this.companyName = companyName;
		this.timeSlot = timeSlot;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(int timeSlot) {
		this.timeSlot = timeSlot;
	}


}
