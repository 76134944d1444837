/*
 * Builds the child XML of a room-creation IQ. The result is a query element in the fixed
 * createroom namespace that carries at most one item, followed by any packet extensions. The
 * caller sets the item, and getChildElementXML writes it out through Item.toXML.
 */
package com.selrilin.sdk.extentions.muc;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MUCCreateGroup extends IQ {

	/**
	 * Optional; when null the query holds only the extensions.
	 */
	private MUCCreateGroup.Item item;

	@Override
	public XmlStringBuilder getChildElementXML() {
		XmlStringBuilder localStringBuilder = new XmlStringBuilder();
		localStringBuilder.append("<query xmlns=\"createroom\">");
		if (this.item != null) {
			// Locks on the item object itself while writing it out. The null check above is needed
			// because synchronizing on null throws a NullPointerException.
			synchronized (this.item) {
				localStringBuilder.append(this.item.toXML());
			}
		}
		localStringBuilder.append(getExtensionsXML());
		localStringBuilder.append("</query>");
		return localStringBuilder;
	}

	public MUCCreateGroup.Item getItem() {
		return item;
	}

	public void setItem(MUCCreateGroup.Item createRoomItem) {
		this.item = createRoomItem;
	}

	/**
	 * The constructor takes the nick; jid, reason and actor are set afterwards through setters.
	 */
	public static class Item {
		private String affiliation;
		private String jid;
		private String nick;
		private String role;
		private String actor;
		private String reason;

		public Item(String jnick) {
			super();
			this.nick = jnick;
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

		/**
		 * For example, new Item("bob") alone gives <item nick="bob"/>, and adding reason hi gives
		 * <item nick="bob"><reason>hi</reason></item>. The jid and nick attributes are escaped,
		 * while affiliation and role are written as stored.
		 */
		public String toXML() {
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append("<item");
			if (getAffiliation() != null) {
				localStringBuilder.append(" affiliation=\"");
				localStringBuilder.append(getAffiliation());
				localStringBuilder.append("\"");
			}
			if (getJid() != null) {
				localStringBuilder.append(" jid=\"");
				localStringBuilder.append(StringUtils.escapeForXML(getJid()));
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
			// Self-closes unless a reason or actor is set. The reason and the actor jid are
			// escaped.
			if ((getReason() == null) && (getActor() == null)) {
				localStringBuilder.append("/>");
			} else {
				localStringBuilder.append(">");
				if (getReason() != null) {
					localStringBuilder.append("<reason>");
					localStringBuilder.append(StringUtils.escapeForXML(getReason()));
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
