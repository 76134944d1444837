/*
 * Carries one version name set at construction; GetForceUpdateHttp builds it.
 */
package com.cmcc.inspace.http.requestbean;

public class AppVersionBean {
	private String versionName;

	public AppVersionBean(String versionName){
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}
}
