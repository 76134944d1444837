/*
 * Row model for a conversation list read from a database Cursor whose columns follow
 * S_CM_CONVERSATION_COLUMNS. Both the Cursor constructor and refresh copy the id, type, date,
 * counts, last message content, status, content type and recipient name from the current row into
 * fields. compareTo orders conversations newest first by mDate, and the top flag is set only
 * through setTopConversation.
 */
package com.cmcc.inspace.selrilin.message;

import android.database.Cursor;

public class Conversation implements Comparable{
    /** Conversation Column. */
    public static final String[] S_CM_CONVERSATION_COLUMNS = new String[]
            { "_id", "_dest_user_id", "_chat_type", "_last_msg_content", "_total_count", "_unread_count", "_last_message_time", "_last_msg_status", "_last_msg_type", "_top" , "_dest_user_name"};

    /**
     * The CM_ constants are indexes into S_CM_CONVERSATION_COLUMNS and into cursors queried with
     * it; index 9, the top flag, is not read by the constructor or refresh.
     */
    public static final int CM_ID = 0;

    public static final int CM_RECIPIENT_ID = 1;

    public static final int CM_TYPE = 2;

    public static final int CM_MSG_CONTENT = 3;

    public static final int CM_TOTAL_COUNT = 4;

    public static final int CM_UNREAD_COUNT = 5;

    public static final int CM_DATE = 6;

    public static final int CM_MSG_STATUS = 7;

    public static final int CM_MSG_CONTENT_TYPE = 8;

    public static final int CM_TOP = 9;

    /**
     * Index 10 is the _dest_user_name column, which is read into mAddress.
     */
    public static final int CM_RECIPIENT_ADDRESS = 10;

    private int mId;

    /**
     * A type and status of -1 and a date of 0 remain when the object is built from a null or
     * closed cursor.
     */
    private int mType = -1;

    private int mMsgSendRecv;

    private int mMsgStatus = -1;

    private int mTotalCount;

    private int mUnreadCount;

    private int mMsgContentType;

    private long mDate = 0;

    private String mMsgContent;

    private boolean mTop;

    private String mAddress;

    private boolean mHide;

    private String[] members;

    public String[] getMembers() {
        return members;
    }

    public void setMembers(String[] members) {
        this.members = members;
    }

    public String getRecipientAddress() {
        return mAddress;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public int getMessageStatus() {
        return mMsgStatus;
    }

    public long getDate() {
        return mDate;
    }

    /**
     * 此处要做容错处理
     *
     * @return
     */
    public String getMessageContent() {
        // A null content value becomes an empty string.
        return mMsgContent == null ? "" : mMsgContent;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public int getMessageType() {
        return mMsgContentType;
    }

    public boolean isTopConversation() {
        return mTop;
    }

    /**
     * Unboxing a null Boolean throws NullPointerException.
     */
    public void setTopConversation(Boolean isTop) {
        mTop = isTop;
    }

    /**
     * Re-reads the cursor's current row into this object using the same columns as the Cursor
     * constructor, so the cursor must already sit on a row. A null or closed cursor leaves every
     * field unchanged.
     */
    public void refresh(Cursor cursor) {
        if(cursor==null||cursor.isClosed())
            return;
        // Index 0 is CM_ID.
        mId = cursor.getInt(0);
        mType = cursor.getInt(CM_TYPE);
        mDate = cursor.getLong(CM_DATE);
        mTotalCount = cursor.getInt(CM_TOTAL_COUNT);
        mMsgContent = cursor.getString(CM_MSG_CONTENT);
        mMsgStatus = cursor.getInt(CM_MSG_STATUS);
        mUnreadCount = cursor.getInt(CM_UNREAD_COUNT);
        mMsgContentType = cursor.getInt(CM_MSG_CONTENT_TYPE);
        mAddress = cursor.getString(CM_RECIPIENT_ADDRESS);
    }

    @Override
    public int compareTo(Object o) {
        Conversation conversation = (Conversation)o;
        if (mDate == conversation.mDate) {
            return 0;
        } else {
            return mDate > conversation.mDate ? -1 : 1;
        }
    }

    public Conversation(){};

    public Conversation(Cursor cursor) {
        if(cursor==null||cursor.isClosed())
            return;
        mId = cursor.getInt(CM_ID);
        mType = cursor.getInt(CM_TYPE);
        mDate = cursor.getLong(CM_DATE);
        mTotalCount = cursor.getInt(CM_TOTAL_COUNT);
        mMsgContent = cursor.getString(CM_MSG_CONTENT);
        mMsgStatus = cursor.getInt(CM_MSG_STATUS);
        mUnreadCount = cursor.getInt(CM_UNREAD_COUNT);
        mMsgContentType = cursor.getInt(CM_MSG_CONTENT_TYPE);
        mAddress = cursor.getString(CM_RECIPIENT_ADDRESS);
    }
}
