/*
 * Holds a project id and a token, both text fixed at construction and exposed through getters
 * only.
 */
package com.cmcc.inspace.http.requestbean;

public class IncubatorAchieveDetailBean {
	private String projectId;
	private String token;

	public IncubatorAchieveDetailBean(String projectId, String token){
		this.projectId = projectId;
		this.token = token;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getToken() {
		return token;
	}
}
