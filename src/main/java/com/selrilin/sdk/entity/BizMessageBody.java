/*
 * Carries a custom business message made of a required business type and an optional text payload.
 * It is written as a Smack packet extension under element x in its namespace. toXML wraps the type
 * and payload in a msg block with a fixed msg_id, and getContent returns the payload.
 */
package com.selrilin.sdk.entity;

import android.os.Parcel;

import com.selrilin.sdk.entity.messagebody.MessageBody;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class BizMessageBody extends MessageBody implements PacketExtension {

	public static final String ELEMENT_NAME = "x";
	public static final String NAMESPACE = "http://jabber.org/protocol/pubacct";
	private String bizType;
	private String extraData;// 自定义业务消息中的msg_content数据
	private String to;// 接收方账号

	/**
	 * 
	 * @param bizType
	 *            自定义业务类型
	 * @param extraData
	 *            自定义业务类型内容
	 */
	protected BizMessageBody(String bizType, String extraData) {
		super();
		this.bizType = bizType;
		// A null type is rejected at construction, while a null payload becomes an empty string,
		// so toXML never passes null to the XML escaper.
		if (this.bizType == null) {
			throw new IllegalArgumentException("bizType cannot be null");
		}
		this.extraData = extraData != null ? extraData : "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String getContent() {
		return getExtraData();
	}

	public String getExtraData() {
		return extraData;
	}

	public String getTo() {
		return to;
	}

	/**
	 * Produces x, then msg, then msgbiztype, msg_id and msg_content in that order, closing each
	 * element it opened.
	 */
	@Override
	public CharSequence toXML() {
		StringBuilder builder = new StringBuilder();

		builder.append("<").append(getElementName()).append(" xmlns=\"")
				.append(NAMESPACE).append("\">");
		{
			builder.append("<msg>");
			{
				builder.append("<msgbiztype>").append(bizType)
						.append("</msgbiztype>"); // 消息类型
				builder.append("<msg_id>").append("PADATA_MSG")
						.append("</msg_id>");
				// Only the payload is escaped here; a payload a<b is written as
				// <msg_content>a&lt;b</msg_content>.
				builder.append("<msg_content>")
						.append(StringUtils.escapeForXML(extraData))
						.append("</msg_content>");
			}
			builder.append("</msg>");
		}
		builder.append("</").append(getElementName()).append(">");
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
