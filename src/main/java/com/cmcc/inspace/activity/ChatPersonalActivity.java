/*
 * Settings screen for one chat contact, whose name and id arrive as the chat_from_user_name and
 * chat_from_id extras. The switch is loaded from and written to GlobalParamsUtil's per-id reminder
 * flag. The delete button and the clear-record row each open a DialogChatReference confirm dialog.
 * On confirm, the first calls CMDao.deleteConversation and the second calls CMDao.deleteMessages,
 * and a toast reports the boolean each returns.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.db.CMDao;
import com.cmcc.inspace.dialog.DialogChatReference;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.widget.SwitchView;

/**
 * 个人设置
 *
 */
public class ChatPersonalActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private String tag = "ChatPersonalActivity";
	private TextView tvName;
	private SwitchView sbRemind;
	private RelativeLayout rlDeleteChatRecord;
	private String name;
	private Button btnDelete;
	private TextView textviewTitlename;
	private ImageView imageviewTitleback;
	private String iconUrl;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		context = this;
		Intent intent = getIntent();
		name = intent.getStringExtra("chat_from_user_name");
		id = intent.getStringExtra("chat_from_id");
		textviewTitlename = (TextView) findViewById(R.id.textview_titlename);
		textviewTitlename.setText("个人资料");
		imageviewTitleback = (ImageView) findViewById(R.id.imageview_titleback);
		sbRemind = (SwitchView) findViewById(R.id.sb_new_chat_message);
		rlDeleteChatRecord = (RelativeLayout) findViewById(R.id.rl_delete_chat_record);
		rlDeleteChatRecord.setOnClickListener(this);
		// The switch starts at the reminder flag stored for this contact id.
		sbRemind.setOpened(GlobalParamsUtil.isChatMessageRemind(this, id));
		sbRemind.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			
			@Override
			public void toggleToOn(View view) {
				// Stores the new flag for this id first, then sets the switch to match.
				GlobalParamsUtil.setIsChatMessageRemind(context, id, true);
				sbRemind.setOpened(true);
			}
			
			@Override
			public void toggleToOff(View view) {
				GlobalParamsUtil.setIsChatMessageRemind(context, id, false);
				sbRemind.setOpened(false);
				
			}
		});
		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
		imageviewTitleback.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			DialogChatReference dialog = new DialogChatReference(context,
					new DialogChatReference.OnComfirmListener() {

						@Override
						public void onConfirm() {
							// On success MainActivity is started on top; this screen is not
							// finished here.
							if (CMDao.deleteConversation(id, context)) {
								Toast.makeText(context, "删除会话成功", Toast.LENGTH_SHORT)
										.show();
								Intent intent = new Intent(
										ChatPersonalActivity.this,
										MainActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(context, "删除会话失败", Toast.LENGTH_SHORT)
										.show();
							}

						}
					}, "是否删除与" + name + "的会话？", "取消", "确定");
			dialog.show();

			break;
		case R.id.rl_delete_chat_record:
			DialogChatReference dialog2 = new DialogChatReference(context,
					new DialogChatReference.OnComfirmListener() {

					@Override
					public void onConfirm() {
						// Shows a success or failure toast and leaves the user on this screen
						// either way.
						if (CMDao.deleteMessages(id, context)) {
							Toast.makeText(context, "清空聊天记录成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "清空聊谈记录失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, "是否清空所有的聊天记录？", "取消", "确定");
				dialog2.show();
			break;
		case R.id.imageview_titleback:
			finish();
			break;

		default:
			LogUtils.e(tag, "未初始化id");
			break;
		}

	}

}
