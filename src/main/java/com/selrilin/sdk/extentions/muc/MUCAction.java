/*
 * Builds the child XML of a custom group-management IQ. The result is a query element in a
 * namespace the caller chooses. It holds zero or more item elements plus an optional join reason,
 * refuse reason and admin-approval flag. Callers fill it through the constructor, addItem and the
 * setters, and getChildElementXML then writes everything out in a fixed order. The item list is
 * guarded by its own monitor, so adding, reading and serializing items never interleave on the
 * list.
 */
package com.selrilin.sdk.extentions.muc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * [群管理 IQ 节构建]
 */
public class MUCAction extends IQ {

	/**
	 * Written verbatim as the query element's xmlns, and set only by the constructor.
	 */
	private String namespace;
	/// 拒绝的原因
	private String refuseReason;
	/**
	 * Escaped and written as a joinreason element only when non-null.
	 */
	private String joinReason;
	/// 是否需要管理员审批
	private String approvalByAdmin;
	/**
	 * Serves as a lock as well as storage: addItem, getItems and getChildElementXML all
	 * synchronize on this list.
	 */
	private List<MUCAction.Item> items = new ArrayList<MUCAction.Item>();

	public MUCAction(String namespace) {
		this.namespace = namespace;
	}

	public void addItem(MUCAction.Item paramItem) {
		synchronized (this.items) {
			this.items.add(paramItem);
			return;
		}
	}

	@Override
	public String getChildElementXML() {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("<query xmlns=\"" + namespace + "\">");
		synchronized (this.items) {
			// Appends each item's toXML in insertion order. Once the index reaches the size, it
			// adds the optional elements in the order joinreason, refusereason, approvebyadmin,
			// then any packet extensions, and returns the closed query from inside the lock.
			for (int i = 0;; i++) {
				if (i >= this.items.size()) {
					if(joinReason != null){
						localStringBuilder.append("<joinreason>" + StringUtils.escapeForXML(joinReason) + "</joinreason> ");
					}
					if(refuseReason != null){
						localStringBuilder.append("<refusereason>" + StringUtils.escapeForXML(refuseReason) + "</refusereason> ");
					}
					if(approvalByAdmin != null){
						// Not escaped; the setter only ever stores the literal yes.
						localStringBuilder.append("<approvebyadmin>" + approvalByAdmin + "</approvebyadmin> ");
					}
					localStringBuilder.append(getExtensionsXML());
					localStringBuilder.append("</query>");
					return localStringBuilder.toString();
				}
				localStringBuilder.append(((MUCAction.Item) this.items.get(i)).toXML());
			}
		}
	}

	public List<MUCAction.Item> getItems() {
		synchronized (this.items) {
			// Copies the list under the lock and wraps the copy, so callers get a read-only
			// snapshot that later addItem calls do not change.
			List<MUCAction.Item> localList = Collections
					.unmodifiableList(new ArrayList<MUCAction.Item>(this.items));
			return localList;
		}
	}

	public String getJoinreason() {
		return joinReason;
	}

	/**
	 * [获取是否需要管理员审批的节点值]
	 * @return
	 */
	public String getNeedApprovalRequired() {
		return approvalByAdmin;
	}

	public String getRefusereason() {
		return refuseReason;
	}

	public void setJoinreason(String joinReason) {
		this.joinReason = joinReason;
	}

	/**
	 * [构建是否需要管理员审批的节点信息]
	 * @param need need == true 则写入 approvebyadmin 节点
	 */
	public void setNeedApprovalRequired(boolean need) {
		// Passing false leaves the field as it was, so once set to yes the flag stays for the life
		// of this instance.
		if(need){
			approvalByAdmin = "yes";
		}
	}

	public void setRefusereason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	/**
	 * One item element; every attribute and child is optional and is written only when set.
	 */
	public static class Item {
		private String affiliation;
		private String jid;
		private String nick;
		private String role;
		private String actor;
		private String reason;
		private String silent;
		/// 是否需要管理员同意
		private boolean needApprovalRequired;

		/**
		 * Sets only the silent attribute; affiliation and role stay null.
		 */
		public Item(String slient) {
			this.silent = slient;
		}

		public Item(String affiliation, String role) {
			this.affiliation = affiliation;
			this.role = role;
		}
		public Item(String affiliation, String role, boolean needApprovalRequired) {
			this.affiliation = affiliation;
			this.role = role;
			this.needApprovalRequired = needApprovalRequired;
		}

		public String getActor() {
			return this.actor;
		}

		public String getAffiliation() {
			return this.affiliation;
		}

		public String getJid() {
			return this.jid;
		}

		public String getNick() {
			return this.nick;
		}

		public String getReason() {
			return this.reason;
		}

		public String getRole() {
			return this.role;
		}

		public String getSlient() {
			return this.silent;
		}

		public boolean isNeedApprovalRequired() {
			return this.needApprovalRequired;
		}

		public void setActor(String paramString) {
			this.actor = paramString;
		}

		public void setJid(String paramString) {
			this.jid = paramString;
		}

		public void setNick(String paramString) {
			this.nick = paramString;
		}

		public void setReason(String paramString) {
			this.reason = paramString;
		}

		public void setSlient(String paramString) {
			this.silent = paramString;
		}

		/**
		 * Attributes are written in the order affiliation, silent, jid, invitee, nick, role, and
		 * only jid and nick are escaped. For example, affiliation member, role none and reason x
		 * yield <item affiliation="member" role="none"><reason>x</reason></item>. With no reason
		 * and no actor the element self-closes.
		 */
		public String toXML() {
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append("<item");
			if (getAffiliation() != null) {
				localStringBuilder.append(" affiliation=\"");
				localStringBuilder.append(getAffiliation());
				localStringBuilder.append("\"");
			}
			if (getSlient() != null) {
				localStringBuilder.append(" silent=\"");
				localStringBuilder.append(getSlient());
				localStringBuilder.append("\"");
			}
			if (getJid() != null) {
				localStringBuilder.append(" jid=\"");
				localStringBuilder.append(StringUtils.escapeForXML(getJid()));
				localStringBuilder.append("\"");
			}
			// The boolean becomes invitee="true" and is left out entirely when false.
			if (isNeedApprovalRequired()) {
				localStringBuilder.append(" invitee=\"");
				localStringBuilder.append("true");
				localStringBuilder.append("\"");
			}
			if (getNick() != null) {
				localStringBuilder.append(" nick=\"");
				localStringBuilder.append(StringUtils.escapeForXML(getNick()));
				localStringBuilder.append("\"");
			}
			if (getRole() != null) {
				localStringBuilder.append(" role=\"");
				localStringBuilder.append(getRole());
				localStringBuilder.append("\"");
			}
			if ((getReason() == null) && (getActor() == null)) {
				localStringBuilder.append("/>");
			} else {
				localStringBuilder.append(">");
				if (getReason() != null) {
					localStringBuilder.append("<reason>");
					localStringBuilder
							.append(StringUtils.escapeForXML(getReason()));
					localStringBuilder.append("</reason>");
				}
				if (getActor() != null) {
					localStringBuilder.append("<actor jid=\"");
					localStringBuilder.append(StringUtils.escapeForXML(getActor()));
					localStringBuilder.append("\"/>");
				}
				localStringBuilder.append("</item>");
			}
			return localStringBuilder.toString();
		}
	}
}
