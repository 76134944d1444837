/*
 * Holds three public strings: platformid, usessionid and shopMainUrl.
 */
package com.cmcc.inspace.bean;

public class UserHemiShopInfo {
	
	public String platformid;
	
	public String usessionid;
	
	public String shopMainUrl;
}
