/*
 * Shows the signed-in user's level page. processData first renders any JSON cached under
 * "myGradeData", then handles the fresh reply that arrives through handler, writing that string
 * back to the cache once every view has been filled. A horizontal RecyclerView draws one item per
 * entry in myGradeDetaList, choosing icon, progress and arrow from vipLevel, levelProgress,
 * firstIn and currentPosition. Tapping an item copies that level's details into the three text
 * views below and rebinds the list. A failed request reveals llFail, whose click sends a
 * MyGradeHttp request that replies to the same handler.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.UserLevelHttpResponseInfo;
import com.cmcc.inspace.http.MyGradeHttp;
import com.cmcc.inspace.http.request.MyGradeHttpRequest;
import com.cmcc.inspace.http.requestbean.TokenBean;
import com.cmcc.inspace.interfaces.MyOnItemClickListener;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;

import java.util.ArrayList;

//我的等级
public class MyGradeActivity extends BaseActivity {
	private Context context;
	private ImageView imageViewTitleBack;
	private TextView textViewTitleName;
	private String tag = "MyGradeActivity";//日志标记
	private ProgressDialogUtil progressDialogUtil;
	private ImageView ivMyGradeIcon;//我的等级图标
	private TextView tvUserName;//用户名
	private TextView tvExperienceValue;//经验值
	private RecyclerView rcMyGrade;

	private TextView tvGradeExperienceValue;//等级经验
	private TextView tvGradeGiftBag;//等级礼包
	private TextView tvGradeInvestCount;//投资金额体验值
	private TextView tvIntegralRules;//体验值规则
	private LinearLayout llFail;//加载失败

	private MyRecyclerAdapter adapter;
	private UserLevelHttpResponseInfo myGradeInfo;//服务器返回数据
	private ArrayList<UserLevelHttpResponseInfo.InfoBean.LevelListBean> myGradeDetaList;
	private String userId;
	private String userName;
	/**
	 * Display names read by position in onBindViewHolder; this array and the four icon arrays each
	 * hold five entries, one per level, so positions and vipLevel must stay below five.
	 */
	private String[] gradeNumber = {"菜鸟", "新秀", "达人", "精英", "金牌"};
	private int[] gradeIcon = {R.drawable.img_my_grade_vip_zero, R.drawable.img_my_grade_vip_one,
			R.drawable.img_my_grade_vip_two, R.drawable.img_my_grade_vip_three, R.drawable.img_my_grade_vip_four};

	/**
	 * Icon for every level that is not the user's own, both passed and upcoming; passed ones are
	 * told apart only by a full progress bar.
	 */
	private int[] gradeIconDefault = {R.drawable.img_my_grade_vip_zero_no, R.drawable.img_my_grade_vip_one_no,
			R.drawable.img_my_grade_vip_two_no, R.drawable.img_my_grade_vip_three_no, R.drawable.img_my_grade_vip_four_no};

	/**
	 * Used only for the item at the user's current level.
	 */
	private int[] gradeIconAchieve = {R.drawable.img_my_grade_vip_zero_yes, R.drawable.img_my_grade_vip_one_yes,
			R.drawable.img_my_grade_vip_two_yes, R.drawable.img_my_grade_vip_three_yes, R.drawable.img_my_grade_vip_four_yes};

	/**
	 * Used for a tapped item other than the user's own level, replacing whatever icon the earlier
	 * branches set.
	 */
	private int[] gradeIconSelect = {R.drawable.img_my_grade_vip_zero_select, R.drawable.img_my_grade_vip_one_select,
			R.drawable.img_my_grade_vip_two_select, R.drawable.img_my_grade_vip_three_select, R.drawable.img_my_grade_vip_four_select};
	/**
	 * Level index from the reply; picks the header icon and the level whose details show first.
	 */
	private int userGrade;
	/**
	 * Whole percentage parsed from a string such as "40%", shown on the current level's bar.
	 */
	private int levelProgress = 0;//等级进度
	/**
	 * Bars of passed levels are set to progressMax, those of upcoming levels to progressMin.
	 */
	private int progressMax = 100;
	private int progressMin = 0;
	/**
	 * Index of the tapped item; -1 matches no adapter position, so nothing is highlighted before
	 * the first tap.
	 */
	private int currentPosition = -1;

	/**
	 * While true, the arrow marks the user's own level; the first tap clears it for good and the
	 * arrow follows currentPosition instead.
	 */
	private boolean firstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_grade);
		context = this;
		// initView must run first because it creates the adapter that initClick attaches its
		// listener to, and initData needs both.
		initView();
		initClick();
		initData();
	}

	private void initView() {
		// userId feeds only the retry request; the login token for the first request is read in
		// initData.
		userId = SharedPreferencesUitls.getString(context, "userId", "");
		userName = SharedPreferencesUitls.getString(context, "nameLabel", "");
		myGradeDetaList = new ArrayList<>();
		progressDialogUtil = new ProgressDialogUtil(context);
		textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
		textViewTitleName.setText("我的等级");
		imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);

		ivMyGradeIcon = (ImageView) findViewById(R.id.iv_my_grade_icon);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvExperienceValue = (TextView) findViewById(R.id.tv_experience_value);
		tvGradeExperienceValue = (TextView) findViewById(R.id.tv_grade_experience_value);
		tvGradeGiftBag = (TextView) findViewById(R.id.tv_grade_gift_bag);
		tvGradeInvestCount = (TextView) findViewById(R.id.tv_grade_invest_count);
		tvIntegralRules = (TextView) findViewById(R.id.tv_integral_rules);
		llFail = (LinearLayout) findViewById(R.id.ll_fail);

		rcMyGrade = (RecyclerView) findViewById(R.id.rc_my_grade);
		rcMyGrade.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rcMyGrade.setLayoutManager(linearLayoutManager);
		// Not attached to the RecyclerView here; initData attaches it after the cached data has
		// been processed.
		adapter = new MyRecyclerAdapter();
	}

	private void initClick() {
		imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
			@Override
			public void onItemClick(View view, int getPosition) {
				firstIn = false;
				// getPosition indexes myGradeDetaList, which the adapter renders one item per
				// entry.
				tvGradeExperienceValue.setText(myGradeDetaList.get(getPosition).getLevelExp());
				tvGradeGiftBag.setText(myGradeDetaList.get(getPosition).getGift() + "和米");
				tvGradeInvestCount.setText(myGradeDetaList.get(getPosition).getInvestAmount());
				currentPosition = getPosition;
				// Rebinds every item so the previous selection loses its arrow and select icon.
				adapter.notifyDataSetChanged();
			}
		});

		llFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llFail.setVisibility(View.GONE);
				progressDialogUtil.show();
				// The timestamp is sent as a decimal string; the reply goes through handler just
				// like the first request.
				new MyGradeHttp(userId, System.currentTimeMillis() + "", handler).doPost();
			}
		});
	}

	private void initData() {
		// Renders cached data before the network reply; an empty cache returns at once, leaving
		// the list empty.
		String myGradeData = SharedPreferencesUitls.getString(context, "myGradeData", "");
		processData(myGradeData);
		progressDialogUtil.show();
		// The reply arrives in handler, which dismisses the dialog shown on the line above.
		new MyGradeHttpRequest(new TokenBean(SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
		// Attached last; with no cache the item count is zero, so nothing binds until data
		// arrives.
		rcMyGrade.setAdapter(adapter);
	}

	private void processData(String myGradeData) {
		if ("".equals(myGradeData) || myGradeData == null) {
			return;
		}
		// Responses failing this check get an error toast from the util and change no view or
		// cache.
		if (ParseResonseUtil.isResponseCorrect(myGradeData)) {
			myGradeInfo = GsonUtils.json2Bean(myGradeData, UserLevelHttpResponseInfo.class);
			// A body that cannot be parsed gives a network-unavailable toast and keeps the
			// previous screen.
			if (myGradeInfo == null) {
				ToastUtils.show(context, "网络不可用");
				return;
			}
			//获取经验值
			try {
				userGrade = myGradeInfo.getInfo().getVipLevel();//当前用户的经验值等级
				String levelProgressStr = myGradeInfo.getInfo().getLevelProgress();//用户进度
				// Every percent sign is removed before parsing, so "40%" becomes 40; a non-numeric
				// value throws and is caught below.
				levelProgress = Integer.parseInt(levelProgressStr.replaceAll("%", ""));
				//当前用户等级
				ivMyGradeIcon.setBackgroundResource(gradeIcon[userGrade]);
				//当前用户的经验值
				tvExperienceValue.setText(myGradeInfo.getInfo().getExp() + "经验值");
				//当前用户姓名
				tvUserName.setText("hi," + FormatValueStringUtil.userNameSecurity(userName));
				// Cleared before refilling, so the cached render followed by the network render
				// replaces the list instead of doubling it.
				myGradeDetaList.clear();
				ArrayList<UserLevelHttpResponseInfo.InfoBean.LevelListBean> moreList = (ArrayList<UserLevelHttpResponseInfo.InfoBean.LevelListBean>) myGradeInfo.getInfo().getLevelList();
				myGradeDetaList.addAll(moreList);
				// Details start at the user's own level, indexed by vipLevel.
				tvGradeExperienceValue.setText(myGradeDetaList.get(userGrade).getLevelExp());
				tvGradeGiftBag.setText(myGradeDetaList.get(userGrade).getGift() + "和米");
				tvGradeInvestCount.setText(myGradeDetaList.get(userGrade).getInvestAmount());
				//规则
				tvIntegralRules.setText(myGradeInfo.getInfo().getPointRegular());
				// The cache is written only after this point, so a reply that throws anywhere in
				// the block is never saved.
				adapter.notifyDataSetChanged();
				//将最新的数据保存到本地
				SharedPreferencesUitls.saveString(context, "myGradeData", myGradeData);
			} catch (Exception e) {
				// Any failure in the block, including a bad index or progress string, ends here
				// with a short toast.
				Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
			}
		} else {
			ParseResonseUtil.toastProcessError(myGradeData, context);
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages run on the
	 * main thread's looper. Every message dismisses the dialog; what 9998 shows the retry area and
	 * toasts msg.obj, 48 passes the body to processData, and other codes do nothing more.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtils.e(tag + "数据", (String) msg.obj);
			progressDialogUtil.dismiss();
			switch (msg.what) {
				case 9998:
					llFail.setVisibility(View.VISIBLE);
					Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 48:
					processData((String) msg.obj);
					break;
			}
		}
	};

	class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {

		private MyOnItemClickListener myOnItemClickListener;

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_grade_list, parent, false);
			MyViewHolder myViewHolder = new MyViewHolder(view, myOnItemClickListener);
			return myViewHolder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			holder.tvGradeNumber.setText(gradeNumber[position]);
			// Example with vipLevel 2 and levelProgress 40: items 0 and 1 get the plain icon with
			// full bars, item 2 the achieved icon at 40, items 3 and 4 the plain icon with empty
			// bars.
			if (position < myGradeInfo.getInfo().getVipLevel()) {
				holder.ivGradePic.setBackgroundResource(gradeIconDefault[position]);
				holder.pbGradePrcess.setProgress(progressMax);
			} else if (position == myGradeInfo.getInfo().getVipLevel()) {
				holder.ivGradePic.setBackgroundResource(gradeIconAchieve[position]);
				holder.pbGradePrcess.setProgress(levelProgress);
			} else {
				holder.ivGradePic.setBackgroundResource(gradeIconDefault[position]);
				holder.pbGradePrcess.setProgress(progressMin);
			}
			// The last level has no bar after it; visibility is set in both branches because
			// holders are recycled.
			if (position == myGradeDetaList.size() - 1) {
				holder.pbGradePrcess.setVisibility(View.GONE);
			} else {
				holder.pbGradePrcess.setVisibility(View.VISIBLE);
			}
			// Before any tap the arrow points at vipLevel, afterwards at currentPosition.
			if (firstIn) {
				if (position == myGradeInfo.getInfo().getVipLevel()) {
					holder.ivGradeUpArrow.setVisibility(View.VISIBLE);
				} else {
					holder.ivGradeUpArrow.setVisibility(View.INVISIBLE);
				}
			} else if (currentPosition == position) {
				holder.ivGradeUpArrow.setVisibility(View.VISIBLE);
			} else {
				holder.ivGradeUpArrow.setVisibility(View.INVISIBLE);
			}

			// Tapping the user's own level keeps its achieved icon; any other tapped level
			// switches to its select icon.
			if (currentPosition == position) {
				if (currentPosition != myGradeInfo.getInfo().getVipLevel()) {
					holder.ivGradePic.setBackgroundResource(gradeIconSelect[position]);
				}
			}
		}

		@Override
		public int getItemCount() {
			return myGradeDetaList == null ? 0 : myGradeDetaList.size();
		}

		/**
		 * The listener is copied at creation, so setMyOnItemClickListener must be called before
		 * the adapter creates holders, as initClick does before initData attaches it.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			private MyOnItemClickListener myOnItemClickListener = null;
			private ProgressBar pbGradePrcess;
			private TextView tvGradeNumber;
			private ImageView ivGradePic;
			private ImageView ivGradeUpArrow;

			public MyViewHolder(View itemView, MyOnItemClickListener myOnItemClickListener) {
				super(itemView);
				this.myOnItemClickListener = myOnItemClickListener;
				ivGradePic = (ImageView) itemView.findViewById(R.id.iv_grade_icon);
				pbGradePrcess = (ProgressBar) itemView.findViewById(R.id.pb_grade_prcess);
				tvGradeNumber = (TextView) itemView.findViewById(R.id.tv_grade_number);
				ivGradeUpArrow = (ImageView) itemView.findViewById(R.id.iv_grade_up_arrow);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(v, getPosition());
				}
			}
		}

		public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
			this.myOnItemClickListener = myOnItemClickListener;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog if a request is still pending when the activity is destroyed.
		progressDialogUtil.dismiss();
	}
}
