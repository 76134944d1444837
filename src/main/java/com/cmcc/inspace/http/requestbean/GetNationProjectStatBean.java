/*
 * Carries one time slot as text, fixed at construction and read back.
 */
package com.cmcc.inspace.http.requestbean;

public class GetNationProjectStatBean {
	private String timeSlot;

	public GetNationProjectStatBean(String timeSlot){
		this.timeSlot = timeSlot;
	}

	public String getTimeSlot() {
		return timeSlot;
	}
}
