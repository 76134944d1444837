package com.cmcc.inspace.bean;

/**
 * 
 * @Description: 邀请好友页面　我的资产-->邀请好友
 * @File: InviteFriendsInfo.java
 * @Package com.cmcc.inspace.bean
 *
 */
public class InviteFriendsInfo {
	/**
	 * Counts and gains are strings; parse them before any arithmetic.
	 */
	public String numOfInvitedPerson;
	public String inviteGains;
	public String perInviteGain;
	public String inviteCode;

}
