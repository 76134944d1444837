/*
 * Static helpers that read and write the chat tables through the app's ContentResolver, using the
 * URIs and column names from CMContract. Lookups filter on one address or destination id, bound as
 * a selection argument. Scalar helpers read the first matching row, close their cursor and fall
 * back to an empty string or 0. The query helpers hand an open Cursor to the caller. Messages and
 * conversations share the _DEST_USER_ID key, so both delete helpers remove the two kinds of row
 * for one partner.
 */
package com.cmcc.inspace.db;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cmcc.inspace.bean.RecipientBean;
import com.cmcc.inspace.util.LogUtils;

public class CMDao {
	// 当前聊天对象
	public static String currentRecipient;// 空则表示当前聊天列表页

	/**
	 * Only address and nickname are put into the insert values; the type, extra and notify columns
	 * are not set here.
	 */
	public static void doInsertRecipient(RecipientBean bean,Context context){
		ContentValues values = new ContentValues();
		values.put(CMContract.Recipient._ADDRESS, bean.getAddress());
		values.put(CMContract.Recipient._ADDRESS_NICK, bean.getAddressNick());
		context.getContentResolver().insert(CMContract.Recipient.CONTENT_URI, values);
	}

	/**
	 * Returns the nickname from the first recipient row whose _ADDRESS equals dest, or an empty
	 * string when the cursor is null or no row matches.
	 */
	public static String getRecipientNickById(String dest, Context context){
		String nick = "";
		Cursor cursor = context.getContentResolver().query(CMContract.Recipient.CONTENT_URI, 
				null, 
				CMContract.Recipient._ADDRESS + "=?", 
				new String[]{dest}, 
				null);
		if(cursor != null){
			if(cursor.moveToNext()){
                nick = cursor.getString(cursor.getColumnIndex(CMContract.Recipient._ADDRESS_NICK));
			}
			cursor.close();
		}
		return nick;
	}
	
	/**
	 * 异步加载聊天群数据.start和end都是下标，从0开始.
	 * 一次查询end-start条
	 * @param handler
	 * @param token
	 * @param user
	 * @param start
	 * @param end
	 */
	public static void asynQueryMessageList(AsyncQueryHandler handler,
			int token, String user, int start, int end){
		// The sort argument also carries the paging clause: start=20, end=40 gives "_id limit
		// 20,20", which skips 20 rows ordered by _id and returns the next 20. The cursor arrives
		// through the handler's onQueryComplete with this token and a null cookie.
		handler.startQuery(token, 
				null, 
				CMContract.Message.CONTENT_URI, 
				null, 
				CMContract.Message._DEST_USER_ID + "=?", 
				new String[]{user}, 
				CMContract.Message._ID + " limit " + start +"," + (end-start));
	}
	
	/**
	 * 查询聊天消息记录
	 * @param username
	 * @param context
	 * @return
	 */
	public static Cursor queryMessageListByAddress(String username, Context context){
		// No sort order is given; the returned cursor may be null, and the caller owns it and must
		// close it.
		Cursor cursor = context.getContentResolver().query(CMContract.Message.CONTENT_URI, 
				null, 
				CMContract.Message._DEST_USER_ID + "=?", 
				new String[]{username}, 
				null);
		return cursor;
	}

	/**
	 * 查询聊天记录
	 * @param dest
	 * @param context
	 * @return
	 */
	public static Cursor queryConversationByAddress(String dest,Context context){

		// As above, the caller must close the returned cursor.
		Cursor c = context.getContentResolver().query(CMContract.Conversation.CONTENT_URI,
				null,
				CMContract.Conversation._DEST_USER_ID + "=?",
				new String[]{dest},
				null);
		return c;
	}
	
	/**
	 * 根据dest获取与某人的聊天记录条数
	 * @param dest
	 * @param context
	 * @return
	 */
	public static int getConversationMessageCount(String dest, Context context){
		int count = 0;
		// Reads _TOTAL_COUNT from the first conversation row for dest; returns 0 when the cursor
		// is null or no row matches.
		Cursor cursor = context.getContentResolver().query(CMContract.Conversation.CONTENT_URI, 
				null, 
				CMContract.Conversation._DEST_USER_ID + "=?", 
				new String[]{dest}, 
				null);
		if(cursor != null){
			if(cursor.moveToNext()){
                count = cursor.getInt(cursor.getColumnIndex(CMContract.Conversation._TOTAL_COUNT));
			}
			cursor.close();
		}
		return count;
	}
	
	/**
	 * 获取与某人的未读消息数
	 * @param dest
	 * @param context
	 * @return
	 */
	public static int getConversationUnreadCount(String dest, Context context){
		int unread_count = 0;
		Cursor cursor = context.getContentResolver().query(CMContract.Conversation.CONTENT_URI, 
				null, 
				CMContract.Conversation._DEST_USER_ID + "=?", 
				new String[]{dest}, 
				null);
		if(cursor != null){
			if(cursor.moveToNext()){
                // Same first-row lookup as the total count, but reads _UNREAD_COUNT.
                unread_count = cursor.getInt(cursor.getColumnIndex(CMContract.Conversation._UNREAD_COUNT));
			}
			cursor.close();
		}
		return unread_count;
	}
	
	/**
	 * 获取总的未读消息数
	 * @param context
	 * @return
	 */
	public static int getAllConversationUnreadSum(Context context){
		int unread_sum = 0;
		// The projection is a single SQL aggregate, so the cursor holds one row with the total in
		// column 0. Rows whose unread count is "0" are filtered out, which leaves the sum
		// unchanged; counts 3, 0 and 5 give 8.
		Cursor cursor = context.getContentResolver().query(CMContract.Conversation.CONTENT_URI, 
				new String[]{"sum(" + CMContract.Conversation._UNREAD_COUNT + ")"}, 
				CMContract.Conversation._UNREAD_COUNT + "!=?", 
				new String[]{"0"}, 
				null);
		if(cursor != null){
			if(cursor.moveToNext()){
				unread_sum = cursor.getInt(0);
			}
			cursor.close();
		}
		return unread_sum;
	}
	
	/**
	 * @param context
	 */
	public static void remarkConversationMsgRead(final Context context, final String dest){
	}
	
	/**
	 * 设置聊天记录置顶
	 * @param dest
	 */
	public static void setConversationTop(final String dest, Context context){
		
	}
	
	/**
	 * 删除聊天记录
	 *
	 * @param dest
	 *            一般传入的是address
	 * @param context
	 * @return
	 */
	public static boolean deleteConversation(String dest,Context context) {
		// Deletes the conversation row first, then its messages; if the first delete throws, the
		// second is skipped and false is returned after the message is logged.
		try {
			context.getContentResolver().delete(
					CMContract.Conversation.CONTENT_URI,
					CMContract.Conversation._DEST_USER_ID + "=?",
					new String[] { dest });
			context.getContentResolver().delete(
					CMContract.Message.CONTENT_URI,
					CMContract.Message._DEST_USER_ID + "=?",
					new String[] { dest });
			return true;
		} catch (Exception e) {
	        LogUtils.e("CMDAO", e.getMessage());
		}
		return false;
	}
	
	/**
	 * 清空聊天消息
	 *
	 * @return
	 */
	public static boolean deleteMessages(String dest,Context context) {
		// Runs the same two deletes as deleteConversation in the opposite order, messages first,
		// with the same logging and false result on an exception.
		try {
			context.getContentResolver().delete(CMContract.Message.CONTENT_URI,
					CMContract.Message._DEST_USER_ID + "=?",
					new String[] { dest });
			context.getContentResolver().delete(
					CMContract.Conversation.CONTENT_URI,
					CMContract.Conversation._DEST_USER_ID + "=?",
					new String[] { dest });
			return true;
		} catch (Exception e) {
	        LogUtils.e("CMDAO", e.getMessage());
		}
		return false;
	}
}
