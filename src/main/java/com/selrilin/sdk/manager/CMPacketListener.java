/*
 * Receives every incoming XMPP packet, acknowledges each Message to the server, then classifies it
 * and reports the parsed result through one callback. processPacket sends the receipt first and
 * then calls dispatchMessage. dispatchMessage routes by sender domain, offline-count extension,
 * message type and whether a body is present. Messages without a body go either to read-receipt
 * handling or to dispatchGroupEvent, which reads group extensions and MUC action types. Inherited
 * handle* helpers fill the CMMessage before each callback call, and checkShouldReturn, shared by
 * both paths, drops events tied to the logged-in user when the forward address is absent or ends
 * in "Smack".
 */
package com.selrilin.sdk.manager;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.AckMessage;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.SystemMessage;
import com.selrilin.sdk.entity.groupinfo.InvitationMessage;
import com.selrilin.sdk.entity.groupinfo.JoinRequestMessage;
import com.selrilin.sdk.entity.muc.provider.GroupModifiedProvider;
import com.selrilin.sdk.extentions.GroupChatSetName;
import com.selrilin.sdk.extentions.MessageDeliveryReceipt;
import com.selrilin.sdk.extentions.OffinePushPull;
import com.selrilin.sdk.utils.BaseMessageParserUtil;
import com.selrilin.sdk.utils.CMChatListener.CMMessageReceivedCallBack;
import com.selrilin.sdk.utils.MessageParserUtils;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.muc.packet.MUCUser.Item;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

/**
 * 
    * @ClassName: CMPacketListener
    * @Description: The entry point for handling packets
 */
public class CMPacketListener extends BaseMessageParserUtil implements PacketListener {
	
	/**
	 * Receives every parsed result; it is also the only field that equals and hashCode compare.
	 */
	private CMMessageReceivedCallBack callBack;//回调

	public CMPacketListener(CMMessageReceivedCallBack callBack) {
		super();
		this.callBack = callBack;
	}

	private static final MyLogger logger = MyLogger.getLogger("CMPacketListener");

	/**
	 * Packets that are not Message instances are ignored. Any exception from dispatching,
	 * NotConnectedException included, is printed and swallowed, so one bad message never escapes
	 * the listener.
	 */
	@Override
	public void processPacket(Packet packet) throws NotConnectedException {
		if (packet == null) {
			return;
		}
		if (packet instanceof Message) {
			// The receipt is sent before parsing, so the server is acknowledged even when dispatch
			// later throws.
			sendDeliveryReceipt(packet);
			try {
				dispatchMessage((Message) packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * 分发消息
	 * @param message  xmpp Message
	 * @throws NotConnectedException
	 */
	private void dispatchMessage(Message message) throws NotConnectedException {
		// A null sender makes the endsWith call below throw; processPacket catches that.
		String from = message.getFrom();
		//系统消息 处理
		if (from.endsWith("pubacct." + CMChatConfig.ServerConfig.xmppServiceName)) {
			// Addresses ending in "pubacct." plus the service name skip all other routing, and a
			// null parse result produces no callback.
			SystemMessage systemMessage = handleSystemMessage(message);
			if (systemMessage != null) {
				callBack.onReceivedSystemMessage(systemMessage);
			}
			return;
		}
		/*
		 * chat offline message 
		 */
		OffinePushPull extension = (OffinePushPull) message.getExtension("x", "cmcc:offline:pushpull:count");
		if (extension != null) {
			// Only counts above 1 ask the app to pull; a count of 0 or 1 falls through and the
			// message is handled like any other.
			int normalCount = extension.getCount();
			//数量大于1时，通知APP拉取离线消息
			if (normalCount > 1) {
				CMMessage cmMessage = MessageParserUtils.resovleMessageXML(message.toString());
				if (cmMessage == null) {
					logger.e("return msg = null , message:" + message.toString());
				}
				// The callback still runs when parsing returned null, after the error is logged.
				callBack.onReceivedToPullMessages(cmMessage, normalCount);
				
				return;
			}
		}
		
		//解析消息生成CMMessage对象
		CMMessage cmMessage = initCMMessage(message);
		if (message.getType() == Type.chat) {
			
			String owner;
			// With a forward address, the message is marked 0 and the forward address becomes the
			// peer; otherwise it is marked 1 and the sender is the peer.
			if (message.getForward() != null) {
				cmMessage.setSendOrRecv(0);
				owner = message.getForward();
			} else {
				cmMessage.setSendOrRecv(1);
				owner = message.getFrom();
			}
			cmMessage.setFrom(SdkUtils.getAddressFromString(owner,false));
		} else if (message.getType() == Type.groupchat) {
			// group chat message
			if (message.getForward() != null) {
				String usernameFromMessage = SdkUtils.getAddressFromString(message.getForward(),false);
				
				String usernameFromMemory = SdkUtils.getAddressFromString(CMChatGlobalStorage.getInstance().getLoginUserName(),false);
				// Group messages are marked 0 only when the forward address matches the login
				// user, ignoring case; a missing forward always gives 1.
				if (usernameFromMessage.equalsIgnoreCase(usernameFromMemory)) {
					cmMessage.setSendOrRecv(0);
				} else {
					cmMessage.setSendOrRecv(1);
				}
			} else {
				cmMessage.setSendOrRecv(1);
			}
		}
		
		/*
		 * Distribute the message according to the type of the message
		 */
		if (message.getBody() != null) {
			// Messages with a body are content; normal, headline and error types are dropped here
			// without a callback.
			switch (message.getType()) {
			case normal:
			case headline:
			case error:
				break;
			case chat:
				PacketExtension systemMessageExtention = message.getExtension("x",
						"jabber:x:SystemMessageExtention");
				// A chat carrying this extension becomes a SystemMessage with the parsed packet id
				// and time, and it is not reported as a chat.
				if (systemMessageExtention != null) {
					DefaultPacketExtension extention = ((DefaultPacketExtension) systemMessageExtention);
					SystemMessage systemNotify = new SystemMessage(cmMessage.getFrom(), cmMessage.getTime());
					systemNotify.setPacketId(cmMessage.getPacketId());
					systemNotify.setTitle(extention.getValue("title"));
					systemNotify.setContent(extention.getValue("content"));
					callBack.onReceivedSystemMessage(systemNotify);
				} else {
					handleChatMessage(message, cmMessage);
					callBack.onReceivedChatMessage(cmMessage);
				}
				break;
			case groupchat:
				String groupJidStr = message.getFrom();
				groupJidStr = SdkUtils.getAddressFromString(groupJidStr,false);
				String groupId = groupJidStr;
				// The normalized address is split at its first space, e.g. "g100 Bob" gives group
				// id "g100" and nickname "Bob"; with no space the whole string is the group id.
				int indexOf = groupJidStr.indexOf(" ");
				if (indexOf != -1) {
					groupId = groupJidStr.substring(0, indexOf);
					groupId = SdkUtils.getAddressFromString(groupId,false);
					cmMessage.setFromNick(groupJidStr.substring(indexOf + 1, groupJidStr.length()));
				}
				cmMessage.setFrom(groupId);
				
				// The group id just stored is the address compared with the login user.
				if (checkShouldReturn(cmMessage.getFrom(), message)) {
					return;
				}
				logger.d("onReceivedGroupChatMessage");
				handleGroupChatMessage(message, cmMessage);
				callBack.onReceivedGroupChatMessage(cmMessage);
				break;
			default:
				return;
			}
		} else {//receipt or group event message
			// A bodiless message with a "received" extension in urn:xmpp:receipts is a receipt;
			// any other bodiless message is treated as a group event.
			org.jivesoftware.smackx.receipts.DeliveryReceipt receiptExtension = (DeliveryReceipt) message.getExtension("received",
					"urn:xmpp:receipts");
			if (receiptExtension != null) {
				handleDeliveryReceipt(receiptExtension, from);
			} else {
				dispatchGroupEvent(message, cmMessage);
			}
		}
	}

	/**
	 * 
	   * @Title: dispatchGroupEvent
	   * @Description: Distribute event message
	   * @param message
	   * @param cmMessage
	 */
	private void dispatchGroupEvent(Message message, CMMessage cmMessage) {
		// Every event is marked chat type 1 and content type 5 before any branch, including events
		// that are later dropped.
		cmMessage.setChatType(1);
		cmMessage.setContentType(5);
		String groupJidStr = message.getFrom();
		// Uses the true flag, unlike the false flag used for addresses elsewhere.
		String groupId = SdkUtils.getAddressFromString(groupJidStr,true);
		CMGroup cmGroup = (CMGroup) (message.getExtension("x", "roomcreated"));

		// Room creation and name change are tested before the MUC extension; the first match
		// handles the message and returns.
		if (cmGroup != null) {

			if (checkShouldReturn(cmGroup.getActor(), message)) {
				return;
			}
			
			cmGroup.setGroupId(groupId);

			handleCreateGroupMessage(cmMessage, cmGroup);
			callBack.onReceivedCreateGroupMessage(cmMessage, cmGroup);
			return;
		}

		// handle set group name
		GroupChatSetName groupChatSetName = ((GroupChatSetName) (message.getExtension("x",
				"set-natural-name")));
		if (groupChatSetName != null) {
			CMMember cmMember = groupChatSetName.getOwner();
			if (checkShouldReturn(cmMember.getMemberId(), message)) {
				return;
			}

			handleGroupSetName(cmMessage, cmMember, groupId, groupChatSetName.getGroupName());
			callBack.onReceivedSetGroupNameMessage(cmMessage, groupId,
					groupChatSetName.getGroupName());
			return;
		}

		MUCUser mucuser = (MUCUser) (message.getExtension("x", "http://jabber.org/protocol/muc#user"));
		// Without a MUC user extension or an action type, the event ends with no callback.
		if (mucuser == null) {
			return;
		}
		GroupModifiedProvider.ActionType actionType = mucuser.getActionType();
		Item mucItem = mucuser.getItem();
		if (actionType == null) {
			return;
		}
		logger.e("type:" + actionType);
		
		switch (actionType) {//判断群消息类型后，分别处理
		// Invitation, refusal and approval events are reported without the self-event filter.
		case inviting:
			handleInvitationMessage(cmMessage, mucuser, InvitationMessage.Type.invitationReceived,
					groupId);
			callBack.onReceivedInvitationMessage(cmMessage);
			break;
		case berefused:
			handleJoinRequestMessage(cmMessage, mucItem, JoinRequestMessage.Type.JoinRequestDeclined,
					groupId, mucuser.getRefuseReason());
			callBack.onReceivedJoinRequestMessage(cmMessage);
			break;
		case invitationaccepted:
			handleInvitationMessage(cmMessage, mucuser, InvitationMessage.Type.invitationAccpted,
					groupId);
			callBack.onReceivedInvitationMessage(cmMessage);
			break;
		case invitationdeclined:
			handleInvitationMessage(cmMessage, mucuser, InvitationMessage.Type.invitationDeclined,
					groupId);
			callBack.onReceivedInvitationMessage(cmMessage);
			break;
		case nicknamechanged:
			// The member's own JID, not an actor, decides whether the event is filtered.
			String sender = mucItem.getJid();
			sender = SdkUtils.getAddressFromString(sender,false);
			if (checkShouldReturn(sender, message)) {
				return;
			}
			handleNickChangedMessage(cmMessage, sender, mucItem.getNick(), groupId);
			callBack.onReceivedMemberNickChangedMessage(cmMessage, groupId, cmMessage.getFromNick());
			break;
		case joinrequest:
			if (checkShouldReturn(SdkUtils.getAddressFromString(mucItem.getActor(), false), message)) {
				return;
			}

			handleJoinRequestMessage(cmMessage, mucItem, JoinRequestMessage.Type.JoinRequestReceived,
					groupId, mucuser.getJoinReason());
			callBack.onReceivedJoinRequestMessage(cmMessage);
			break;
		case newmember://Members join the group
			ArrayList<CMMember> mArrayList = new ArrayList<CMMember>();
			Collection<Item> items = mucuser.getItems();
			// If any single item's actor matches the filter, the whole event is dropped, including
			// members already collected.
			for (Item item : items) {
				if (checkShouldReturn(item.getActor(), message)) {
					return;
				}

				CMMember mmember = new CMMember(SdkUtils.getAddressFromString(item.getJid(),false), item.getNick());
				mArrayList.add(mmember);
			}

			handleAddMembersMessage(cmMessage, mucuser, groupId, mArrayList);
			callBack.onReceivedAddMembersMessage(cmMessage, groupId, mArrayList);
			break;
		case exited:
			// Exits are filtered by the departing member's JID.
			if (checkShouldReturn(SdkUtils.getAddressFromString(mucItem.getJid(),false), message)) {
				return;
			}
			handleExitGroupMessage(cmMessage, mucItem, groupId);
			callBack.onReceivedExitGroupMessage(cmMessage, groupId);
			break;
		case roomdestroyed:
			// Destruction is filtered by the JID in the destroy element.
			if (checkShouldReturn(
					SdkUtils.getAddressFromString(mucuser.getDestroy().getJid(),false), message)) {
				return;
			}

			handleGroupDestroyedMessage(cmMessage, mucuser, groupId);
			callBack.onReceivedGroupDestoryedMessage(cmMessage);
			break;
		case beapproved:
			handleJoinRequestMessage(cmMessage, mucItem, JoinRequestMessage.Type.JoinRequestApproved,
					groupId, null);
			callBack.onReceivedJoinRequestMessage(cmMessage);
			break;
		case newowner:
		// Both owner-change actions share one handler, filtered by the item's actor.
		case ownerbehandover://群主切换
			if (checkShouldReturn(SdkUtils.getAddressFromString(mucItem.getActor(),false), message)) { 
				return;
			}

			CMMember member = handleOwnerChangedMessage(cmMessage, mucItem, groupId);
			callBack.onReceivedOwnerChangedMessage(cmMessage, groupId, member);
			break;
		case bekicked:
			// The raw actor is passed; checkShouldReturn normalizes it.
			if (checkShouldReturn(mucItem.getActor(), message)) {
				return;
			}
			CMMember memberl = handleKickMemberMessage(cmMessage, mucItem, groupId);
			callBack.onReceivedKickMemberMessage(cmMessage, groupId, memberl);
			break;
		case beadmin:
		case admincanceled:
			ArrayList<CMMember> memList = new ArrayList<CMMember>();
			Collection<Item> mfield = mucuser.getItems();
			// As with new members, one filtered item drops the whole admin change.
			for (Item item : mfield) {
				if (checkShouldReturn(item.getActor(), message)) {
					return;
				}
				CMMember mb = new CMMember(SdkUtils.getAddressFromString(item.getJid(),false), item.getNick());
				memList.add(mb);
			}
			// The member list comes from all items, while the single item is also passed; the flag
			// is true for beadmin and false for admincanceled.
			if (actionType == GroupModifiedProvider.ActionType.beadmin) {
				handleAdminChangedMessage(cmMessage, mucItem, groupId, memList, true);
			} else if(actionType == GroupModifiedProvider.ActionType.admincanceled){
				handleAdminChangedMessage(cmMessage, mucItem, groupId, memList, false);
			}
			callBack.onReceivedAdminChangedMessage(cmMessage);
			break;
		default:
			break;
		}

	}

	/**
	 * A packet without an id gets no receipt. The receipt goes to the service name and carries the
	 * original id. A send failure is only printed.
	 */
	private void sendDeliveryReceipt(Packet packet) {
		if (packet.getPacketID() == null) {
			return;
		}
		Message receiptMessage = new Message(CMChatConfig.ServerConfig.xmppServiceName);
		receiptMessage.addExtension(new MessageDeliveryReceipt(packet.getPacketID()));
		try {
			XMPPConnectionManager.getInstance().getConnection().sendPacket(receiptMessage);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
	}

	private void handleDeliveryReceipt(DeliveryReceipt receiptExtension, String from) {
		String sGuid = receiptExtension.getGuid();
		// Only receipt types containing "readed" with a non-empty guid produce an ack. The guid is
		// parsed as a Long, so a non-numeric value throws NumberFormatException up to
		// processPacket.
		if (receiptExtension.getReceiptType().contains("readed") && !TextUtils.isEmpty(sGuid)) {
			// The ack targets the normalized local JID and records the normalized sender as its
			// origin.
			AckMessage ackMsg = new AckMessage(SdkUtils.getAddressFromString(SdkUtils.myJid,false), Long.valueOf(sGuid));
			ackMsg.setFrom(SdkUtils.getAddressFromString(from,false));
			callBack.onReceivedAckMessage(ackMsg);
		}

	}

	/**
	 * 判断群消息事件是否需要过滤
	 * @param usernameFromMessage 用户名
	 * @param message xmpp Packet
	 * @return 是否过滤
	 */
	public static boolean checkShouldReturn(String usernameFromMessage, Message message) {
		// Both addresses are normalized the same way and compared ignoring case. For example,
		// login "alice" and message user "ALICE" with no forward returns true; a forward of
		// "x/other" returns false.
		String fromMessage = SdkUtils.getAddressFromString(usernameFromMessage,false);
		String fromMemory = SdkUtils.getAddressFromString(CMChatGlobalStorage.getInstance().getLoginUserName(),false);
		if (fromMessage.equalsIgnoreCase(fromMemory)) {
			logger.w("equalsIgnoreCase ,usernameFromMessage:" + fromMessage + "，usernameFromMemory:"
					+ fromMemory);
			String forward = message.getForward();
			logger.w("forward:" + forward);
			if (forward == null || forward.endsWith("Smack")) {
				logger.w("return true");
				return true;
			}
		}
		logger.w("not equalsIgnoreCase ,usernameFromMessage:" + fromMessage + "usernameFromMemory:"
				+ fromMemory);
		return false;
	}

	/**
	 * Two listeners are equal exactly when their callbacks are equal or both null, which matches
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof CMPacketListener))
			return false;
		CMPacketListener other = (CMPacketListener) obj;
		if (callBack == null) {
			if (other.callBack != null)
				return false;
		} else if (!callBack.equals(other.callBack))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The result is 31 plus the callback's hash, or 31 when the callback is null.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((callBack == null) ? 0 : callBack.hashCode());
		return result;
	}

}
