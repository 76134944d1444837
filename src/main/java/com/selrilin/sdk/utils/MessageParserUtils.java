/*
 * Turns one raw XMPP message XML string into a CMMessage. resovleMessageXML pulls parser events up
 * to the first message element, lets Smack parse it, and hands the Message to convertToCMMessage.
 * That method sets the direction by comparing the sender with SdkUtils.myJid, then branches.
 * Messages with a body go to the chat or group-chat handlers. Body-less messages are handled as
 * group notifications: they are recognized by their packet extension, passed to the inherited
 * handle methods, and given a generated Chinese text body in which the logged-in user appears as
 * "你".
 */
package com.selrilin.sdk.utils;

import android.text.TextUtils;

import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.groupinfo.InvitationMessage;
import com.selrilin.sdk.entity.groupinfo.JoinRequestMessage;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.muc.provider.GroupModifiedProvider;
import com.selrilin.sdk.extentions.GroupChatSetName;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * jabber 消息转CMMessage
 */
public class MessageParserUtils extends BaseMessageParserUtil{

	/**
	 * Builds the admin grant/revoke notice: each member's display name plus a space, then "被",
	 * then the actor, then the phrase chosen by isAdd. For example, members A and B with actor
	 * nick C and isAdd true give "A B 被C设置为管理员".
	 */
	private static String buildAdminChangeText(List<CMMember> members,
			MUCUser.Item adminItem, boolean isAdd) {
		StringBuilder sb = new StringBuilder();
		for (CMMember member : members) {

			StringBuilder format = new StringBuilder();
			// The current user is found by a case-insensitive match against the address form of
			// the login user name.
			if (member.getMemberId().equalsIgnoreCase(
					SdkUtils.getAddressFromString(CMChatGlobalStorage
							.getInstance().getLoginUserName(), false))) {
				format.append("你 ");
			} else {
				format.append(SdkUtils.getShowName(member)).append(" ");
			}
			sb.append(format);
		}
		sb.append("被 ");
		StringBuilder action = new StringBuilder();
		if (adminItem.getActor().equalsIgnoreCase(
				SdkUtils.getAddressFromString(CMChatGlobalStorage
						.getInstance().getLoginUserName(), false))) {
			action.append("你");
		} else {
			// The actor is shown by nick when one is present, otherwise by its raw actor value.
			if (adminItem.getActorNick() == null) {
				action.append(adminItem.getActor());
			} else {
				action.append(adminItem.getActorNick());
			}
		}
		action.append(isAdd ? "设置为管理员" : "取消群管理员身份");
		sb.append(action);
		return sb.toString();
	}
	/**
	 * Returns null for a null input; otherwise always returns the CMMessage from initCMMessage,
	 * filled in further depending on the message type and its extensions.
	 */
	private static CMMessage convertToCMMessage(Message buildMessage) {
		if (buildMessage == null)
			return null;
		CMMessage cmMessage = initCMMessage(buildMessage);
		// 判断发送方
		String fromId = buildMessage.getFrom();

		if (buildMessage.getType() == Message.Type.chat) {

			if (!SdkUtils.getUserNameFromUserId(fromId)
					.equals(SdkUtils.getUserNameFromUserId(SdkUtils.myJid))) {
				// 1 is set when the sender's user name differs from the current user's, and 0 when
				// they match.
				cmMessage.setSendOrRecv(1);
			} else {
				cmMessage.setSendOrRecv(0);
			}
		} else if (buildMessage.getType() == Message.Type.groupchat) {
			// A group-chat sender address may hold the id and a nick separated by the first space;
			// only the part before it is compared. For example, "u1 Nick" compares as "u1".
			StringBuilder senderId = new StringBuilder(SdkUtils.getAddressFromString(fromId, false));
			int index = senderId.indexOf(" ");
			String from = index != -1 ? new String(senderId.substring(0, index)) : senderId.toString();
			if (!from.equals(SdkUtils.getUserNameFromUserId(SdkUtils.myJid))) {
				cmMessage.setSendOrRecv(1);
			} else {
				cmMessage.setSendOrRecv(0);
			}
		}

		// Whether a body is present decides the path: with a body the packet is a user message,
		// without one it is treated as a notification.
		final String bodyStr = buildMessage.getBody();
		if (bodyStr != null) {
			switch (buildMessage.getType()) {
			case normal:
				break;
			case groupchat:
				StringBuilder senderId = new StringBuilder(SdkUtils.getAddressFromString(fromId, false));
				int index = senderId.indexOf(" ");
				if (index != -1) {
					// Here the id is also passed through getStringWithoutAppkey, and the text
					// after the first space becomes fromNick.
					cmMessage.setFrom(SdkUtils.getStringWithoutAppkey(senderId.substring(0, index)));
					cmMessage.setFromNick(senderId.substring(index + 1, senderId.length()));
				} else {
					cmMessage.setFrom(senderId.toString());
				}
				handleGroupChatMessage(buildMessage, cmMessage);

				break;
			case chat:
				cmMessage.setFrom(SdkUtils.getAddressFromString(buildMessage.getFrom(), false));
				handleChatMessage(buildMessage, cmMessage);
				break;
			case error:
				break;
			default:
				break;
			}
		} else {
			// Instruction packets return at once with chat type 0 and content type 5, and no body
			// is set.
			PacketExtension instruction = buildMessage.getExtension("Instruction", "http://jabber.org/protocol/Instruction");
			if(instruction != null){
				cmMessage.setFrom(SdkUtils.getAddressFromString(fromId, false));
				cmMessage.setChatType(0);
				cmMessage.setContentType(5);
				return cmMessage;
			}
			// Every other body-less packet is marked as a group notification, and its address
			// (taken with the true flag) identifies the group.
			cmMessage.setChatType(1);
			cmMessage.setContentType(5);
			String	from = SdkUtils.getAddressFromString(buildMessage.getFrom(), true);
			// Extensions are checked in order: room created, then group renamed, then MUC user
			// action. The first two return as soon as they match.
			CMGroup groupCreatedPacketExtension = (CMGroup) buildMessage.getExtension("x", "roomcreated");
			if (groupCreatedPacketExtension != null) {
			    groupCreatedPacketExtension.setGroupId(from);
				handleCreateGroupMessage(cmMessage, groupCreatedPacketExtension);

				// The name shown prefers the fromNick set by the handler and falls back to from.
				String from2  = cmMessage.getFromNick() == null?cmMessage.getFrom():cmMessage.getFromNick();
				cmMessage.setMessageBody(new TextMessageBody(from2+"创建群（"+groupCreatedPacketExtension.getGroupName()+"），"+"成员包括 "+groupCreatedPacketExtension.getMembersString("、")));
				return cmMessage;
			}

			GroupChatSetName groupChatSetName = (GroupChatSetName)buildMessage.getExtension("x", "set-natural-name");
			if (groupChatSetName != null){
				handleGroupSetName(cmMessage,groupChatSetName.getOwner(),from,groupChatSetName.getGroupName());
				cmMessage.setMessageBody(new TextMessageBody(
						(cmMessage.getFromNick() == null?cmMessage.getFrom():cmMessage.getFromNick())
								+"修改群名字为\""+groupChatSetName.getGroupName()+"\""));
				return cmMessage;
			}
			MUCUser mucUser = (MUCUser) buildMessage.getExtension("x", "http://jabber.org/protocol/muc#user");
			if (mucUser != null) {
				// When the action type is null or unlisted, the message is returned without a body
				// set here.
				GroupModifiedProvider.ActionType actionType = mucUser.getActionType();
				MUCUser.Item item = mucUser.getItem();

				if (actionType != null) {
					switch (actionType) {
					case nicknamechanged:
						handleNickChangedMessage(cmMessage, SdkUtils.getAddressFromString(item.getJid(),false), item.getNick(), from);

						break;
					case ownerbehandover:
					case newowner:

						// Both owner cases build "new owner 被 assigner 指定为本群群主", with the current
						// user shown as "你" on either side.
						CMMember cmMember = handleOwnerChangedMessage(cmMessage, item, from);
						cmMessage.setMessageBody(new TextMessageBody(
								(cmMember.getMemberId().equalsIgnoreCase(SdkUtils.getAddressFromString(CMChatGlobalStorage
										.getInstance().getLoginUserName(), false))? "你": cmMember.getMemberNick())
										+ "被"
										+ (cmMessage.getFrom().equalsIgnoreCase(
												SdkUtils.getAddressFromString(CMChatGlobalStorage
														.getInstance().getLoginUserName(), false)) ? "你" : (cmMessage.getFromNick() == null? cmMessage.getFrom():cmMessage.getFromNick()))
										+ "指定为本群群主"));
						break;
					case joinrequest:
						// getShowName on the packet supplies the applicant's name for the request
						// text.
						String body = SdkUtils.getShowName(buildMessage)+"申请加入群聊";
						cmMessage.setMessageBody(new TextMessageBody(body + ""));
						handleJoinRequestMessage(cmMessage, item, JoinRequestMessage.Type.JoinRequestReceived,from,mucUser.getJoinReason());
						break;
					case newmember:
						// getItems lists the added members, while item (the single item) is what
						// the handler receives for the other action types.
						ArrayList<CMMember> newMembers = new ArrayList<CMMember>();
						List<MUCUser.Item> items  = mucUser.getItems();
						for (MUCUser.Item member : items) {
							newMembers.add(new CMMember(SdkUtils.getAddressFromString(member.getJid(),false),member.getNick()));

						}
						handleAddMembersMessage(cmMessage,mucUser,from,newMembers);

						StringBuilder stringBuilder = new StringBuilder();
						for (CMMember member : newMembers) {
							// Two fixed member ids map to fixed display names, the current user
							// maps to "你", and everyone else maps to their nick. Each name is
							// followed by "、", and the trailing separator is removed afterwards.
							// For example, nick X plus the current user gives "X、你".
							stringBuilder.append(member.getMemberId().equals("default_user_1")?"小小":(member.getMemberId().equals("default_user_2")?"溪溪":(member.getMemberId().equalsIgnoreCase(SdkUtils.getAddressFromString(CMChatGlobalStorage
									.getInstance().getLoginUserName(), false))?"你": member.getMemberNick()))).append("、");
						}
						stringBuilder.deleteCharAt(stringBuilder.length() - 1);
						// With no from, the text says the members joined; otherwise it is prefixed
						// with the inviter and "邀请".
						if (TextUtils.isEmpty(cmMessage.getFrom())) {
							cmMessage.setMessageBody(new TextMessageBody(stringBuilder.toString() + "加入了群聊 "));
						}else {
							cmMessage.setMessageBody(new TextMessageBody((cmMessage.getFromNick() == null? cmMessage.getFrom():cmMessage.getFromNick()) + "邀请"+stringBuilder.toString()+"加入了群聊 "));
						}
						break;
					case beadmin:
						ArrayList<CMMember> adminMembers = new ArrayList<CMMember>();
						List<MUCUser.Item> adminItems  = mucUser.getItems();
						for (MUCUser.Item member : adminItems) {
							adminMembers.add(new CMMember(SdkUtils.getAddressFromString(member.getJid(),false),member.getNick()));

						}
						// Here item serves as the actor of the change, and its actor or actor nick
						// is named in the notice.
						handleAdminChangedMessage(cmMessage, item, from,adminMembers,true);
						cmMessage.setMessageBody(new TextMessageBody(buildAdminChangeText(adminMembers,item,true)));
						break;
					case admincanceled:
						ArrayList<CMMember> notAdminMembers = new ArrayList<CMMember>();
						List<MUCUser.Item> notAdminItems  = mucUser.getItems();
						for (MUCUser.Item member : notAdminItems) {
							notAdminMembers.add(new CMMember(SdkUtils.getAddressFromString(member.getJid(),false),member.getNick()));

						}
						handleAdminChangedMessage(cmMessage, item, from,notAdminMembers,false);
						cmMessage.setMessageBody(new TextMessageBody(buildAdminChangeText(notAdminMembers,item,false)));
						break;
					case beapproved:
						String bodyApproved = SdkUtils.getShowName(buildMessage)+"同意你加入群聊";
						cmMessage.setMessageBody(new TextMessageBody(bodyApproved + ""));
						handleJoinRequestMessage(cmMessage, item, JoinRequestMessage.Type.JoinRequestApproved,from,null);
						break;
					case berefused:
						String bodyRefused = SdkUtils.getShowName(buildMessage)+"拒绝你加入群聊";
						cmMessage.setMessageBody(new TextMessageBody(bodyRefused + ""));
						handleJoinRequestMessage(cmMessage, item, JoinRequestMessage.Type.JoinRequestDeclined, from,mucUser.getRefuseReason());
						break;
					case bekicked:
						CMMember leaveMember = handleKickMemberMessage(cmMessage, item, from);

						// Unlike the other cases, this falls back to the packet's raw from
						// attribute rather than cmMessage.getFrom when there is no nick.
						cmMessage.setMessageBody(new TextMessageBody(
								(cmMessage.getFromNick() == null ? buildMessage.getFrom() : cmMessage.getFromNick()) + "将"
										+ leaveMember.getMemberNick() + "移出了该群"));
						break;
					case roomdestroyed:
						handleGroupDestroyedMessage(cmMessage, mucUser, from);

						cmMessage.setMessageBody(new TextMessageBody("该群已被"+(cmMessage.getFromNick() == null ? cmMessage.getFrom() : cmMessage.getFromNick())+"解散"));
						break;
					case inviting:
						// The three invitation cases set no body here; their content comes only
						// from handleInvitationMessage.
						handleInvitationMessage(cmMessage, mucUser, InvitationMessage.Type.invitationReceived,from);

						break;
					case invitationaccepted:
						handleInvitationMessage(cmMessage, mucUser, InvitationMessage.Type.invitationAccpted,from);

						break;
					case invitationdeclined:
						handleInvitationMessage(cmMessage, mucUser, InvitationMessage.Type.invitationDeclined,from);

						break;
					case exited:
						handleExitGroupMessage(cmMessage, item, from);

						cmMessage.setMessageBody(new TextMessageBody((cmMessage.getFromNick()==null? buildMessage.getFrom():cmMessage.getFromNick())+"退出了该群"));
						break;
					default:
						break;
					}
				}
			}
		}

		return cmMessage;
	}

	/**
	 * Returns null when no message element is found or when any exception is thrown, since
	 * exceptions are caught and printed. Only the first message element is converted; anything
	 * after it is not read.
	 */
	public static CMMessage resovleMessageXML(String packet) {
		XmlPullParser parser;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();

			// Smack's parseMessage picks extension providers by element namespace, which needs
			// namespace processing to be on.
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
			parser.setInput(new StringReader(packet));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for non-tag events, so it is only dereferenced under START_TAG.
				String parseName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parseName.equals("message")) {
						Message message = PacketParserUtils.parseMessage(parser);
						return convertToCMMessage(message);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	




}
