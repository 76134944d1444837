/*
 * Exposes three tables of an SQLCipher-encrypted database (recipients, conversations and messages)
 * through the Android ContentProvider API. A static UriMatcher maps each table URI and its numeric
 * item form to a code, and query, insert, update and delete switch on that code to choose the
 * table and, for item URIs, add an _id filter. The open helper sits in a static field shared by
 * every call; each entry point returns null or 0 while it is null, and close() clears it.
 * Conversation or message writes notify observers of both URIs, while recipient writes notify
 * none.
 */
package com.cmcc.inspace.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class CMProvider extends ContentProvider {
	private static final String TAG = "CMProvider";

	// Passphrase of the encrypted database.
	private static final String DB_KEY = "YOUR_DB_KEY";

	/**
	 * Resolves incoming URIs to the integer codes below; a URI with no registered pattern yields
	 * NO_MATCH, which query, insert, update and delete reject with IllegalArgumentException.
	 */
	private static final UriMatcher S_URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Shared by every provider method and by the static helpers; while it is null, reads return
	 * null and writes return 0 instead of touching the database.
	 */
	private static RcsDbHelper mDbHelper;
	/**
	 * Captured in onCreate so the change notifications and cursor notification URIs can reach the
	 * ContentResolver.
	 */
	private static Context sContext;

	private static String sCurrentUserName;
	public static void setupUser(String currentUserName) {
	}

	/**
	 * Synchronized so two callers cannot both close the same helper; after it runs, every provider
	 * call takes the early null or 0 return until a new helper is assigned.
	 */
	public static synchronized void close() {
		sCurrentUserName = null;
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}

	// Codes handled by insert/delete/update/query in this class.
	private static final int URI_RECIPIENT = 1;
	private static final int URI_RECIPIENT_ITEM = 2;
	private static final int URI_CONVERSATION = 3;
	private static final int URI_CONVERSATION_ITEM = 4;
	private static final int URI_MESSAGE = 5;
	private static final int URI_MESSAGE_ITEM = 6;

	private static final int URI_GROUP = 7;
	private static final int URI_GROUP_ITEM = 8;
	private static final int URI_CONTACT = 9;
	private static final int URI_CONTACT_LOCAL_LOOKUP = 10;
	private static final int URI_PROFILE = 11;
	private static final int URI_CALL = 12;

	private static final int URI_MAIL = 13;
	private static final int URI_CONTACT_LOOKUP = 14;
	private static final int URI_CONTACT_SETTING = 15;
	private static final int URI_CONTACT_ORGANIZATION = 16;
	private static final int URI_PMESSAGE = 17;
	private static final int URI_MEDIAARTICLE = 18;

	private static final int URI_MEDIABASIC = 19;
	private static final int URI_PCONVERSATION = 20;
	private static final int URI_PCONTACT = 21;
	private static final int URI_PCONVERSATION_PCONTACT = 22;
	private static final int URI_PMENU = 23;
	private static final int URI_PMENU_LIST = 24;

	private static final int URI_CONTACT_COLLECT = 25;
	private static final int URI_CONVERSATIONCONTACT = 26;
	private static final int URI_SEARCH = 27;
	private static final int URI_NOTIFICATION = 28;
	private static final int URI_CONTACT_VISIBILITY = 29;
	private static final int URI_SEARCH_CONTACT = 30;
	private static final int URI_APPROVALMESSAGE = 31;
	private static final int URI_APPROVALCONVERSATION = 32;
	private static final int URI_APPROVALCONVERSATION_PCONTACT = 33;
	private static final int URI_INVITEMESSAGE = 34;
	private static final int URI_INVITEMESSAGE_ITEM = 35;

	private static final int URI_USER = 36;
	private static final int URI_USER_ITEM = 37;

	private static final int URI_PHONERECORED = 40;
	private static final int URI_PHONERECORED_ITEM = 41;

	// 会议列表
	private static final int URI_MEETING = 42;
	// 会议单条记录（包含id的记录）
	private static final int URI_MEETING_ITEM = 43;

	static {

		// Each table gets a bare pattern for the whole table and a "/#" pattern, which matches
		// only a numeric segment, so the item branches can splice getPathSegments().get(1) into
		// SQL as a number.
		S_URI_MATCHER.addURI(CMContract.AUTHORITY, CMContract.Recipient.TABLE_NAME, URI_RECIPIENT);

		S_URI_MATCHER.addURI(CMContract.AUTHORITY, CMContract.Recipient.TABLE_NAME + "/#", URI_RECIPIENT_ITEM);

		S_URI_MATCHER.addURI(CMContract.AUTHORITY, CMContract.Conversation.TABLE_NAME, URI_CONVERSATION);

		S_URI_MATCHER.addURI(CMContract.AUTHORITY, CMContract.Conversation.TABLE_NAME + "/#", URI_CONVERSATION_ITEM);

		S_URI_MATCHER.addURI(CMContract.AUTHORITY, CMContract.Message.TABLE_NAME, URI_MESSAGE);

		S_URI_MATCHER.addURI(CMContract.AUTHORITY, CMContract.Message.TABLE_NAME + "/#", URI_MESSAGE_ITEM);


	}

	/**
	 * Creates the three tables on first open and, on any version change, drops everything and
	 * recreates it, so stored rows do not survive an upgrade.
	 */
	private static class RcsDbHelper extends SQLiteOpenHelper {

		public RcsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + CMContract.Recipient.TABLE_NAME
					+ "(_id INTEGER PRIMARY KEY, _address TEXT, _address_nick TEXT, _address_type INTEGER DEFAULT 0, _address_extra TEXT ,_notify INTEGER DEFAULT 1);");
			db.execSQL("CREATE TABLE " + CMContract.Conversation.TABLE_NAME
					+ "(_id INTEGER PRIMARY KEY, _chat_type INTEGER DEFAULT 0, _dest_user_id TEXT, _dest_user_name TEXT, _unread_count INTEGER DEFAULT 0, _total_count INTEGER DEFAULT 0, _last_message_time INTEGER, _msg_send_recv INTEGER, _last_msg_status INTEGER, _last_msg_sender TEXT, _last_msg_type INTEGER, _last_msg_content TEXT, _top INTEGER DEFAULT 0, _hide INTEGER DEFAULT 0);");
			db.execSQL("CREATE TABLE " + CMContract.Message.TABLE_NAME
					+ "(_id INTEGER PRIMARY KEY, _dest_user_id TEXT, _status INTEGER, _ratio TEXT, _dest_user_name TEXT, _sync INTEGER DEFAULT 0, _hide INTEGER DEFAULT 0, _time INTEGER, _read INTEGER DEFAULT 0, _guid TEXT, _packet_id TEXT, _content TEXT, _content_type INTEGER, _duration INTEGER, _small_url TEXT, _thumbnail_url TEXT, _send_recv INTEGER, _longitude TEXT, _latitude TEXT, _location_address TEXT, _emotion TEXT, _original_url TEXT, _filelength INTEGER, _filename TEXT);");
		}

		/**
		 * Ignores oldVersion and newVersion: every upgrade is a full wipe followed by onCreate,
		 * and the DROP ... IF EXISTS forms let it run whether or not each table or trigger exists.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + CMContract.Recipient.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + CMContract.Conversation.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + CMContract.Message.TABLE_NAME);
			db.execSQL("DROP TRIGGER IF EXISTS delete_pmessages_after_delete_pconversation");
			db.execSQL("DROP TRIGGER IF EXISTS delete_pmessages_after_delete_pcontact");
			db.execSQL("DROP TRIGGER IF EXISTS delete_media_after_delete_pmessage");
			db.execSQL("DROP TRIGGER IF EXISTS delete_psubmenulist_after_delete_pmenu");
			db.execSQL("DROP TRIGGER IF EXISTS delete_approvalmessage_after_delete_approvalconversation");
			onCreate(db);
		}
	}


	/**
	 * Returns a dir MIME type for a whole-table URI and an item type for an id URI, e.g.
	 * ".../message/7" gives "vnd.android.cursor.item/" plus the message table name; unmatched URIs
	 * give null.
	 */
	@Override
	public String getType(Uri uri) {
		int match = S_URI_MATCHER.match(uri);
		switch (match) {
		case URI_RECIPIENT:
			return "vnd.android.cursor.dir/" + CMContract.Recipient.TABLE_NAME;
		case URI_RECIPIENT_ITEM:
			return "vnd.android.cursor.item/" + CMContract.Recipient.TABLE_NAME;
		case URI_CONVERSATION:
			return "vnd.android.cursor.dir/" + CMContract.Conversation.TABLE_NAME;
		case URI_CONVERSATION_ITEM:
			return "vnd.android.cursor.item/" + CMContract.Conversation.TABLE_NAME;
		case URI_MESSAGE:
			return "vnd.android.cursor.dir/" + CMContract.Message.TABLE_NAME;
		case URI_MESSAGE_ITEM:
			return "vnd.android.cursor.item/" + CMContract.Message.TABLE_NAME;
		default:
			return null;
		}

	}

	/*
	 * Initialize the contentProvider
	 */
	@Override
	public boolean onCreate() {
		// Only the context is stored here; the database is opened lazily by the helper, with the
		// key, on the first read or write.
		sContext = getContext();
		return true;
	}

	/**
	 * Builds the query with SQLiteQueryBuilder so the item _id restriction is ANDed with any
	 * caller selection, and passes no GROUP BY or HAVING.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (mDbHelper == null) {
			return null;
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// Only conversation and message cursors get a notification URI, so only they refresh when
		// notifyChange fires; recipient cursors stay static.
		boolean notifyChanges = true;
		switch (S_URI_MATCHER.match(uri)) {

		case URI_RECIPIENT:
			builder.setTables(CMContract.Recipient.TABLE_NAME);
			notifyChanges = false;
			break;
		case URI_RECIPIENT_ITEM:
			builder.setTables(CMContract.Recipient.TABLE_NAME);
			// Segment 0 is the table name and segment 1 the numeric id guaranteed by the "/#"
			// pattern; for ".../recipient/3" this appends "_id=3".
			builder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			notifyChanges = false;
			break;
		case URI_CONVERSATION:

			builder.setTables(CMContract.Conversation.TABLE_NAME);
			break;
		case URI_CONVERSATION_ITEM:

			builder.setTables(CMContract.Conversation.TABLE_NAME);
			builder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case URI_MESSAGE:
			builder.setTables(CMContract.Message.TABLE_NAME);
			break;
		case URI_MESSAGE_ITEM:
			builder.setTables(CMContract.Message.TABLE_NAME);
			builder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Query unknown uri: " + uri);
		}

		SQLiteDatabase db = mDbHelper.getReadableDatabase(DB_KEY);

		Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		if (notifyChanges) {
			cursor.setNotificationUri(sContext.getContentResolver(), uri);
		}
		return cursor;
	}

	/**
	 * Runs the given SQL as-is with no bind arguments, so any literal inside it must already be
	 * quoted in the string; returns null while no helper is open.
	 */
	public static Cursor rawQuery(String sql) {
		if (mDbHelper == null) {
			return null;
		}

		SQLiteDatabase db = mDbHelper.getReadableDatabase(DB_KEY);

		return db.rawQuery(sql, null);
	}

	/**
	 * Only whole-table URIs are accepted; an item URI falls to the default branch and throws. The
	 * returned URI appends the new row id to the table's content URI, and SQLiteDatabase.insert
	 * reports a failed insert as id -1.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (mDbHelper == null) {
			return null;
		}
		Uri contentUri = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase(DB_KEY);

		long id;
		boolean notifyChanges = true;
		switch (S_URI_MATCHER.match(uri)) {

		case URI_RECIPIENT:
			id = db.insert(CMContract.Recipient.TABLE_NAME, null, values);
			contentUri = ContentUris.withAppendedId(CMContract.Recipient.CONTENT_URI, id);
			notifyChanges = false;
			break;
		case URI_CONVERSATION:
			id = db.insert(CMContract.Conversation.TABLE_NAME, null, values);
			contentUri = ContentUris.withAppendedId(CMContract.Conversation.CONTENT_URI, id);
			break;
		case URI_MESSAGE:
			id = db.insert(CMContract.Message.TABLE_NAME, null, values);
			contentUri = ContentUris.withAppendedId(CMContract.Message.CONTENT_URI, id);
			break;
		default:
			throw new IllegalArgumentException("Insert unknown uri: " + uri);
		}
		// A write to either table notifies both the conversation and message URIs, so observers of
		// one list also refresh when the other changes.
		if (notifyChanges) {
			sContext.getContentResolver().notifyChange(CMContract.Conversation.CONTENT_URI, null);
			sContext.getContentResolver().notifyChange(CMContract.Message.CONTENT_URI, null);
		}

		return contentUri;
	}

	/**
	 * Returns the number of rows removed; item URIs delete at most the one row with that _id,
	 * further narrowed by any caller selection.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (mDbHelper == null) {
			return 0;
		}

		SQLiteDatabase db = mDbHelper.getWritableDatabase(DB_KEY);

		int count = 0;
		StringBuilder sb = new StringBuilder();

		boolean notifyChanges = true;
		switch (S_URI_MATCHER.match(uri)) {
		case URI_RECIPIENT:
			count = db.delete(CMContract.Recipient.TABLE_NAME, selection, selectionArgs);
			notifyChanges = false;
			break;

		case URI_RECIPIENT_ITEM:
			// The caller's selection is wrapped in parentheses so an OR inside it cannot widen the
			// id filter: ".../message/5" with "_read=0" becomes "_id=5 AND (_read=0)".
			// selectionArgs still bind to placeholders in that part.
			sb.append("_id").append("=").append(uri.getPathSegments().get(1));
			if (!TextUtils.isEmpty(selection)) {
				sb.append(" AND (").append(selection).append(")");
			}
			count = db.delete(CMContract.Recipient.TABLE_NAME, sb.toString(), selectionArgs);
			notifyChanges = false;
			break;

		case URI_CONVERSATION:
			count = db.delete(CMContract.Conversation.TABLE_NAME, selection, selectionArgs);
			break;

		case URI_CONVERSATION_ITEM:
			sb.append("_id").append("=").append(uri.getPathSegments().get(1));
			if (!TextUtils.isEmpty(selection)) {
				sb.append(" AND (").append(selection).append(")");
			}
			count = db.delete(CMContract.Conversation.TABLE_NAME, sb.toString(), selectionArgs);

			break;
		case URI_MESSAGE:
			count = db.delete(CMContract.Message.TABLE_NAME, selection, selectionArgs);
			break;
		case URI_MESSAGE_ITEM:
			sb.append("_id").append("=").append(uri.getPathSegments().get(1));
			if (!TextUtils.isEmpty(selection)) {
				sb.append(" AND (").append(selection).append(")");
			}
			count = db.delete(CMContract.Message.TABLE_NAME, sb.toString(), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Delete unknown uri: " + uri);
		}
		if (notifyChanges) {
			sContext.getContentResolver().notifyChange(CMContract.Conversation.CONTENT_URI, null);
			sContext.getContentResolver().notifyChange(CMContract.Message.CONTENT_URI, null);
		}

		return count;
	}

	/**
	 * Mirrors delete: the same URI codes, the same "_id=N AND (selection)" construction for item
	 * URIs, and the same notification rule; it returns the number of rows changed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (mDbHelper == null) {
			return 0;
		}

		SQLiteDatabase db = mDbHelper.getWritableDatabase(DB_KEY);
		StringBuilder sb = new StringBuilder();
		int count = 0;

		boolean notifyChanges = true;
		switch (S_URI_MATCHER.match(uri)) {
		case URI_RECIPIENT:
			count = db.update(CMContract.Recipient.TABLE_NAME, values, selection, selectionArgs);
			notifyChanges = false;
			break;
		case URI_RECIPIENT_ITEM:
			sb.append("_id").append("=").append(uri.getPathSegments().get(1));
			if (!TextUtils.isEmpty(selection)) {
				sb.append(" AND (").append(selection).append(")");
			}
			count = db.update(CMContract.Recipient.TABLE_NAME, values, sb.toString(), selectionArgs);
			notifyChanges = false;
			break;
		case URI_CONVERSATION:
			count = db.update(CMContract.Conversation.TABLE_NAME, values, selection, selectionArgs);
			break;
		case URI_CONVERSATION_ITEM:
			sb.append("_id").append("=").append(uri.getPathSegments().get(1));
			if (!TextUtils.isEmpty(selection)) {
				sb.append(" AND (").append(selection).append(")");
			}
			count = db.update(CMContract.Conversation.TABLE_NAME, values, sb.toString(), selectionArgs);

			break;
		case URI_MESSAGE:
			count = db.update(CMContract.Message.TABLE_NAME, values, selection, selectionArgs);
			break;
		case URI_MESSAGE_ITEM:
			sb.append("_id").append("=").append(uri.getPathSegments().get(1));
			if (!TextUtils.isEmpty(selection)) {
				sb.append(" AND (").append(selection).append(")");
			}
			count = db.update(CMContract.Message.TABLE_NAME, values, sb.toString(), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Update unknown uri: " + uri);
		}
		if (notifyChanges) {
			sContext.getContentResolver().notifyChange(CMContract.Conversation.CONTENT_URI, null);
			sContext.getContentResolver().notifyChange(CMContract.Message.CONTENT_URI, null);
		}

		return count;
	}

	/**
	 * Inserts the segmentation string before each Chinese character and
	 * before the first character following one. Only used for pinyin search.
	 */
	private String insertSegmentation(String spelling, String segmentation) {
		// Null, empty and one-character strings come back unchanged, because the loop below needs
		// a previous character to compare with.
		if (TextUtils.isEmpty(spelling)) {
			return spelling;
		}
		StringBuilder spellings = new StringBuilder();
		int len = spelling.length();
		if (len == 1) {
			return spelling;
		}

		// The first character is copied without a separator, so a string that starts with a
		// Chinese character gets no leading separator.
		spellings.append(spelling.charAt(0));
		for (int i = 1; i < len; i++) {
			String tt = "" + spelling.charAt(i);
			// Example with separator "|": "ab张三c" gives "ab|张|三|c", since 张 and 三 are in the basic
			// CJK range and c follows 三.
			if (tt.matches("[\u4e00-\u9fa5]")) {
				spellings.append(segmentation).append(tt);
			} else if (("" + spelling.charAt(i - 1)).matches("[\u4e00-\u9fa5]")) {
				spellings.append(segmentation).append(tt);
			} else
				spellings.append(tt);
		}
		return spellings.toString();

	}

	/**
	 * super.applyBatch calls this provider's insert, update and delete for each operation;
	 * wrapping it in one transaction makes the batch commit together or roll back together.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		if (mDbHelper == null) {
			return null;
		}
		SQLiteDatabase database = mDbHelper.getWritableDatabase(DB_KEY);
		database.beginTransaction();
		try {
			// If any operation throws, setTransactionSuccessful is skipped and endTransaction in
			// the finally block rolls back every change from the batch.
			ContentProviderResult[] results = super.applyBatch(operations);
			database.setTransactionSuccessful();
			return results;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Escapes text for use inside a quoted SQL literal with '/' as the escape character, and
	 * returns an empty string for null.
	 */
	public static String escapeSqliteContent(String content) {
		if (content == null) {
			return "";
		}
		// The slash is doubled first so the slashes added by the later replacements are not
		// doubled again; e.g. "50%_a" becomes "50/%/_a", and "it's" becomes "it''s".
		content = content.replace("/", "//");
		content = content.replace("'", "''");
		content = content.replace("[", "/[");
		content = content.replace("]", "/]");
		content = content.replace("%", "/%");
		content = content.replace("&", "/&");
		content = content.replace("_", "/_");
		content = content.replace("(", "/(");
		content = content.replace(")", "/)");
		return content;
	}
}
