/*
 * Converts incoming Smack XMPP packets into the SDK's CMMessage objects. initCMMessage fills a new
 * message with the packet id, time, guid and any extra data. handleChatMessage and
 * handleGroupChatMessage then set the chat type and a body, and delegate to applyFileExtension
 * when a file extension is attached. The group-event handlers copy the acting user and nickname
 * from MUC elements into the message and attach a GroupInfo subclass that describes the event.
 * handleSystemMessage works separately and turns an XML body into a SystemMessage.
 */
package com.selrilin.sdk.utils;

import android.text.TextUtils;

import com.selrilin.sdk.entity.CMGroup;
import com.selrilin.sdk.entity.CMMember;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.SystemMessage;
import com.selrilin.sdk.entity.groupinfo.AddMembersMessage;
import com.selrilin.sdk.entity.groupinfo.AdminChangedMessage;
import com.selrilin.sdk.entity.groupinfo.CreateGroupMessage;
import com.selrilin.sdk.entity.groupinfo.ExitGroupMessage;
import com.selrilin.sdk.entity.groupinfo.GroupDestroyedMessage;
import com.selrilin.sdk.entity.groupinfo.GroupInfo;
import com.selrilin.sdk.entity.groupinfo.InvitationMessage;
import com.selrilin.sdk.entity.groupinfo.JoinRequestMessage;
import com.selrilin.sdk.entity.groupinfo.KickMemberMessage;
import com.selrilin.sdk.entity.groupinfo.NickChangedMessage;
import com.selrilin.sdk.entity.groupinfo.OwnerChangedMessage;
import com.selrilin.sdk.entity.groupinfo.SetNameMessage;
import com.selrilin.sdk.entity.messagebody.AtTextMessageBody;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.RichTextMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;
import com.selrilin.sdk.extentions.AtMessageExtention;
import com.selrilin.sdk.extentions.ExtraMessageData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every helper is static except handleSystemMessage, which is an instance method, so only that one
 * needs an instance of this class.
 */
public class BaseMessageParserUtil {
	private MyLogger logger = MyLogger.getLogger("BaseMessageParserUtil");

	/**
	 * Reads the fileType attribute as an integer, stores it as the content type, and builds the
	 * matching body. Codes -1 and 1 give an image body, 2 audio, 4 video, 6 file, 10 location and
	 * 13 rich text. Any other code, such as 0, leaves the existing body untouched. The cast
	 * assumes the extension was parsed as a DefaultPacketExtension, and a missing or non-numeric
	 * fileType makes Integer.valueOf throw before any body is built.
	 */
	private static void applyFileExtension(PacketExtension extension,
			CMMessage message) {

		DefaultPacketExtension fileExtension = (DefaultPacketExtension) extension;
		message.setContentType(Integer.valueOf(fileExtension
				.getValue("fileType")));
		MessageBody msgBody = null;
		boolean delay = false;
		// 0为纯文本类型，不用处理
		switch (message.getContentType()) {
		case -1:
			delay = true;
			msgBody = new ImageMessageBody(fileExtension.getValue("fileName"),
					fileExtension.getValue("original_link"),
					fileExtension.getValue("middle_link"),
					fileExtension.getValue("small_link"));
			// Each numeric field is parsed in its own try, so one bad value falls back on its own:
			// a missing or malformed length becomes 0, and a missing or malformed height or width
			// becomes 100.
			try {
				((ImageMessageBody) msgBody).setFileLength(Long
						.valueOf(fileExtension.getValue("fileLength")));
			} catch (Exception e) {
				((ImageMessageBody) msgBody).setFileLength(0);
				;
			}
			try {
				((ImageMessageBody) msgBody).setHeight(Integer
						.valueOf(fileExtension.getValue("height")));
			} catch (Exception e) {
				((ImageMessageBody) msgBody).setHeight(100);
			}
			try {
				((ImageMessageBody) msgBody).setWidth(Integer
						.valueOf(fileExtension.getValue("width")));
			} catch (Exception e) {
				((ImageMessageBody) msgBody).setWidth(100);
			}
			break;
		case 1:
			delay = true;
			msgBody = new ImageMessageBody(fileExtension.getValue("fileName"),
					fileExtension.getValue("original_link"),
					fileExtension.getValue("middle_link"),
					fileExtension.getValue("small_link"));
			try {
				((ImageMessageBody) msgBody).setFileLength(Long
						.valueOf(fileExtension.getValue("fileLength")));
			} catch (Exception e) {
				((ImageMessageBody) msgBody).setFileLength(0);
				;
			}
			try {
				((ImageMessageBody) msgBody).setHeight(Integer
						.valueOf(fileExtension.getValue("height")));
			} catch (Exception e) {
				((ImageMessageBody) msgBody).setHeight(100);
			}
			try {
				((ImageMessageBody) msgBody).setWidth(Integer
						.valueOf(fileExtension.getValue("width")));
			} catch (Exception e) {
				((ImageMessageBody) msgBody).setWidth(100);
			}
			break;
		case 2:
			String audioDuration = fileExtension.getValue("duration");
			String audioLength = fileExtension.getValue("fileLength");
			// A null duration or length becomes 0; a value that is present is parsed with
			// Integer.valueOf.
			msgBody = new AudioMessageBody(fileExtension.getValue("fileName"),
					fileExtension.getValue("original_link"),
					audioDuration == null ? 0 : Integer
							.valueOf(audioDuration));
			((AudioMessageBody) msgBody).setFileLength(audioLength == null ? 0
					: Integer.valueOf(audioLength));
			break;
		case 10:
			// Latitude and longitude are parsed with Double.parseDouble outside any try, so both
			// must be numeric strings. The remaining fields use the same per-field fallbacks as
			// the image case, and failures on fileName or the original link are ignored.
			msgBody = new LocationMessageBody(Double.parseDouble(fileExtension
					.getValue("latitude")), Double.parseDouble(fileExtension
					.getValue("longitude")),
					fileExtension.getValue("location_desc"), null);
			delay = true;
			try {
				((LocationMessageBody) msgBody).setFileLength(Long
						.valueOf(fileExtension.getValue("fileLength")));
			} catch (Exception e) {
				((LocationMessageBody) msgBody).setFileLength(0);
				;
			}
			try {
				((LocationMessageBody) msgBody).setHeight(Integer
						.valueOf(fileExtension.getValue("height")));
			} catch (Exception e) {
				((LocationMessageBody) msgBody).setHeight(100);
			}
			try {
				((LocationMessageBody) msgBody).setWidth(Integer
						.valueOf(fileExtension.getValue("width")));
			} catch (Exception e) {
				((LocationMessageBody) msgBody).setWidth(100);
			}
			try {
				((LocationMessageBody) msgBody).setFileName(fileExtension
						.getValue("fileName"));
			} catch (Exception e) {
			}
			try {
				((LocationMessageBody) msgBody).setOriginalUri(fileExtension
						.getValue("original_link"));
			} catch (Exception e) {
			}
			break;
		case 4:
			delay = true;
			String videoDuration = fileExtension.getValue("duration");
			String videoSize = fileExtension.getValue("fileLength");
			// An empty or null size or duration is replaced by "0" before parsing, so either one
			// missing gives a zero field.
			if (TextUtils.isEmpty(videoSize)) {
				videoSize = "0";
			}
			if (TextUtils.isEmpty(videoDuration)) {
				videoDuration = "0";
			}
			msgBody = new VideoMessageBody(fileExtension.getValue("fileName"),
					fileExtension.getValue("original_link"),
					fileExtension.getValue("middle_link"),
					videoSize == null ? 0 : Integer.valueOf(videoSize),
					videoDuration == null ? 0 : Integer.valueOf(videoDuration));
			break;
		case 6:
			// A missing or non-numeric length leaves filesize at 0 rather than failing the whole
			// message.
			long filesize = 0;
			try {
				filesize = Long.valueOf(fileExtension.getValue("fileLength"));
			} catch (Exception e) {

			}
			msgBody = new FileMessageBody(fileExtension.getValue("fileName"),
					filesize, fileExtension.getValue("original_link"));
			break;

		case 13:
			msgBody = new RichTextMessageBody(
					fileExtension.getValue("title"),
					fileExtension.getValue("webSite"),
					fileExtension.getValue("summary"),
					fileExtension.getValue("iconUrl"));
			break;
		}
		// A body is attached only when a known content type was matched. For the image, location
		// and video cases the thread first sleeps 500 ms.
		if (msgBody != null) {
			if (delay) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			message.setMessageBody(msgBody);
		}
	}

	/**
	 * The sender is the address derived from the item's actor, and the member list comes from the
	 * caller already built.
	 */
	protected static void handleAddMembersMessage(CMMessage cmMessage,
			MUCUser mucUser, String groupId, ArrayList<CMMember> members) {
		MUCUser.Item mucItem = mucUser.getItem();
		cmMessage.setFrom(SdkUtils.getAddressFromString(mucItem.getActor(),
				false));
		cmMessage.setFromNick(mucItem.getActorNick());
		cmMessage.setGroupInfo(new AddMembersMessage(groupId, members));
	}

	protected static void handleAdminChangedMessage(CMMessage message,
			MUCUser.Item mucItem, String groupId,
			List<CMMember> memberAffectedList, boolean isAdmin) {
		message.setFrom(SdkUtils.getAddressFromString(mucItem.getActor(), false));
		message.setFromNick(mucItem.getActorNick());
		message.setGroupInfo(new AdminChangedMessage(groupId,
				memberAffectedList, isAdmin));
	}

	/**
	 * One-to-one messages get chat type 0. A file extension under element x in namespace
	 * jabber:x:fileMessageExtention decides the body; otherwise the plain body text becomes a
	 * content type 0 text body.
	 */
	protected static void handleChatMessage(Message smackMessage,
			CMMessage cmMessage) {
		cmMessage.setChatType(0);
		PacketExtension extension = smackMessage.getExtension("x",
				"jabber:x:fileMessageExtention");
		if (extension != null) {
			applyFileExtension(extension, cmMessage);
		} else {
			// 设置消息类型为0，纯文本消息
			cmMessage.setContentType(0);
			// getBody() must be non-null here, because toString() is called on it.
			cmMessage.setMessageBody(new TextMessageBody(smackMessage.getBody()
					.toString()));
		}
	}

	/**
	 * The first member in the group's list is treated as the owner, so the list must hold at least
	 * one member. The sender nick is filled only when the actor is that owner: actor u1 with owner
	 * u1 gives u1's nick, while actor u2 gives null.
	 */
	protected static void handleCreateGroupMessage(CMMessage cmMessage,
			CMGroup group) {
		CMMember owner = group.getMembers().get(0);
		cmMessage.setFrom(group.getActor());
		String actorNick = group.getActor().equals(owner.getMemberId()) ? owner
				.getMemberNick() : null;
		cmMessage.setFromNick(actorNick);
		cmMessage
				.setGroupInfo(new CreateGroupMessage(group.getGroupId(), group));
	}

	/**
	 * The leaving member is the sender, taken from the item's jid and nick rather than the actor
	 * fields that the kick and admin handlers use.
	 */
	protected static void handleExitGroupMessage(CMMessage cmMessage,
			MUCUser.Item item, String groupId) {
		// from
		cmMessage
				.setFrom(SdkUtils.getAddressFromString(item.getJid(), false));
		// setFromNick
		cmMessage.setFromNick(item.getNick());
		// setGroupInfo
		cmMessage.setGroupInfo(new ExitGroupMessage(groupId));
	}

	/**
	 * Group messages get chat type 1 and a GroupInfo keyed by the address parsed from the packet's
	 * from value with the true flag. A file extension takes precedence over an @ extension; with
	 * neither, the body is plain text of type 0.
	 */
	protected static void handleGroupChatMessage(Message smackMessage,
			CMMessage cmMessage) {
		cmMessage.setChatType(1);
		cmMessage.setGroupInfo(new GroupInfo(SdkUtils.getAddressFromString(
				smackMessage.getFrom(), true)));
		PacketExtension extension = smackMessage.getExtension("x",
				"jabber:x:fileMessageExtention");
		PacketExtension extensionAt = smackMessage.getExtension("x",
				"jabber:x:atMessageExtention");
		if (extension != null) {
			applyFileExtension(extension, cmMessage);
		} else if (extensionAt != null) {
			AtMessageExtention atMessageExtention = (AtMessageExtention) extensionAt;
			// Only the first entry of the @ list is used, and it holds names joined by ';', so
			// "u1;u2" gives [u1, u2]. If the local user's name from SdkUtils.myJid is among them,
			// the content type becomes 11; otherwise the content type is left as it was.
			String atUser = atMessageExtention.getatUsernames().get(0);
			String[] tempArray = atUser.split(";");
			String phoneNum = SdkUtils.getUserNameFromUserId(SdkUtils.myJid);
			List<String> memberList = Arrays.asList(tempArray);
			if (memberList.contains(phoneNum)) {
				cmMessage.setContentType(11);
			}
			// The full split list is kept on the body whether or not the local user is mentioned.
			cmMessage.setMessageBody(new AtTextMessageBody(smackMessage
					.getBody().toString(), memberList));
		} else {
			// 设置为0类型即可
			cmMessage.setContentType(0);
			cmMessage.setMessageBody(new TextMessageBody(smackMessage
					.getBody().toString()));
		}
	}

	/**
	 * Sender details come from the destroy element, not from an item.
	 */
	protected static void handleGroupDestroyedMessage(CMMessage cmMessage,
			MUCUser mucUser, String groupId) {
		MUCUser.Destroy mucDestroy = mucUser.getDestroy();
		cmMessage.setFrom(SdkUtils.getAddressFromString(mucDestroy.getJid(),
				false));
		cmMessage.setFromNick(mucDestroy.getNick());
		cmMessage.setGroupInfo(new GroupDestroyedMessage(groupId));
	}

	/**
	 * The operator arrives as a CMMember, so the sender fields come straight from it without any
	 * address parsing.
	 */
	protected static void handleGroupSetName(CMMessage message,
			CMMember operator, String groupId, String toName) {
		message.setFrom(operator.getMemberId());
		message.setFromNick(operator.getMemberNick());
		message.setGroupInfo(new SetNameMessage(groupId, toName));
	}

	/**
	 * Sender fields are read from the child element that the type names: invite, accept or
	 * decline. Only the received case rebuilds the message with the room name. Other types keep
	 * the two-argument message built first, and in the default branch the sender fields stay
	 * unset.
	 */
	protected static void handleInvitationMessage(CMMessage cmMessage,
			MUCUser mucUser, InvitationMessage.Type type, String groupId) {
		InvitationMessage invitationMessage = new InvitationMessage(groupId,
				type);
		switch (type) {
		case invitationReceived:
			invitationMessage = new InvitationMessage(groupId, type, mucUser
					.getInvite().getRoomName());

			cmMessage.setFrom(SdkUtils.getAddressFromString(mucUser.getInvite()
					.getFrom(), false));
			cmMessage.setFromNick(mucUser.getInvite().getNick());
			break;
		case invitationAccpted:

			cmMessage.setFrom(SdkUtils.getAddressFromString(mucUser.getAccept()
					.getFrom(), false));
			cmMessage.setFromNick(mucUser.getAccept().getNick());
			break;
		case invitationDeclined:

			cmMessage.setFrom(SdkUtils.getAddressFromString(mucUser
					.getDecline().getFrom(), false));
			cmMessage.setFromNick(mucUser.getDecline().getNick());
			break;
		default:
			break;
		}
		cmMessage.setGroupInfo(invitationMessage);
	}

	/**
	 * The requester is taken from the item's jid and nick, and the caller supplies the type and
	 * reason.
	 */
	protected static void handleJoinRequestMessage(CMMessage cmMessage,
			MUCUser.Item mucItem, JoinRequestMessage.Type type, String groupId,
			String reason) {
		JoinRequestMessage request1 = new JoinRequestMessage(groupId, type,
				reason);
		cmMessage
				.setFrom(SdkUtils.getAddressFromString(mucItem.getJid(), false));
		cmMessage.setFromNick(mucItem.getNick());
		cmMessage.setGroupInfo(request1);
	}

	/**
	 * The kicked member is built from the item's jid and nick, while the sender is the actor. That
	 * same member object is returned to the caller.
	 */
	protected static CMMember handleKickMemberMessage(CMMessage cmMessage,
			MUCUser.Item mucItem, String groupId) {
		CMMember member = new CMMember(SdkUtils.getAddressFromString(
				mucItem.getJid(), false), mucItem.getNick());
		cmMessage.setFrom(SdkUtils.getAddressFromString(mucItem.getActor(),
				false));
		cmMessage.setFromNick(mucItem.getActorNick());
		cmMessage.setGroupInfo(new KickMemberMessage(groupId, member));
		return member;
	}

	/**
	 * The new nick serves both as the sender nick and as the value recorded in the
	 * NickChangedMessage.
	 */
	protected static void handleNickChangedMessage(CMMessage cmMessage,
			String from, String fromNick, String groupId) {
		cmMessage.setFrom(from);
		cmMessage.setFromNick(fromNick);
		cmMessage.setGroupInfo(new NickChangedMessage(groupId, fromNick));
	}

	/**
	 * As in the kick handler, the actor becomes the sender and the new owner is built from the
	 * item's jid and nick; that member is returned.
	 */
	protected static CMMember handleOwnerChangedMessage(CMMessage cmMessage,
			MUCUser.Item mucItem, String groupId) {
		cmMessage.setFrom(SdkUtils.getAddressFromString(mucItem.getActor(),
				false));
		cmMessage.setFromNick(mucItem.getActorNick());
		CMMember newOwner = new CMMember(SdkUtils.getAddressFromString(
				mucItem.getJid(), false), mucItem.getNick());
		cmMessage.setGroupInfo(new OwnerChangedMessage(groupId, newOwner));
		return newOwner;
	}

	/**
	 * Extra data is copied only when an extension under element x in namespace
	 * jabber:x:message:extraData is present, and the cast assumes it was parsed as
	 * ExtraMessageData.
	 */
	public static CMMessage initCMMessage(Message message) {
		String packetid = message.getPacketID();
		CMMessage cmMesage = new CMMessage(packetid);
		cmMesage.setTime(message.getTimeStamp());
		cmMesage.setGuid(message.getGuid());
		ExtraMessageData extraMessageData = (ExtraMessageData) message
				.getExtension("x", "jabber:x:message:extraData");
		if (extraMessageData != null) {
			cmMesage.setExtra(extraMessageData.getExtraData());
		}
		return cmMesage;
	}

	/**
	 * Returns null for a null body; otherwise parses the body as XML in two passes. The first pass
	 * reads msgbiztype, msgid, msg_digest and msg_content. If a msgbiztype other than
	 * DEVELOPER_CENTER_PUSH appeared before msg_content, that content is stored and returned at
	 * once. Otherwise the loop stops at msg_content, and a second pass parses that text as XML.
	 */
	public SystemMessage handleSystemMessage(Message message) {
		String body = message.getBody();
		if (body == null)
			return null;
		String msgBiztype = null;
		String msgId = null;
		String originalFrom = message.getFrom();
		// The source is the part of the from address before the first '@', so "sys@host" gives
		// "sys".
		String[] fromParts = originalFrom.split("@");

		boolean isConsume = false;
		String content = "";
		// SystemMesg
		SystemMessage systemMessage = new SystemMessage(fromParts[0],
				message.getTimeStamp());
		if (body != null) {
			XmlPullParserFactory pullFactory;
			XmlPullParser xpp;
			try {
				pullFactory = XmlPullParserFactory.newInstance();
				xpp = pullFactory.newPullParser();
				xpp.setInput(new ByteArrayInputStream(body.getBytes()), "utf-8");
				int eventType = xpp.getEventType();
				boolean isContentPull = false;
				boolean isInnerPull = false;
				// isContentPull ends the first pass as soon as msg_content has been read, leaving
				// its text for the second pass.
				while (!isContentPull && eventType != XmlPullParser.END_DOCUMENT) {
					String nodeName = xpp.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Tag names in the first pass are matched without regard to case, while
						// the second pass matches title and content exactly.
						if (nodeName.equalsIgnoreCase("msgbiztype")) {
							msgBiztype = xpp.nextText();
							systemMessage.setType(msgBiztype);
							if (!msgBiztype
									.equals("DEVELOPER_CENTER_PUSH"))
								isInnerPull = true;

						} else if (nodeName.equalsIgnoreCase("msgid")) {
							msgId = xpp.nextText();
							systemMessage.setPacketId(msgId);
						} else if (nodeName.equalsIgnoreCase("msg_digest")) {
							String msgDigest = xpp.nextText();
							systemMessage.setTitle(msgDigest);
						} else if (nodeName.equalsIgnoreCase("msg_content")) {
							String msgContent = xpp.nextText();
							content = msgContent;
							if (isInnerPull) {
								systemMessage.setContent(msgContent);
								return systemMessage;
							}
							isContentPull = true;
						}

						break;
					case XmlPullParser.TEXT:
						break;
					case XmlPullParser.END_TAG:

						break;
					}
					eventType = xpp.next();
				}

				// The same parser is reused on the trimmed content text. For example,
				// <m><title>T</title><content>C</content></m> sets title T, replacing any
				// msg_digest title, and content C.
				xpp.setInput(new ByteArrayInputStream(content.toString().trim()
						.getBytes()), "utf-8");
				int eventType2 = xpp.getEventType();
				while (!isConsume && eventType2 != XmlPullParser.END_DOCUMENT) {
					String nodeName = xpp.getName();

					switch (eventType2) {
					case XmlPullParser.START_TAG:
						if ("title".equals(nodeName)) {
							systemMessage.setTitle(xpp.nextText());
						} else if ("content".equals(nodeName)) {
							systemMessage.setContent(xpp.nextText());
							// Reading content ends the second pass, so any later tags are ignored.
							isConsume = true;
						}
						break;
					}
					eventType2 = xpp.next();
				}
			} catch (XmlPullParserException e) {
				// Parse errors are only printed, and the message is returned with whatever fields
				// were set before the failure.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return systemMessage;
	}

}
