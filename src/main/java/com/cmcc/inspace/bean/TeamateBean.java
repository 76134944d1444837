/*
 * Pairs a teammate's URL with a name, both set by the constructor and replaceable through setters.
 */
package com.cmcc.inspace.bean;

public class TeamateBean {

	private String teamateUrl;
	private String teamateName;

	/**
	 * Takes the URL first and the name second; since both are strings, swapped arguments compile
	 * and are stored swapped.
	 */
	public TeamateBean(String teamateUrl, String teamateName) {
		this.teamateUrl = teamateUrl;
		this.teamateName = teamateName;
	}

	public String getTeamateUrl(){
		return teamateUrl;
	}

	public void setTeamateUrl(String teamateUrl){
		this.teamateUrl = teamateUrl;
	}

	public String getTeamateName(){
		return teamateName;
	}

	public void setTeamateName(String teamateName){
		this.teamateName = teamateName;
	}
}
