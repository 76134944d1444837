/*
 * Builds a tabbed pager with one page per space from a guide response, plus an expandable grid of
 * the same titles for jumping between pages. onCreate finds views and creates the handler, wires
 * clicks, then initData draws pages from the last saved response before asking the server for a
 * fresh one. The handler passes each reply to processData, which rebuilds pages through
 * addNewViewPager only when the fresh space names differ from the cached ones, then saves the
 * reply as the new cache. currentPosition is shared by the pager listener, the grid highlight and
 * the grid click, and starts from the launching intent's spacePosition extra.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.ChaungkeSpaceGuideResponseInfo;
import com.cmcc.inspace.http.request.ChuangKeSpaceGuideHttpRequest;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.project.ChaungKeSpaceViewpager;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.ExpandPopupView;
import com.cmcc.inspace.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 创客空间
 */
public class ChuangKeSpaceActivity extends BaseActivity {
	private View contentView;
	private ImageView imageviewTitleback;
	private TextView textviewTitlename;
	private String tag = "ChuangKeSpaceActivity";
	private PopupWindow popuWindow;
	private GridView gvTitleSingal;
	private GridView gvTitleDouble;
	private MyGridviewAdapter myGridviewAdapter;
	private Handler handler;
	private ProgressDialogUtil progressDialogUtil;
	private PagerSlidingTabStrip tabIndicator;
	private DisplayMetrics dm;
	private ViewPager viewPager;
	/**
	 * Page objects in tab order, kept parallel to titleList; both are filled by addNewViewPager
	 * and cleared together before a rebuild.
	 */
	private ArrayList<BasePager> recordList;
	private ExpandPopupView expandPopupView;
	private LinearLayout llFail;
	private LinearLayout llTitle;
	private RelativeLayout rlPullDown;
	/**
	 * Spaces from the most recently processed response, cached or fresh; the handler's failure
	 * branch shows the retry view only when this is empty.
	 */
	private ArrayList<ChaungkeSpaceGuideResponseInfo.SpaceListBean> dataList;
	private ViewPagerAdapter viewPagerAdapter;
	private Context mContext;
	/**
	 * True until the first server reply has been processed; the handler sets it false only after
	 * processData returns, so that reply is still handled as the first.
	 */
	private boolean isFirstIn = true;
	private ArrayList<String> titleList;
	/**
	 * Index of the visible page; seeded from the intent, updated by swipes and grid clicks, and
	 * read by the grid adapter to pick the highlighted title.
	 */
	private int currentPosition;
	/**
	 * Spaces parsed from the saved response at startup; it stays an empty list when no usable
	 * cache exists, so a non-empty first server reply then differs in size and rebuilds the pages.
	 */
	private ArrayList<ChaungkeSpaceGuideResponseInfo.SpaceListBean> cacheDataList;
	private ImageView ivArrowStatus;
	private TextView tvTitleShowStatus;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chuang_ke_space);
		mContext = this;
		initView();
		initClick();
		initData();
	}

	private void initView() {
		// Values past the page count are reset to 0 in addNewViewPager once the count is known.
		currentPosition = getIntent().getIntExtra("spacePosition", 0);
		textviewTitlename = (TextView) findViewById(R.id.textview_titlename);
		textviewTitlename.setText("创客空间");
		imageviewTitleback = (ImageView) findViewById(R.id.imageview_titleback);
		expandPopupView = (ExpandPopupView) findViewById(R.id.expand_view);
		llFail = (LinearLayout) findViewById(R.id.ll_fail);
		rlPullDown = (RelativeLayout) findViewById(R.id.rl_pull_down);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		ivArrowStatus = (ImageView) findViewById(R.id.iv_arrow_status);
		tvTitleShowStatus = (TextView) findViewById(R.id.tv_title_show_status);

		progressDialogUtil = new ProgressDialogUtil(mContext);
		dataList = new ArrayList<>();
		cacheDataList = new ArrayList<>();
		titleList = new ArrayList<>();
		recordList = new ArrayList<>();
		tabIndicator = (PagerSlidingTabStrip) findViewById(R.id.tab_scroll);
		viewPager = (ViewPager) findViewById(R.id.viewpager_detail);
		// Created on the UI thread in onCreate, so the request's replies are handled on that
		// thread and can update views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtils.e(tag, (String) msg.obj);
				// Every reply, success or failure, ends the loading dialog shown before the
				// request.
				progressDialogUtil.dismiss();
				switch (msg.what) {
					// space guide request succeeded
					case 57:
						processData((String) msg.obj,false);
						isFirstIn = false;
						break;
					// space guide request failed
					case 9998:
						Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
						// A failure after cached pages are shown leaves them in place; the retry
						// view appears only when nothing has been loaded.
						if (dataList.size() == 0) {
							llFail.setVisibility(View.VISIBLE);
						}
						break;
				}
			}
		};

	}

	private void initClick() {
		imageviewTitleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the startup request with the same handler, which hides the dialog and
				// processes the reply as before.
				progressDialogUtil.show();
				llFail.setVisibility(View.GONE);
				ChuangKeSpaceGuideHttpRequest chuangKeSpaceGuideHttpRequest = new ChuangKeSpaceGuideHttpRequest(null, handler);
				chuangKeSpaceGuideHttpRequest.doRequest();
			}
		});
		rlPullDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to pick before any pages are built.
				if (titleList.size() == 0) {
					return;
				}
				if (!expandPopupView.isExpand()) {
					expandPopupView.expand();
					ivArrowStatus.setImageResource(R.drawable.selector_up_arrow);
					tvTitleShowStatus.setVisibility(View.VISIBLE);
					// Refreshes the grid so its highlight follows currentPosition, which swipes
					// may have changed since the last expand.
					myGridviewAdapter.notifyDataSetChanged();
				} else {
					expandPopupView.collapse();
					ivArrowStatus.setImageResource(R.drawable.selector_down_arrow);
					tvTitleShowStatus.setVisibility(View.GONE);
				}
			}
		});

	}

	private void initData() {
		// Reads the raw reply saved by processData, so pages can appear before the network
		// answers.
		String cache_chuangke_space_result = LocalCacheTextUitls.getString(mContext, "cache_chuangke_space_result", "");
		LogUtils.e("ChuangKeSpaceActivity导航缓存的数据",cache_chuangke_space_result);
		if (ParseResonseUtil.isResponseCorrect(cache_chuangke_space_result)) {
			ChaungkeSpaceGuideResponseInfo responseInfo = GsonUtils.json2Bean(cache_chuangke_space_result, ChaungkeSpaceGuideResponseInfo.class);
			if (responseInfo != null) {
				// Kept only for comparison with the server reply in processData.
				cacheDataList = responseInfo.getSpaceList();
				processData(cache_chuangke_space_result,true);
			}
		}

		// The request runs even when the cache was shown, so fresher data can replace the cached
		// pages.
		progressDialogUtil.show();
		ChuangKeSpaceGuideHttpRequest chuangKeSpaceGuideHttpRequest = new ChuangKeSpaceGuideHttpRequest(null, handler);
		chuangKeSpaceGuideHttpRequest.doRequest();
	}

	private void processData(String obj, boolean isCache) {
		boolean isResponseCorrect = ParseResonseUtil.isResponseCorrect(obj);
		// A bad reply shows its error and the retry view but leaves any pages already built.
		if (!isResponseCorrect) {
			ParseResonseUtil.toastProcessError(obj, mContext);
			llFail.setVisibility(View.VISIBLE);
		} else {
			if (isFirstIn) {
				dataList.clear();
			}
			ChaungkeSpaceGuideResponseInfo responseInfo = GsonUtils.json2Bean(obj, ChaungkeSpaceGuideResponseInfo.class);
			if (responseInfo == null) {
				ToastUtils.show(mContext,"网络不可用");
				return;
			}
			dataList = responseInfo.getSpaceList();
			// A cached reply always builds pages, since the lists are still empty at startup.
			if (isCache) {
				addNewViewPager();
			} else {
				// Rebuilds only on change: a different count, or the same count with a name
				// differing at some index. Example: cache [A,B,C] and reply [A,B,D] rebuild at
				// i=2; reply [A,B] rebuilds on size. Only names are compared, so equal names keep
				// the pages built from the cache along with their URLs.
				if (cacheDataList.size() != dataList.size()) {
					// Cleared first because addNewViewPager appends to these lists.
					recordList.clear();
					titleList.clear();
					addNewViewPager();
				} else {
					for (int i = 0; i < dataList.size(); i++) {
						if (!cacheDataList.get(i).getSpaceName().equals(dataList.get(i).getSpaceName()) ) {
							recordList.clear();
							titleList.clear();
							addNewViewPager();
							break;
						}
					}
				}
			}
			// Saved whether or not pages were rebuilt, so the next start compares against this
			// reply.
			LocalCacheTextUitls.saveString(mContext, "cache_chuangke_space_result", obj);

		}
	}

	private void addNewViewPager() {
		// Each space gives one page, built from its content URL, and one tab title at the same
		// index.
		for (int i = 0; i < dataList.size(); i++) {
			recordList.add(new ChaungKeSpaceViewpager(mContext, dataList.get(i).getSpaceContentUrl()));
			titleList.add(dataList.get(i).getSpaceName());
		}
		viewPagerAdapter = new ViewPagerAdapter(recordList, titleList);
		viewPager.setAdapter(viewPagerAdapter);
		// dm must be set here, before setTabValue, which uses it to convert dp and sp sizes.
		dm = getResources().getDisplayMetrics();
		tabIndicator.setIndicatorColorResource(R.color.main_theme_color);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				// Pages load their content only when selected, sharing the activity's loading
				// dialog.
				recordList.get(position).initData(progressDialogUtil);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Example: spacePosition 5 with 3 spaces falls back to page 0.
		if (currentPosition >= recordList.size()) {
			currentPosition = 0;
		}
		LogUtils.e("创客空间spacePosition",currentPosition+"");
		viewPager.setCurrentItem(currentPosition);
		// Loads the starting page directly; the guard avoids get(0) when the reply has no spaces.
		if (recordList.size() > 0) {
			recordList.get(currentPosition).initData(progressDialogUtil);
		}
		viewPagerAdapter.notifyDataSetChanged();
		setTabValue();
		// The grid adapter reads the activity's titleList and currentPosition rather than copies,
		// so it reflects the current pages and selection.
		myGridviewAdapter = new MyGridviewAdapter();
		expandPopupView.setGridViewAdapter(myGridviewAdapter);
		expandPopupView.setOnExpandViewItemClick(new ExpandPopupView.OnExpandViewItemClick() {
			@Override
			public void onItemClick(int position) {
				ivArrowStatus.setImageResource(R.drawable.selector_down_arrow);
				tvTitleShowStatus.setVisibility(View.GONE);
				// Setting currentPosition before moving the pager keeps the grid highlight right
				// on the next expand.
				currentPosition = position;
				viewPager.setCurrentItem(position);
			}
		});
	}

	/**
	 * Holds copies of the activity's lists, so clearing them in processData does not change
	 * what this adapter reports.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private List<String> titleList;
		private List<BasePager> recordList;

		public ViewPagerAdapter(List<BasePager> recordList, List<String> titleList) {
			this.recordList = new ArrayList<>(recordList);
			this.titleList = new ArrayList<>(titleList);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}

		@Override
		public int getCount() {
			return recordList == null ? 0 : recordList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by their root view, the same object instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(recordList.get(position).getRootView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(recordList.get(position).getRootView());
			return recordList.get(position).getRootView();
		}
	}

	private void setTabValue() {
		tabIndicator.setDividerColor(Color.TRANSPARENT);
		// Example: at a density of 2, 1dp gives a 2px underline and 2dp a 4px indicator; the int
		// casts drop any fraction.
		tabIndicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabIndicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
		tabIndicator.setTabBackground(0);
		tabIndicator.setIndicatorColor(getResources().getColor(R.color.main_theme_color));
		tabIndicator.setShouldExpand(true);
		tabIndicator.setTextColor(getResources().getColor(R.color.main_text_color));
		tabIndicator.setSelectedTextColor(getResources().getColor(R.color.main_theme_color));
	}

	private class MyGridviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts the activity's titleList, the same titles shown as tabs.
			return titleList == null ? 0 : titleList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.fragment_project_popupwindow_item, null);
			TextView tvGridviewTitle = (TextView) view.findViewById(R.id.tv_gridview_title);
			tvGridviewTitle.setText(titleList.get(position));
			// Highlights the entry for the visible page.
			if (currentPosition == position) {
				tvGridviewTitle.setTextColor(mContext.getResources().getColor(R.color.category_label_item_select_color));
			} else {
				tvGridviewTitle.setTextColor(mContext.getResources().getColor(R.color.category_label_item_color));
			}

			return view;
		}
	}
}
