/*
 * Defines the content-provider contract for the chat database. It gives the provider authority and
 * its base content URI. For each table (users, recipients, groups, conversations, messages) it
 * lists the column names, the integer codes stored in some of those columns, and a per-table
 * content URI. Each nested class builds its CONTENT_URI by appending its TABLE_NAME to
 * AUTHORITY_URI when that class is first initialised. Callers such as CMDao pass these URIs and
 * column names straight to a ContentResolver.
 */
package com.cmcc.inspace.db;

import android.net.Uri;

public class CMContract {
	
	public static String DB_PREFIX = "im_";
	/**
	 * Authority the provider must be registered under for these URIs to resolve; AUTHORITY_URI is
	 * built from it once at class initialisation, so reassigning this non-final field later leaves
	 * AUTHORITY_URI unchanged.
	 */
	public static String AUTHORITY = "com.cmcc.inspace.db.provider";
	public static Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	
	public static void initUser(String username){

	}
	
	/**
	 * 联系人表
	 */
	public static class User {
		/**
		 * Each constant is the literal column name in the users table, prefixed with an
		 * underscore.
		 */
		public static final String _ID = "_id";
		public static final String _USER_NAME = "_user_name";
		public static final String _NAME = "_name";
		public static final String _HEADER = "_header";
		public static final String _UNREAD_MSG_COUNT = "_unread_msg_count";
		/** 用来显示搜索页面Item类型的字段 */
		public static final String _USER_TYPE = "_user_type";
		/**
		 * 消息接收类型(0为没有任何消息提示1为有消息提示)
		 */
		public static final String _WEATHER_ACCEPT_MESSAGE = "_weather_accept_message";
		
		/** 是否是好友 */
		public static final String _IS_FRIEND = "_is_friend";
		/** 申请好友和系统消息开头栏目 */
		public static final int TYPE_APPLY_AND_NOTIFY = 0;
		/** 群聊开头栏目 */
		public static final int TYPE_GROUP_CHAT = 1;
		/** 公共帐号开头栏目 */
		public static final int TYPE_NORMAL_USER = 2;
		/** 自己 */
		public static final int TYPE_MYSELF = 3;
		/** 默认类型 */
		public static final int TYPE_DEFAULT = 4;
		/** 团队名开头栏目 */
		public static final int TYPE_TEAM_LEADER = 5;
		/** 团队名开头栏目 */
		public static final int TYPE_TEAM_MATE = 6;

		/**
		 * Stored values for the _WEATHER_ACCEPT_MESSAGE column.
		 */
		public static final int ACCEPT_MESSAGE = 1;
		public static final int NOT_ACCEPT_MESSAGE = 0;
		/**
		 * Stored values for the _IS_FRIEND column.
		 */
		public static final int FRIEND = 1;//是好友
		public static final int NOT_FRIEND = 0;//不是好友
		/**
		 * Not final, but CONTENT_URI below copies it when User is initialised, so a later
		 * reassignment would not change the URI.
		 */
		public static String TABLE_NAME = "users";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI , TABLE_NAME);
	}
	
	/**
	 * Recipient table mapping a chat address to its nickname, type, extra data and notification
	 * flag; CMDao looks rows up by _ADDRESS and reads _ADDRESS_NICK.
	 */
	public static class Recipient {
		
		public static final String _ID = "_id";
		public static final String _ADDRESS = "_address";
		public static final String _ADDRESS_NICK = "_address_nick";
		public static final String _ADDRESS_TYPE = "_address_type";
		public static final String _ADDRESS_EXTRA = "_address_extra"; // 简单集合，以英文逗号分隔
		public static final String _NOTIFY = "_notify";
		/**
		 * Codes 0 to 3 distinguish single, group, multi-person and public-account recipients.
		 */
		public static final int TYPE_SINGLE = 0;
		public static final int TYPE_GROUP = 1;
		public static final int TYPE_MULTI = 2;//多人聊天
		public static final int TYPE_PUBLIC_ACCOUNT = 3;//公众账号
		
		/**
		 * Stored values for the _NOTIFY column.
		 */
		public static final int NOT_NOTIFY = 0;
		public static final int NOTIFY = 1;
		
        /**
         * Copied into CONTENT_URI at class initialisation, like the other TABLE_NAME fields.
         */
        public static String TABLE_NAME = "recipient";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI , TABLE_NAME);
		
	}
	
	
	/**
	 * 群组表
	 */
	public static class Group {
		/**
		 * The group's own _GROUP_ID is a separate column from the row key _id.
		 */
		public static final String _ID = "_id";
		public static final String _GROUP_ID = "_group_id";
		public static final String _GROUP_NAME = "_group_name";
		public static final String _SUBJECT = "_subject";
		public static final String _PORTRAIT = "_portrait";
		public static final String _CHAIRMAN = "_chairman";
		public static final String _DESCRIPTION = "_description";
		/**
		 * Holds QUIT (1) or NOT_QUIT (0), defined below.
		 */
		public static final String _QUIT = "_quit";
		/**
		 * 接收类型 群信息免打扰(0为没有任何消息提示1为有消息提示)
		 */
		public static final String _WEATHER_ACCEPT_MESSAGE_NOTIFICATION = "_weather_accept_message_notification";
		public static final String _GROUPSTATE = "_groupstate";

		/**
		 * Stored values for _WEATHER_ACCEPT_MESSAGE_NOTIFICATION.
		 */
		public static final int ACCEPT_MESSAGE_NOTIFICATION = 1;
		public static final int NOT_ACCEPT_MESSAGE_NOTIFICATION = 0;
		public static final int QUIT = 1;
		public static final int NOT_QUIT = 0;
		/**
		 * A column name, although it sits among the value constants.
		 */
		public static final String _MEMBERS = "_members";
		public static String TABLE_NAME = "groups";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI , TABLE_NAME);
	}
	
	/**
	 * One row per chat partner, matched on _DEST_USER_ID; CMDao reads _TOTAL_COUNT and
	 * _UNREAD_COUNT from it and deletes it together with that partner's messages.
	 */
	public static class Conversation {
		
		//基础字段
		public static final String _ID = "_id";
		public static final String _CHAT_TYPE = "_chat_type";
		public static final String _DEST_USER_ID = "_dest_user_id";
		public static final String _DEST_USER_NAME = "_dest_user_name";
		public static final String _UNREAD_COUNT = "_unread_count";
		public static final String _TOTAL_COUNT = "_total_count";
		public static final String _LAST_MESSAGE_TIME = "_last_message_time";
		public static final String _MSG_SEND_RECV = "_msg_send_recv";
		public static final String _LAST_MSG_STATUS = "_last_msg_status";
		public static final String _LAST_MSG_SENDER = "_last_msg_sender";
		public static final String _LAST_MSG_TYPE = "_last_msg_type";
		public static final String _LAST_MSG_CONTENT = "_last_msg_content";
		public static final String _TOP = "_top";
		public static final String _HIDE = "_hide";
		
		public static String TABLE_NAME = "conversation";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI , TABLE_NAME);
	}
	
	/**
	 * Message rows are tied to a conversation through _DEST_USER_ID, the same key CMDao uses to
	 * page, list and delete them.
	 */
	public static class Message {
		
		//基础字段
		public static final String _ID = "_id";
		public static final String _DEST_USER_ID = "_dest_user_id";
		public static final String _STATUS = "_status";
		public static final String _RATIO = "_ratio";
		public static final String _DEST_USER_NAME = "_dest_user_name";
		public static final String _SYNC = "_sync";
		public static final String _HIDE = "_hide";
		public static final String _TIME = "_time";
		public static final String _READ = "_read";
		public static final String _GUID = "_guid";
		public static final String _PACKET_ID = "_packet_id";
		public static final String _CONTENT = "_content";
		public static final String _CONTENT_TYPE = "_content_type";
		public static final String _DURATION = "_duration";
		public static final String _SMALL_URL = "_small_url";
		public static final String _THUMBNAIL_URL = "_thumbnail_url";
		public static final String _SEND_RECV = "_send_recv";
		public static final String _LONGITUDE = "_longitude";
		public static final String _LATITUDE = "_latitude";
		public static final String _LOCATION_ADDRESS = "_location_address";
		public static final String _EMOTION = "_emotion";
		public static final String _ORIGINAL_URL = "_original_url";
		public static final String _FILELENGTH = "_filelength";
		public static final String _FILENAME = "_filename";

		public static String TABLE_NAME = "message";
		
		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI , TABLE_NAME);
	}
}
