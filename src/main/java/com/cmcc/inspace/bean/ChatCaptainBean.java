/*
 * Holds the list of team captains, each with a label and a name. The list starts as an empty
 * ArrayList, so getCaptains returns null only after setCaptains(null).
 */
package com.cmcc.inspace.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表队长(cell)
 */
public class ChatCaptainBean {
	public List<CaptainsBean> captains = new ArrayList<CaptainsBean>();

	public List<CaptainsBean> getCaptains() {
		return captains;
	}

	public void setCaptains(List<CaptainsBean> captains) {
		// Stores the caller's list reference as is, so later changes the caller makes to that list
		// show through getCaptains.
		this.captains = captains;
	}

	/**
	 * This is a static nested class, so a CaptainsBean can be created without an enclosing
	 * ChatCaptainBean.
	 */
	public static class CaptainsBean {
		public String captainLabel;
		public String captainName;

		public String getCaptainLabel() {
			return captainLabel;
		}

		public void setCaptainLabel(String captainLabel) {
			this.captainLabel = captainLabel;
		}

		public String getCaptainName() {
			return captainName;
		}

		public void setCaptainName(String captainName) {
			this.captainName = captainName;
		}
	}
}
