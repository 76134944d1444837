/*
 * Holds one chat message: its ids, sender, receivers, direction, content and chat types, status,
 * times, progress, extras, group info, body and an optional attribute table. The two-argument and
 * list constructors set the content type from the body's class. The eight-argument constructor
 * takes every value as given. writeToParcel and the private Parcel constructor move the fields in
 * the same fixed order. buildBizMessage wraps a business payload in a chat type 2 message.
 */
package com.selrilin.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selrilin.sdk.entity.groupinfo.GroupInfo;
import com.selrilin.sdk.entity.messagebody.AtTextMessageBody;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.RichTextMessageBody;
import com.selrilin.sdk.entity.messagebody.SMSMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;
import com.selrilin.sdk.entity.messagebody.VoiceMailMessageBody;

import java.util.Hashtable;
import java.util.List;

/**
 * 保存单条聊天消息的实体类
 *
 */
public class CMMessage implements Parcelable {
    public static final int PREPARED = -1;

    public static final Parcelable.Creator<CMMessage> CREATOR = new CMMessageCreator();
    /**
     * 默认值-1,表示未初始化
     */
    private int id = -1;

    private String packetId;

    /**
     * 消息发送方
     */
    private String from;

    private String fromNick;

    /**
     * 消息接收方(群聊：有多个接收方，各个接收方之间通过空格进行连接；普通聊天，则只有一个接收方)
     */
    private String to;

    /**
     * 发送方向，取值为下列值之一： refer: {@link UniversalMessage#SEND} refer: {@link UniversalMessage#RECEIVE}
     * refer: {@link UniversalMessage#FORWARD}
     */
    private int sendOrRecv = 0;

    /**
     * Set by updateContentType from the body class or passed in directly; it stays 0 if neither
     * happens.
     */
    private int contentType;

    /**
     * Stays -1 until a constructor or setChatType sets it; the list constructor and
     * buildBizMessage use 2.
     */
    private int chatType = -1;

    /**
     * 消息状态，取值为下列值之一： refer: {@link UniversalMessage#PREPARED} refer:
     * {@link UniversalMessage#STATUS_NOT_SEND} refer: {@link UniversalMessage#STATUS_SENDING} refer:
     * {@link UniversalMessage#STATUS_SENDING} refer: {@link UniversalMessage#STATUS_READ}
     */
    private int status = 3;

    private long guid;

    private long time;

    private String extra;

    private GroupInfo groupInfo;

    /**
     * Marked transient, yet writeToParcel still writes it, because Parcel handling ignores that
     * modifier.
     */
    private transient int progress = 0;

    /**
     * 消息体
     */
    private MessageBody messageBody;

    /**
     * 扩展属性,实体类中不保存
     */
    private Hashtable<String, Object> attributes = null;


    public CMMessage(String packetId) {
        super();
        this.packetId = packetId;
    }

    /**
     * Constructor method
     *
     * @param chatType 聊天类型
     * @param to       非空
     * @param body     消息体
     */
    public CMMessage(int chatType, String to, MessageBody body) {
        super();

        this.chatType = chatType;

        this.to = to;



        // Stores the body and derives contentType from its class; an unknown or null body leaves
        // contentType at its default 0.
        updateContentType(body);
    }

    /**
     * 群聊消息，多个接收方之间以空格连接
     */
    public CMMessage(List<String> to, MessageBody body) {
        super();
        // A null or empty list throws IllegalArgumentException, and a null or empty entry throws
        // NullPointerException, so no partial message is built. Receivers are joined with spaces:
        // ["a", "b"] gives "a b " and the trailing space is removed, giving "a b".
        if (to != null && !to.isEmpty()) {

            StringBuilder builder = new StringBuilder();
            for (String item : to) {
                if (TextUtils.isEmpty(item)) {
                    throw new NullPointerException("接收者中存在为空的对象");
                }
                builder.append(item + " ");
            }
            builder.deleteCharAt(builder.length() - 1);

            // A receiver list always marks the message as chat type 2, even when it holds a single
            // entry.
            chatType = 2;
            this.to = builder.toString();
        } else {
            throw new IllegalArgumentException("接收者不能为空");
        }
        updateContentType(body);
    }


    /**
     * message param array
     *
     * @param to          非空
     * @param body        消息体
     * @param id          消息id
     * @param sendOrRecv  消息发送方向  refer: {@link UniversalMessage#SEND} refer:
     *                    {@link UniversalMessage#RECEIVE} refer: {@link UniversalMessage#FORWARD}
     * @param contentType 消息格式
     * @param status      消息状态(refer: {@link UniversalMessage#PREPARED} refer:
     *                    {@link UniversalMessage#STATUS_NOT_SEND} refer: {@link UniversalMessage#STATUS_SENDING}
     *                    refer: {@link UniversalMessage#STATUS_SENDING} refer: {@link UniversalMessage#STATUS_READ}
     * @param time        消息发送/接收的时间 (unix timestamp)
     */
    public CMMessage(int chatType, String to, MessageBody messageBody, int id, int sendOrRecv, int contentType,
                     int status, long time) {
        // Unlike the other body constructors, this one skips updateContentType, so the stored
        // contentType is the one given even if it disagrees with the body class.
        super();
        this.chatType = chatType;

        this.to = to;
        this.messageBody = messageBody;
        this.id = id;
        this.sendOrRecv = sendOrRecv;
        this.contentType = contentType;
        this.status = status;
        this.time = time;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. The attribute table is always created here, so an
     * unparcelled message has a non-null, possibly empty table.
     */
    private CMMessage(Parcel source) {
        this.id = source.readInt();
        this.packetId = source.readString();
        this.from = source.readString();
        this.fromNick = source.readString();
        this.to = source.readString();
        this.sendOrRecv = source.readInt();
        this.contentType = source.readInt();
        this.chatType = source.readInt();
        this.status = source.readInt();
        this.guid = source.readLong();
        this.time = source.readLong();
        this.progress = source.readInt();
        this.extra = source.readString();
        // Body and group info are read with class loaders passed in, so their concrete Parcelable
        // classes can be found and rebuilt.
        this.messageBody = source.readParcelable(CMMessage.class.getClassLoader());
        this.groupInfo = source.readParcelable(GroupInfo.class.getClassLoader());
        attributes = new Hashtable<String, Object>();
        source.readMap(attributes, null);
    }

    /**
     * The checks run in order and the first match wins; BizMessageBody is sent as plain text, code
     * 0. The body is stored before the checks, so an unmatched body is still kept while
     * contentType stays unchanged.
     */
    private void updateContentType(MessageBody m) {
        int contentType = -1;
        messageBody = m;
        if (m instanceof TextMessageBody || m instanceof BizMessageBody) {
            contentType = 0; // 文本
        } else if (m instanceof RichTextMessageBody) {
            contentType = 13; // 富文本
        } else if (m instanceof AtTextMessageBody) {
            contentType = 11; // @文本
        } else if (m instanceof SMSMessageBody) {
            contentType = 8; // 短信
        } else if (m instanceof AudioMessageBody) {
            contentType = 2; // 语音
        } else if (m instanceof ImageMessageBody) {
            contentType = 1; // 图片
        } else if (m instanceof VideoMessageBody) {
            contentType = 4; // 视频
        } else if (m instanceof VoiceMailMessageBody) {
            contentType = 9; // 语音信箱
        } else if (m instanceof LocationMessageBody) {
            contentType = 10; // 位置
        } else if (m instanceof FileMessageBody) {
            contentType = 6; // 文件
        } else {
            return;
        }
        this.contentType = contentType;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null both when no attribute was ever set and when the key is absent.
     */
    public Object getAttribute(String key) {
        if (attributes == null) {
            return null;
        }
        return attributes.get(key);
    }

    /**
     * Method description
     *
     * @return Return {@link #chatType}
     */
    public int getChatType() {
        return chatType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getExtra() {
        return extra;
    }

    public String getFrom() {
        return from;
    }

    public String getFromNick() {
        return fromNick;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public long getGuid() {
        return guid;
    }

    /**
     * @return Return {@link #id}
     */
    public int getId() {
        return id;
    }

    /**
     * Method description
     *
     * @return Return {@link #messageBody}
     */
    public MessageBody getMessageBody() {
        // A null body yields a new empty anonymous MessageBody on each call; it is never stored,
        // so callers need no null check, but any change made to it is lost.
        if (messageBody == null) {
            return new MessageBody() {
            };
        }
        return messageBody;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @return Return {@link #sendOrRecv}
     */
    public int getSendOrRecv() {
        return sendOrRecv;
    }

    /**
     * 获取消息状态
     *
     * @return Return {@link #status}
     */
    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    /**
     * @return Return {@link #to}
     */
    public String getTo() {
        return to;
    }

    /**
     * Creates the table on first use; Hashtable throws NullPointerException for a null key or
     * value.
     */
    public void setAttribute(String key, Object value) {
        if (attributes == null) {
            attributes = new Hashtable<String, Object>();
        }
        attributes.put(key, value);
    }

    /**
     * 设置一条单条消息的发送方式
     *
     * @param chatType
     * @see EnumMessageChatType
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setGroupInfo(GroupInfo group) {
        this.groupInfo = group;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unlike the constructors, replacing the body here does not update contentType.
     */
    public void setMessageBody(MessageBody messageBody) {
        this.messageBody = messageBody;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Caps progress at 99, so setProgress(100) or setProgress(150) stores 99; values below 0 pass
     * through unchanged.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            progress = 99;
        }
        this.progress = progress;
    }

    public void setSendOrRecv(int sendOrRecv) {
        this.sendOrRecv = sendOrRecv;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * The order here must match the Parcel constructor field for field, including the trailing
     * attribute map.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeString(this.packetId);
        dest.writeString(this.from);
        dest.writeString(this.fromNick);
        dest.writeString(this.to);
        dest.writeInt(this.sendOrRecv);
        dest.writeInt(this.contentType);
        dest.writeInt(this.chatType);
        dest.writeInt(this.status);
        dest.writeLong(this.guid);
        dest.writeLong(this.time);
        dest.writeInt(this.progress);
        dest.writeString(this.extra);
        dest.writeParcelable(this.messageBody, flags);
        dest.writeParcelable(groupInfo, flags);
        dest.writeMap(attributes);
    }

    /**
     * Builds a chat type 2 message for a single receiver around a BizMessageBody. A null bizType
     * throws IllegalArgumentException from that body, and updateContentType sets contentType to 0.
     */
    public static CMMessage buildBizMessage(String to, String bizType, String bizMessage) {
        return new CMMessage(2, to, new BizMessageBody(bizType, bizMessage));
    }

}
