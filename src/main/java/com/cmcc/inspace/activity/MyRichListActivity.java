/*
 * Shows a paged wealth ranking whose first row is a header with the user's own rank and assets,
 * both read from shared preferences. onCreate builds the list and a Handler, wires the back button
 * and the pull listeners, then requests page 1 with a page size of 10 and the stored login token.
 * Replies reach the Handler: what 24 goes to processData, which appends rows (or replaces them
 * after a pull-down), advances page only after a full page and ends the refresh indicators. A
 * pull-down on the same day as entry does not refetch.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.MyRichListResponseInfo;
import com.cmcc.inspace.http.request.MyRichListHttpRequest;
import com.cmcc.inspace.http.requestbean.MyRichListBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.TimeUtils;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 资产排行榜
 */
public class MyRichListActivity extends BaseActivity
{
	private TextView textViewTitleName;
	private ImageView imageViewTitleBack;
	private RelativeLayout relativelayoutHeader;
	private PullToRefreshListView lvRichList;
	private View view;
	private MyListViewAdapter myListViewAdapter;
	/**
	 * Rows shown below the header; the adapter maps list position n to index n-1.
	 */
	private ArrayList<MyRichListResponseInfo.RankUserListBean> wealthRanks;
	/**
	 * Next page to request, starting at 1. It is reset by initData and by a pull-down on another
	 * day, and advanced in processData only when a full page comes back.
	 */
	private int page = 1;
	/**
	 * Sent as the page size and also compared with the returned row count to decide whether
	 * another page may exist.
	 */
	private int perPage = 10;
	private Context context;
	private String tag = "MyRichListActivity";
	private long enterInTime;
	private Handler handler;
	/**
	 * Compared with String.valueOf(rank) in fillData to pick the gold, silver or bronze badge for
	 * ranks 1, 2 and 3.
	 */
	private String numberOne = "1";
	private String numberTwo = "2";
	private String numberThree = "3";
	/**
	 * Set only before a pull-down request on another day, so the next successful reply clears the
	 * old rows before adding new ones.
	 */
	private boolean isPullDown;
	private ProgressDialogUtil progressDialogUtil;
	private String myWealth;
	private String rankNumber;
	/**
	 * Reapplied to the list after a same-day pull-down, so that fake refresh keeps the real
	 * end-of-data state.
	 */
	private boolean isHasMoreData;


	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rich_list);
		context = this;
		initView();
		initClick();
		initData();
	}


	private void initView()
	{
		// Read once here; the header keeps showing these cached values for the life of the screen.
		// MyWealthActivity stores rankNumber.
		rankNumber = SharedPreferencesUitls.getString(MyRichListActivity.this, "rankNumber", "");
		myWealth = SharedPreferencesUitls.getString(MyRichListActivity.this, "assets", "");
		textViewTitleName = findViewById(R.id.textview_titlename);
		textViewTitleName.setText("资产排行榜");
		imageViewTitleBack = findViewById(R.id.imageview_titleback);
		relativelayoutHeader = findViewById(R.id.relativelayout_header);
		relativelayoutHeader.setBackgroundColor(getResources().getColor(R.color.richlist_head_bg_color));
		lvRichList = findViewById(R.id.lv_rich_list);
		lvRichList.setPullLoadEnabled(false);
		lvRichList.setPullRefreshEnabled(true);
		lvRichList.setScrollLoadEnabled(true);
		wealthRanks = new ArrayList<>();
		myListViewAdapter = new MyListViewAdapter();
		lvRichList.getRefreshableView().setDivider(null);
		lvRichList.getRefreshableView().setAdapter(myListViewAdapter);
		// Entry time that the pull-down listener compares against to decide whether to refetch.
		enterInTime = System.currentTimeMillis();
		/** 业务处理 */
		handler = new Handler()
		{
			@Override public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// progressDialogUtil is created in initData, which onCreate calls after initView
				// and before any reply can arrive. It is dismissed on every message, including
				// later page loads where it was never shown.
				progressDialogUtil.dismiss();
				// Every case assumes msg.obj is a String.
				LogUtils.e(tag + "的数据", (String) msg.obj);
				switch (msg.what)
				{
					// The request failed: both indicators stop and the message text is toasted,
					// leaving the rows and page unchanged.
					case 9998:
						lvRichList.onPullDownRefreshComplete();
						lvRichList.onPullUpRefreshComplete();
						String message = (String) msg.obj;
						ToastUtils.show(MyRichListActivity.this, message);
						break;
					/** 获取资产排行榜,网络请求返回 */
					case 24:
						// Reply to the ranking request made by initData or by either pull
						// listener.
						String jsonData = (String) msg.obj;
						processData(jsonData);
						break;
					default:
						break;
				}
			}
		};
	}


	/**
	 * 失败的情况的数据处理
	 *
	 * @param jsonData 返回数据
	 */
	private void processFailData(String jsonData)
	{
		// A null parse result is reported as the generic network-unavailable toast; otherwise the
		// server's error message is shown.
		ErrorResponse errorResponse = GsonUtils.json2Bean(jsonData, ErrorResponse.class);
		if (errorResponse == null)
		{
			ToastUtils.show(MyRichListActivity.this, "网络不可用");
			return;
		}
		ToastUtils.show(MyRichListActivity.this, errorResponse.getErrorMessage());
	}


	/**
	 * 成功的情况的数据处理
	 *
	 * @param jsonData 返回数据
	 */
	private void processData(String jsonData)
	{
		//判断状态是否获取正确
		boolean responseCorrect = ParseResonseUtil.isResponseCorrect(jsonData);
		// On a bad status, the rows and page are left as they were, so the next pull-up asks for
		// the same page again.
		if (!responseCorrect)
		{
			ParseResonseUtil.toastProcessError(jsonData, this);
			lvRichList.onPullDownRefreshComplete();
			lvRichList.onPullUpRefreshComplete();
			return;
		}

		//状态码正确,接下去开始处理数据
		if ("".equals(jsonData) || jsonData == null)
		{
			return;
		}
		else
		{
			// A null parse also stops both indicators, so the list does not stay stuck in its
			// loading state.
			MyRichListResponseInfo myRichListResponseInfo = GsonUtils.json2Bean(jsonData, MyRichListResponseInfo.class);
			if (myRichListResponseInfo == null)
			{
				ToastUtils.show(MyRichListActivity.this, "网络不可用");
				lvRichList.onPullDownRefreshComplete();
				lvRichList.onPullUpRefreshComplete();
				return;
			}
			// Pull-ups append. The first load needs no clear here because initData already cleared
			// the list.
			if (isPullDown)
			{
				wealthRanks.clear();
			}
			wealthRanks.addAll(myRichListResponseInfo.getRankUserList());
			myListViewAdapter.notifyDataSetChanged();
			lvRichList.onPullDownRefreshComplete();
			lvRichList.onPullUpRefreshComplete();
			// Example: page 1 returns 10 rows, so page becomes 2 and more data is allowed. If page
			// 2 then returns 7 rows, page stays 2 and loading is marked finished.
			if (myRichListResponseInfo.getRankUserList().size() < perPage)
			{
				lvRichList.setHasMoreData(false);
				isHasMoreData = false;
			}
			else
			{
				page++;
				lvRichList.setHasMoreData(true);
			}
			// Reset so that later pull-up replies append instead of replacing.
			isPullDown = false;
		}
	}


	/**
	 * 初始化事件
	 */
	private void initClick()
	{
		imageViewTitleBack.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				finish();
			}
		});
		/** 设置刷新的监听 */
		lvRichList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				//下拉刷新(判断刷新时间)
				long curTime = System.currentTimeMillis();
				// On the same day, no request is sent: the indicators are closed after a
				// one-second delay posted to the Handler.
				boolean sameDay = TimeUtils.isTheSameDay(curTime, enterInTime);
				if (sameDay)
				{
					handler.postDelayed(new Runnable()
					{
						@Override public void run()
						{
							lvRichList.onPullDownRefreshComplete();
							lvRichList.onPullUpRefreshComplete();
							lvRichList.setHasMoreData(isHasMoreData);
						}
					}, 1000);
				}
				else
				{
					// On a different day, the list restarts from page 1 and isPullDown makes the
					// reply replace the current rows.
					page = 1;
					isPullDown = true;
					//访问网络,请求资产排行
					new MyRichListHttpRequest(new MyRichListBean(SharedPreferencesUitls.getString(context, "login_token", ""), page + "", perPage + ""), handler).doRequest();
				}
			}


			// Requests the current page value, which processData already advanced after the
			// previous full page.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				//访问网络,请求资产排行
				new MyRichListHttpRequest(new MyRichListBean(SharedPreferencesUitls.getString(context, "login_token", ""), page + "", perPage + ""), handler).doRequest();
			}
		});
	}


	private void initData()
	{
		// State for the first load: start at page 1, allow more data and clear the rows before
		// requesting.
		page = 1;
		isHasMoreData = true;
		//新建加载图标
		progressDialogUtil = new ProgressDialogUtil(this);
		wealthRanks.clear();
		//访问网络,请求资产排行
		new MyRichListHttpRequest(new MyRichListBean(SharedPreferencesUitls.getString(context, "login_token", ""), page + "", perPage + ""), handler).doRequest();
		//显示加载图标
		progressDialogUtil.show();
	}


	/**
	 * Closes the loading dialog so it does not outlive the activity.
	 */
	@Override protected void onDestroy()
	{
		super.onDestroy();
		//取消加载图标
		progressDialogUtil.dismiss();
	}


	class MyListViewAdapter extends BaseAdapter
	{

		@Override public int getCount()
		{
			// The extra 1 is the header row at position 0, so an empty ranking still shows the
			// header.
			return wealthRanks == null ? 0 : wealthRanks.size() + 1;
		}


		@Override public Object getItem(int position)
		{
			// Returns the position itself, not a ranking entry.
			return position;
		}


		@Override public long getItemId(int position)
		{
			return position;
		}


		/**
		 * @return 条目类型的个数
		 */
		public int getViewTypeCount()
		{
			// Type 0 is the header, type 1 the first ranking row and type 2 every later row.
			// Keeping the header as a separate type stops ListView from handing a header view to a
			// ranking row for reuse.
			return 3;
		}


		/**
		 * 返回每行的view对应的type
		 *
		 * @param position 当前位置
		 * @return 当前view的类型
		 */
		@Override public int getItemViewType(int position)
		{
			switch (position)
			{
				case 0:
					return 0;
				case 1:
					return 1;
				default:
					return 2;
			}
		}


		@Override public View getView(int position, View convertView, ViewGroup parent)
		{
			// The header is inflated fresh on every call and convertView is ignored, so it always
			// shows the current cached rank and assets.
			if (position == 0)
			{
				//刷新第一个条目的头布局
				convertView = View.inflate(MyRichListActivity.this, R.layout.item_richlist_header, null);
				ImageView imageViewPrizeList = (ImageView) convertView.findViewById(R.id.iv_jump_prize_list);
				TextView tvRankNumber = (TextView) convertView.findViewById(R.id.tv_paiming);
				TextView tvMyWealth = (TextView) convertView.findViewById(R.id.tv_my_wealth);
				tvRankNumber.setText(rankNumber);
				tvMyWealth.setText(FormatValueStringUtil.fomatLongString(myWealth) + "");
				//跳转领奖名单
				imageViewPrizeList.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View v)
					{
						Intent intent = new Intent(MyRichListActivity.this, PrizeListActivity.class);
						startActivity(intent);
					}
				});
			}
			else
			{
				//显示setview
				RichListViewHolder holder;
				if (convertView == null)
				{
					// Example: position 1 binds wealthRanks.get(0), the first entry returned by
					// the server.
					convertView = LayoutInflater.from(MyRichListActivity.this).inflate(R.layout.item_activity_richlist, parent, false);
					holder = new RichListViewHolder();
					holder.bindView(convertView);
					holder.fillData(convertView, wealthRanks.get(position - 1));
					convertView.setTag(holder);
				}
				else
				{
					// A recycled row already has its holder in the tag, so only the data is
					// rebound.
					holder = (RichListViewHolder) convertView.getTag();
					holder.fillData(convertView, wealthRanks.get(position - 1));
				}
			}
			return convertView;
		}
	}


	/**
	 * 资产排行
	 */
	class RichListViewHolder implements Holder<MyRichListResponseInfo.RankUserListBean>
	{
		/**
		 * Views of one ranking row, looked up once in bindView and reused while the row is
		 * recycled.
		 */
		private TextView tvListNumber;
		private TextView tvMyMoney;
		private TextView tvName;


		@Override public void bindView(View view)
		{
			tvListNumber = (TextView) view.findViewById(R.id.tv_list_number);
			tvMyMoney = (TextView) view.findViewById(R.id.tv_my_money);
			tvName = (TextView) view.findViewById(R.id.tv_name);
		}


		@Override
		public void fillData(View convertView, MyRichListResponseInfo.RankUserListBean rankUserListBean)
		{
			//将各项设定为默认效果,这样既不影响等级的显示,也能减少定义的方法数量
			tvMyMoney.setTextColor(getResources().getColor(R.color.list_title_color));
			// Both the color and the badge are reset first because a recycled row may still carry
			// the top-three style of an earlier entry.
			tvListNumber.setBackgroundResource(R.drawable.circle_default);

			//修改排行榜等级显示
			if (numberOne.equals(String.valueOf(rankUserListBean.getRank())))
			{
				// The rank is compared as text, so ranks 1 to 3 get their own badge plus the
				// highlighted money color, and all other ranks keep the defaults set above.
				tvListNumber.setBackgroundResource(R.drawable.circle_first);
				tvMyMoney.setTextColor(getResources().getColor(R.color.my_money_text_color));
			}
			else if (numberTwo.equals(String.valueOf(rankUserListBean.getRank())))
			{
				tvListNumber.setBackgroundResource(R.drawable.circle_second);
				tvMyMoney.setTextColor(getResources().getColor(R.color.my_money_text_color));
			}
			else if (numberThree.equals(String.valueOf(rankUserListBean.getRank())))
			{
				tvListNumber.setBackgroundResource(R.drawable.circle_third);
				tvMyMoney.setTextColor(getResources().getColor(R.color.my_money_text_color));

			}
			//对填数据进行填充,并对输入位数的隐私化处理
			tvListNumber.setText(rankUserListBean.getRank() + "");
			// Both money values, this one and the header's assets, go through
			// FormatValueStringUtil.fomatLongString.
			tvMyMoney.setText(FormatValueStringUtil.fomatLongString(rankUserListBean.getUserMoney()) + "");
			tvName.setText(FormatValueStringUtil.userNameSecurity(rankUserListBean.getUserName()));
		}
	}

}
