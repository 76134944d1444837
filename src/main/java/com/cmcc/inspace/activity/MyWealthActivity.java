/*
 * Shows the user's asset total and ranking, with links to the bill, the ranking list, invested
 * projects, invitations and the event rules. initView reads userId and the cached rank and builds
 * the Handler. initData then posts the announcement request with that Handler, and its reply (what
 * 6) carries the rank in firstParam. The rank is saved under "rankNumber", which
 * MyRichListActivity reads for its header, and shown here. Assets are re-read from preferences on
 * every resume.
 */
package com.cmcc.inspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.AnnounceMentInfo;
import com.cmcc.inspace.dialog.DialogOneClick;
import com.cmcc.inspace.dialog.InviteDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.ServiceAnnouncementHttp;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;

/**
 * 我的资产
 */
public class MyWealthActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView imageViewTitleBack;
	private TextView  textViewTitleName;
	private TextView  tvBill;
	private TextView  tvRichList;
	private TextView  tvAlreadyProject;
	private Button    btInviteFriend;
	private TextView  tvEventRules;
	/**
	 * Shared by the click cases that start another screen; each case assigns a new Intent.
	 */
	private Intent intent;
	private LinearLayout  llBill;
	private RelativeLayout rlRichList;
	private RelativeLayout rlAlreadyProject;
	private Handler handler;
	private String userId;
	private String rankNumber;
	private String tag = "MyWealthActivity";


	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wealth);
		// initView must come before initData, because the request needs both the Handler and the
		// userId that initView sets.
		initView();
		initClick();
		initData();
	}


	@Override protected void onResume()
	{
		super.onResume();
		// Re-read on every resume so the asset total reflects whatever was last saved under
		// "assets", defaulting to "0" when nothing is stored.
		tvBill.setText(FormatValueStringUtil.fomatLongString(SharedPreferencesUitls.getString(this, "assets", "0")) + "");
	}


	private void initView()
	{
		//userId
		userId = SharedPreferencesUitls.getString(this, "userId", "");
		textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
		textViewTitleName.setText("我的资产");
		imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
		tvBill = (TextView) findViewById(R.id.tv_bill);
		tvRichList = (TextView) findViewById(R.id.tv_rich_list);
		// Shows the cached rank until the announcement reply arrives, for example "第5位" when "5"
		// is stored, or "第0位" when nothing is stored.
		tvRichList.setText("第" + SharedPreferencesUitls.getString(this, "rankNumber", "0") + "位");
		tvAlreadyProject = (TextView) findViewById(R.id.tv_already_project);
		btInviteFriend = (Button) findViewById(R.id.bt_invite_friend);
		tvEventRules = (TextView) findViewById(R.id.tv_event_rules);
		llBill = (LinearLayout) findViewById(R.id.ll_bill);
		rlRichList = (RelativeLayout) findViewById(R.id.rl_rich_list);
		rlAlreadyProject = (RelativeLayout) findViewById(R.id.rl_already_project);
		/** 业务处理 */
		handler = new Handler()
		{
			@Override public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				int what = msg.what;
				// All cases treat msg.obj as a String.
				LogUtils.e(tag, (String) msg.obj);
				String jsonData = (String) msg.obj;
				switch (what)
				{
					// Both failure codes only toast the message text; the cached rank stays on
					// screen.
					case 9998:
						ToastUtils.show(MyWealthActivity.this, (String) msg.obj);
						break;
					/** 网络访问服务器失败的情况 */
					case 9999:
						ToastUtils.show(MyWealthActivity.this, (String) msg.obj);
						break;
					/** 获取公告返回成功 */
					case 6:
						// Reply to the request sent in initData.
						announceProcessData(jsonData);
						break;
					default:
						break;
				}
			}
		};
	}


	/**
	 * 初始化各项button的事件
	 */
	private void initClick()
	{
		btInviteFriend.setOnClickListener(this);
		llBill.setOnClickListener(this);
		rlRichList.setOnClickListener(this);
		rlAlreadyProject.setOnClickListener(this);
		imageViewTitleBack.setOnClickListener(this);
		tvEventRules.setOnClickListener(this);
	}


	/**
	 * 获取网络数据
	 */
	private void initData()
	{
		//获取公告
		new ServiceAnnouncementHttp(handler, userId).doPost();
	}


	/**
	 * 获取公告的网络请求成功以后
	 *
	 * @param jsonData 返回的公告json字符串
	 */
	private void announceProcessData(String jsonData)
	{
		// An empty reply is ignored without a message, keeping the cached rank.
		if (jsonData == null || "".equals(jsonData))
		{
			return;
		}
		else
		{
			AnnounceMentInfo announceMentInfo = GsonUtils.json2Bean(jsonData, AnnounceMentInfo.class);
			if (announceMentInfo == null)
			{
				ToastUtils.show(MyWealthActivity.this, "网络不可用");
				return;
			}
			// The rank is saved before it is displayed, so the next visit to this screen and the
			// ranking header both start from the new value.
			rankNumber = announceMentInfo.firstParam;
			//存储排名
			SharedPreferencesUitls.saveString(MyWealthActivity.this, "rankNumber", rankNumber);
			tvRichList.setText("第" + rankNumber + "位");
		}
	}


	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
			//简单的点击回退
			case R.id.imageview_titleback:
				finish();
				break;
			//点击账单事件
			case R.id.ll_bill:
				intent = new Intent(this, MyWealthBillActivity.class);
				startActivity(intent);
				break;
			//点击排行榜的事件
			case R.id.rl_rich_list:
				intent = new Intent(this, MyRichListActivity.class);
				startActivity(intent);
				break;
			//已投资项目
			case R.id.rl_already_project:
				// The dialog always shows the same "no investments" message, and its confirm
				// action does nothing beyond closing.
				DialogOneClick dialogOneClick = new DialogOneClick(this, "您尚未投资任何项目", new DialogOneClick.OnConfirmListener()
				{
					@Override public void onConfirm()
					{
					}
				});
				dialogOneClick.show();
				break;
			//邀请好友
			case R.id.bt_invite_friend:
				// Opens the share dialog with the app share URL, title, slogan and app icon.
				InviteDialog.show(this, HttpConstants.URL_SHARE_APP, "双创空间", "百万创业支持，梦想照进现实", R.mipmap.img_icon);
				break;
			//活动规则
			case R.id.tv_event_rules:
				// The rules page opens in the in-app web view; the URL and title are passed as the
				// "url" and "title_name" extras.
				intent = new Intent(this, WebviewActivity.class);
				intent.putExtra("url", HttpConstants.URL_EVENT_RULES);
				intent.putExtra("title_name", getResources().getString(R.string.evevt_rules_text));
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
