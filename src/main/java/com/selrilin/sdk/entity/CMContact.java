/*
 * Plain holder for a contact's user name, display name and phone number, whose identity is the
 * user name alone.
 */
package com.selrilin.sdk.entity;

public class CMContact {
	private String userName;
	private String name;
	private String phoneNumber;
	
	
	public CMContact() {
		super();
	}
	public CMContact(String userName, String name, String phoneNumber) {
		super();
		this.userName = userName;
		this.name = name;
		this.phoneNumber = phoneNumber;
	}
	/**
	 * Returns an empty string in place of a null name, so callers can show it without a null
	 * check.
	 */
	public String getName() {
		return name==null?"":name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * hashCode and equals both use only userName, so two contacts with the same user name but
	 * different names or phones count as one in sets and maps; two null user names also match.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((userName == null) ? 0 : userName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CMContact other = (CMContact) obj;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}
	
}
