/*
 * Shows one conversation as a scrolling list of message bubbles read from the message content
 * provider. initData counts the conversation's messages and sets the start offset to the newest
 * twenty. initView attaches a CursorAdapter and starts an AsyncQueryHandler query; the cursor that
 * query returns replaces the adapter's cursor. Each pull-to-refresh lowers the start offset by
 * twenty and re-queries from there to the end. The adapter also re-queries with a fresh count
 * whenever the provider reports a change. While the screen is resumed, its recipient id sits in
 * CMDao.currentRecipient and the conversation is marked read; onPause clears it.
 */
package com.cmcc.inspace.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.RuntimeChatBean;
import com.cmcc.inspace.db.CMContract;
import com.cmcc.inspace.db.CMDao;
import com.cmcc.inspace.dialog.DialogChatReference;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.SoftKeyUtil;
import com.cmcc.inspace.util.TimeUtils;
import com.cmcc.inspace.widget.RutimeChatListView;

import java.util.ArrayList;

/**
 * 即时聊天界面
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
		RutimeChatListView.IXListViewListener {

	private String textSend;// 需要发送的文字
	private EditText editTextInputText;// 输入框
	private TextView btnSendMessage;// 发送消息
	private ImageView ivPesonalSet;// 个人设置

	private RutimeChatListView chatListView;// 聊天记录
	private ArrayList<RuntimeChatBean> arrayList;// 聊天数据
	/**
	 * Set to true in initData; the settings icon opens ChatPersonalActivity only while this is
	 * true.
	 */
	private boolean isPersonalChat; // true为单聊，false为群聊
	private final String tag = "ChatActivity";
	private ImageView imageViewBack;
	private TextView textViewTitle;
	private String currentNickName;// 聊天对象姓名
	private Context context;
	private MessageQueryHandler messageQueryHandler;// 查询消息数据库
	/**
	 * Row count for the current recipient, taken from CMDao; it is the upper bound of every query
	 * and is recounted in onContentChanged.
	 */
	private int messageTotalNum;// 当前会话一共有多少条消息
	/**
	 * Offset of the first loaded row. It starts at max(0, total - 20), drops by refreshCount on
	 * each pull and never goes below 0.
	 */
	private int messageQueryIndex;// 本次查询的开始下标
	private final int refreshCount = 20;// 每次刷新时加载的条数
	private final int tokenQueryMsgList = 100;// 查询消息历史记录
	private MyChatCursorAdapter myChatCursorAdapter;// 聊天记录Adapter
	private MyChatAdapter myChatAdapter;
	private String mCurrentRecipient;
	/**
	 * View type ids returned by the cursor adapter's getItemViewType; they must stay below the
	 * getViewTypeCount() value of 2.
	 */
	private int typeSendTextLayout = 0;// 发送文字
	private int typeReceiveTextLayout = 1;// 接受文字
	/**
	 * Set by onRefresh and cleared in onQueryComplete, so only a query started by a pull keeps the
	 * scroll position instead of jumping to the last row.
	 */
	private boolean isAfterRefresh = false;// 点击刷新后
	/**
	 * List position where the previously first row ends up once the older page is added above it.
	 */
	private int afterRefreshPosition;// 刷新后需要显示的下标
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initData();
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		currentNickName = intent.getStringExtra("chat_from_user_name");
		editTextInputText = (EditText) findViewById(R.id.edittext_chat);
		btnSendMessage = (TextView) findViewById(R.id.button_send_chat);
		ivPesonalSet = (ImageView) findViewById(R.id.iv_chat_set);
		ivPesonalSet.setOnClickListener(this);
		btnSendMessage.setOnClickListener(this);

		imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
		imageViewBack.setOnClickListener(this);
		textViewTitle = (TextView) findViewById(R.id.textview_titlename);
		textViewTitle.setText(currentNickName);
		chatListView = (RutimeChatListView) findViewById(R.id.chatlistview);
		chatListView.setPullRefreshEnable(true);
		chatListView.setXListViewListener(this);
		chatListView.setDivider(null);
		// The adapter starts with no cursor, and onQueryComplete supplies one. With autoRequery
		// false this constructor still registers a content observer, and that observer drives
		// onContentChanged.
		myChatCursorAdapter = new MyChatCursorAdapter(context, null, false);
		chatListView.setAdapter(myChatCursorAdapter);
		// 查询数据库消息
		queryMessageList(messageQueryIndex, messageTotalNum);
		chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the keyboard as soon as the user starts dragging the list, not on fling or
				// idle.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					SoftKeyUtil.hideSoftKey(context, view);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		context = this;
		isPersonalChat = true;
		mCurrentRecipient = getIntent().getStringExtra("chat_from_id");
		messageQueryHandler = new MessageQueryHandler(getContentResolver());
		mHandler = new Handler();
		messageTotalNum = CMDao.getConversationMessageCount(mCurrentRecipient,
				context);
		// Only the newest refreshCount rows load at first. With 45 messages the offset is 25 and
		// rows 25 to 44 are shown; with 12 messages the offset is 0.
		messageQueryIndex = messageTotalNum - refreshCount < 0 ? 0
				: messageTotalNum - refreshCount;

	}

	/**
	 * 线程查询数据库
	 */
	private void queryMessageList(int begin, int end) {
		// Drops a pending query with the same token if it has not started yet, so the cursor that
		// arrives matches the latest begin and end.
		messageQueryHandler.cancelOperation(tokenQueryMsgList);
		// The paging is appended to the sort order as "_id limit begin,count", where count = end -
		// begin; this relies on the provider passing sortOrder into the SQL. Rows are filtered to
		// the current recipient's _dest_user_id.
		messageQueryHandler.startQuery(tokenQueryMsgList, null,
				CMContract.Message.CONTENT_URI, null, "_dest_user_id=?",
				new String[] { mCurrentRecipient }, "_id limit "
						+ begin + "," + (end - begin));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_send_chat:
			/** 消息发送 **/
			textSend = editTextInputText.getText().toString();
			// Whitespace-only input is rejected with a toast and the text stays in the box.
			// Otherwise the untrimmed text is sent and the box is cleared.
			if ("".equals(textSend.trim())) {
				Toast.makeText(context, "发送消息不得为空", Toast.LENGTH_LONG).show();
			} else {
				// 发送文字消息
				sendMessageAtText(textSend);
				editTextInputText.setText("");
			}
			break;

		case R.id.imageview_titleback:
			finish();
			break;
		case R.id.iv_chat_set:
			if (isPersonalChat) {
				Intent intent = new Intent(this, ChatPersonalActivity.class);
				intent.putExtra("chat_from_user_name", currentNickName);
				intent.putExtra("chat_from_id", mCurrentRecipient);
				startActivity(intent);
			}
			break;

		default:
			LogUtils.e(tag, "未初始化的id");
			break;
		}
	}

	/**
	 * 发送文字消息
	 */
	private void sendMessageAtText( String text) {
	}

	/**
	 * 延迟执行下拉刷新结束
	 * 
	 */
	private void noNeedRefresh() {
		// Posting through the query handler queues stopRefresh on its looper, so it runs after the
		// current onRefresh call has returned rather than inside it.
		messageQueryHandler.post(new Runnable() {
			@Override
			public void run() {
				chatListView.stopRefresh();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause and set again in onResume, so CMDao sees this recipient only while this
		// screen is in the foreground.
		CMDao.currentRecipient = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		CMDao.currentRecipient = mCurrentRecipient;
		// Runs on every resume, including a return from ChatPersonalActivity.
		CMDao.remarkConversationMsgRead(context, mCurrentRecipient);
	}

	class MessageQueryHandler extends AsyncQueryHandler {

		public MessageQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			LogUtils.d(tag, "查询消息数据库结束");
			super.onQueryComplete(token, cookie, cursor);
			// The adapter is null only after onDestroy; nothing else owns the cursor then, so it
			// is closed here.
			if (myChatCursorAdapter != null) {
				// changeCursor also closes the cursor it replaces.
				myChatCursorAdapter.changeCursor(cursor);
				myChatCursorAdapter.notifyDataSetChanged();
				// 下拉更新收起
				chatListView.stopRefresh();
				// After a pull, the row that was on top before the older page was added stays
				// selected. Any other query, including the first one and those from
				// onContentChanged, jumps to the last and newest row.
				if (isAfterRefresh) {
					chatListView.setSelection(afterRefreshPosition);
					myChatCursorAdapter.notifyDataSetInvalidated();
				} else {
					chatListView
							.setSelection(myChatCursorAdapter.getCount() - 1);
				}
				isAfterRefresh = false;
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onRefresh() {
		// At offset 0 every message is already loaded, so the refresh header is just collapsed.
		if (messageQueryIndex == 0) {
			noNeedRefresh();
			return;
		}
		isAfterRefresh = true;
		// With 45 messages, offset 25 becomes 5 and the query covers rows 5 to 44, so the old top
		// row sits at position 20. On the next pull the offset would be -15, so the position
		// becomes -15 + 20 = 5 and the offset is set to 0.
		messageQueryIndex -= refreshCount;
		if (messageQueryIndex <= 0) {
			afterRefreshPosition = messageQueryIndex + refreshCount;
			messageQueryIndex = 0;
		} else {
			afterRefreshPosition = refreshCount;
		}
		queryMessageList(messageQueryIndex, messageTotalNum);
	}

	/**
	 * 聊天消息视图持有者
	 *
	 */
	class ChatHolder {
		TextView textviewChatText;
		TextView textviewChatTime;
		ImageView imageViewChatIcon;
		ImageView ivUnread;// 标志位
		ProgressBar progressBar;// 消息发送状态
		View paddingView;// 间隔，阻挡消息框

		/**
		 * Must run before fillData or fillCursorData, which use the views found here.
		 */
		void bindView(View view) {
			textviewChatText = (TextView) view
					.findViewById(R.id.textview_chat_message);
			textviewChatTime = (TextView) view
					.findViewById(R.id.textview_runtime_chat);
			ivUnread = (ImageView) view.findViewById(R.id.iv_msg_repeat);
			paddingView = (View) view.findViewById(R.id.view_padding);
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar_sending);
		}

		void fillData(RuntimeChatBean runtimeChatBean, View view) {
			if (runtimeChatBean.isNeedShowTime()) {
				textviewChatTime.setVisibility(View.VISIBLE);
				textviewChatTime.setText(runtimeChatBean.getChatTime());
			} else {
				textviewChatTime.setVisibility(View.GONE);
			}

			textviewChatText.setText(runtimeChatBean.getChatText());
		}

		/**
		 * Shows the row's _content and wires the ivUnread icon to a confirm dialog whose confirm
		 * button resends that same text. The text is captured at bind time, so a reused view gets
		 * a new listener on every bind.
		 */
		void fillCursorData(Cursor cursor) {
			final String message = cursor.getString(cursor
					.getColumnIndex("_content"));
			textviewChatText.setText(message);
			ivUnread.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					DialogChatReference dialog = new DialogChatReference(
							context, new DialogChatReference.OnComfirmListener() {
								@Override
								public void onConfirm() {
									sendMessageAtText(message);
								}
							}, "重新发送该消息？","取消", "重发");
					dialog.show();

				}
			});

		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any query not yet started and closes the current cursor. It then nulls the
		// adapter, so a query that finishes later closes its own cursor in onQueryComplete.
		messageQueryHandler.cancelOperation(tokenQueryMsgList);
		if (myChatCursorAdapter != null) {
			if (myChatCursorAdapter.getCursor() != null) {
				myChatCursorAdapter.getCursor().close();
			}
			myChatCursorAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * Cursor----聊天记录适配器
	 *
	 */
	class MyChatCursorAdapter extends CursorAdapter {

		private LayoutInflater layoutInflater;
		private long currentMessageTime;
		private long lastMessageTime;

		public MyChatCursorAdapter(Context context, Cursor c,
				boolean autoRequery) {
			super(context, c, autoRequery);
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		protected void onContentChanged() {
			super.onContentChanged();
			messageTotalNum = CMDao.getConversationMessageCount(
					mCurrentRecipient, context);
			queryMessageList(messageQueryIndex, messageTotalNum);
		}

		@Override
		public int getItemViewType(int position) {
			Cursor cursor = getCursor();
			if (position == 0) {
				lastMessageTime = 0;
			} else {
				cursor.moveToPosition(position - 1);
				lastMessageTime = cursor.getLong(cursor
						.getColumnIndex("_time"));
			}
			cursor.moveToPosition(position);
			currentMessageTime = cursor.getLong(cursor
					.getColumnIndex("_time"));
			return cursor.getInt(cursor.getColumnIndex("_send_recv")) == Constants.CHATTYPE_SEND
					? typeSendTextLayout : typeReceiveTextLayout;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = null;
			int msgType = cursor.getInt(cursor
					.getColumnIndex("_send_recv"));
			// The layout follows _send_recv, matching the type from getItemViewType, so a reused
			// view already holds the right bubble.
			view = layoutInflater.inflate(msgType == Constants.CHATTYPE_SEND
					? R.layout.item_runtime_chatbaboo_send : R.layout.item_runtime_chatbaboo_get, null);

			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// A new holder is built on every bind instead of being kept in the view's tag.
			ChatHolder chatHolder = new ChatHolder();
			chatHolder.bindView(view);

			// The time label and padding show only when TimeUtils.isTimeIntevalOverFiveMinute is
			// true for this row and the previous one. Same-day times use TIME_FORMAT_DATE and
			// other days use ZHONGWEN_FORMAT_DATE.
			if (!TimeUtils.isTimeIntevalOverFiveMinute(currentMessageTime,
					lastMessageTime)) {
				chatHolder.textviewChatTime.setVisibility(View.GONE);
				chatHolder.paddingView.setVisibility(View.GONE);
			} else {
				chatHolder.textviewChatTime.setVisibility(View.VISIBLE);
				chatHolder.paddingView.setVisibility(View.VISIBLE);
				if (TimeUtils.isTheSameDay(currentMessageTime)) {
					chatHolder.textviewChatTime.setText(TimeUtils.getTime(
							currentMessageTime, TimeUtils.TIME_FORMAT_DATE));
				} else {
					chatHolder.textviewChatTime
							.setText(TimeUtils.getTime(currentMessageTime,
									TimeUtils.ZHONGWEN_FORMAT_DATE));
				}
			}
			chatHolder.fillCursorData(cursor);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

	}

	/**
	 * List adapter over arrayList; each bean's getChatType value is used directly as its view
	 * type.
	 */
	class MyChatAdapter extends BaseAdapter {

		public LayoutInflater inflater;

		public MyChatAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows cannot be clicked or selected.
			return false;
		}

		@Override
		public int getItemViewType(int position) {
			return arrayList.get(position).getChatType();
		}

		@Override
		public Object getItem(int position) {
			if (arrayList == null) {
				return null;
			}
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View view = null;
			ChatHolder chatHolder = null;
			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					chatHolder = new ChatHolder();
					view = inflater.inflate(
							R.layout.item_runtime_chatbaboo_get, null);
				} else {
					chatHolder = new ChatHolder();
					view = inflater.inflate(
							R.layout.item_runtime_chatbaboo_send, null);
				}
				chatHolder.bindView(view);
				view.setTag(chatHolder);
			} else {
				view = (View) convertView;
				chatHolder = (ChatHolder) view.getTag();
			}

			chatHolder.fillData(arrayList.get(position), view);
			return view;
		}
	}

	class SingleReceiveHolder {
		TextView textviewChatText;
		TextView textviewChatTime;
		ImageView imageViewChatIcon;

		void bindView(View view) {
			textviewChatText = (TextView) view
					.findViewById(R.id.textview_chat_message);
			textviewChatTime = (TextView) view
					.findViewById(R.id.textview_runtime_chat);
		}

		void fillData(RuntimeChatBean runtimeChatBean, View view) {
			if (runtimeChatBean.isNeedShowTime()) {
				textviewChatTime.setVisibility(View.VISIBLE);
				textviewChatTime.setText(runtimeChatBean.getChatTime());
			} else {
				textviewChatTime.setVisibility(View.GONE);
			}
			textviewChatText.setText(runtimeChatBean.getChatText());
		}

		/**
		 * Cursor rows always hide the time label and show only _content.
		 */
		void fillCursorData(Cursor cursor) {
			textviewChatTime.setVisibility(View.GONE);
			textviewChatText.setText(cursor.getString(cursor
					.getColumnIndex("_content")));

		}
	}

}
