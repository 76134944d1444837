/*
 * Turns incoming XMPP presence packets about contact subscriptions into callbacks on the SDK's
 * contact listener. addPresenceListener registers a PresenceListener on a connection for presence
 * packets. Each packet's type then picks the event: invited, agreed and added, refused, or
 * deleted. Deletion is reported only after checking the current roster from XMPPConnectionManager.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMContactListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

/**
 * 
 * The Class DoPresenceMessage. 处理添加好友申请
 */
public class DoPresenceMessage {
	
	private static MyLogger logger = MyLogger.getLogger("xyj");
	
	/**
	 * Adds the presence listener.
	 * 
	 * @param connection
	 *            the connection
	 */
	public static void addPresenceListener(XMPPConnection connection) {
		// A null connection is a no-op; each call with a real connection registers one more
		// listener.
		if (null == connection) {
			return;
		}

		PacketClassFilter filter = new PacketClassFilter(Presence.class);

		connection.addPacketListener(new PresenceListener(), filter);
	}

	
	private static class PresenceListener implements PacketListener {
		
		@Override
		public void processPacket(Packet packet) {
			// Packets that are not presences are ignored even if the filter passes them.
			if(packet instanceof Presence) {
				handlePresence((Presence) packet);
			}
		}
		
		
		 void handlePresence(Presence presence){
			// The contact listener is looked up again for every packet; when it is null, events
			// are only logged and dropped.
			CMContactListener cmContactListener = CMIMHelper
					.getCmContactManager().getCMContactListener();
			Presence.Type presenceType=presence.getType();
			// A presence without a type cannot be classified, so it is ignored.
			if (null == presenceType) {
				return;
			}
			switch (presenceType) {
			case subscribe:
				logger.d("" +presence.getFrom()+"请求加你为好友");
				if (cmContactListener != null) {
					cmContactListener.onContactInvited(
							SdkUtils.getUserNameFromUserId(presence.getFrom()), 
							presence.getStatus());
				}
				break;
			// An accepted request fires onContactAgreed and then onContactAdded, both with the
			// user name taken from the sender id.
			case subscribed:
				logger.d("" +presence.getFrom()+"同意你的加好友请求");
				
				if (cmContactListener != null) {
					cmContactListener.onContactAgreed(SdkUtils.getUserNameFromUserId(presence.getFrom()));
					cmContactListener.onContactAdded(SdkUtils.getUserNameFromUserId(presence.getFrom()));
				}
				break;
			case unsubscribed:
				// Only a status of exactly "[REFUSE]" counts as a refusal. Any other unsubscribed
				// is reported as a deletion, and only while the sender still has an entry in the
				// roster.
				if( null != presence.getStatus() && presence.getStatus().equals("[REFUSE]")){
					logger.d("" +presence.getFrom()+"拒绝你的好友请求");
						if (cmContactListener != null) {
							cmContactListener
									.onContactRefused(SdkUtils
											.getUserNameFromUserId(presence.getFrom()));
						}
				} else{
					XMPPConnection connection = XMPPConnectionManager
							.getInstance().getConnection();
					Roster roster = connection.getRoster();
					RosterEntry entry = roster.getEntry(presence.getFrom());
					if (entry != null) {
						if (cmContactListener != null) {
							logger.d("删除了我");
							cmContactListener.onContactDeleted(SdkUtils.getUserNameFromUserId(presence.getFrom()));
						}
					}
				}

				break;
			case unsubscribe:
				XMPPConnection connection = XMPPConnectionManager
						.getInstance().getConnection();
				Roster roster = connection.getRoster();
				RosterEntry entry = roster.getEntry(presence.getFrom());
				if (entry != null) {
					// A request to unsubscribe counts as a deletion only when the sender's roster
					// entry exists and has subscription type none.
					if(entry.getType() == RosterPacket.ItemType.none){
						if (cmContactListener != null) {
							logger.d("删除了我！");
							cmContactListener.onContactDeleted(SdkUtils.getUserNameFromUserId(presence.getFrom()));
						}
					}
				}
				break;
			// Ordinary availability changes and error presences cause no callback.
			case available:
				
				break;
			case unavailable:
				
				break;
			case error:
				
				break;
			default:
				break;
			}
		}
	}
}
