/*
 * Holds one resolution string, set in the constructor and read back by its getter.
 */
package com.cmcc.inspace.http.requestbean;

public class ServiceBannersAndContentEntriesBean {
	private String resolution;

	public ServiceBannersAndContentEntriesBean(String resolution){
		this.resolution = resolution;
	}

	public String getResolution() {
		return resolution;
	}
}
