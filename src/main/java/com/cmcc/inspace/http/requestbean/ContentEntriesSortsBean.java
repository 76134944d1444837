/*
 * Holds one mutable string, eventContentEntryName, set at construction and read or replaced
 * through its getter and setter; null is stored as given.
 */
package com.cmcc.inspace.http.requestbean;

public class ContentEntriesSortsBean {
	private String eventContentEntryName;
	
	public ContentEntriesSortsBean(String eventContentEntryName){
		this.eventContentEntryName = eventContentEntryName;
	}

	public String getEventContentEntryName() {
		return eventContentEntryName;
	}

	public void setEventContentEntryName(String eventContentEntryName) {
		this.eventContentEntryName = eventContentEntryName;
	}

}
