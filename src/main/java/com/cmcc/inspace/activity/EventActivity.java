/*
 * Shows a tabbed list of activity categories with one page per category. On start, initData first
 * builds pages from a cached JSON response, then shows the progress dialog and requests the
 * category list; the reply arrives through the handler and goes to processData. processData parses
 * the JSON into dataList and rebuilds the pager, tab strip and drop-down grid via addNewViewPager
 * when the data comes from cache or when the server's categories differ from the cached ones in
 * count or labels, then writes the JSON back to the cache. recordList and titleList are shared by
 * the pager adapter, tab strip and grid adapter, while currentPosition links the selected page to
 * the highlighted grid item.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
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
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.CESAtivitiesResponseInfo;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.ContentEntriesSortsHttpRequest;
import com.cmcc.inspace.http.requestbean.ContentEntriesSortsBean;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.service.EventViewpager;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.ExpandPopupView;
import com.cmcc.inspace.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选活动
 */
public class EventActivity extends BaseActivity {

    private TextView textViewTitleName;
    private View view;
    private ImageView imageViewTitleBack;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabScroll;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private Context context;
    /**
     * Categories from the latest parsed response; processData replaces the whole list reference
     * rather than filling it.
     */
    private List<CESAtivitiesResponseInfo.ActivitiesBean> dataList;
    /**
     * Categories from the cached response, kept as the baseline that a server reply is compared
     * with; stays empty when no usable cache exists.
     */
    private List<CESAtivitiesResponseInfo.ActivitiesBean> cacheDataList;
    /**
     * One page per category, in the same order as titleList; these same list instances are handed
     * to ViewPagerAdapter, so clearing them here also empties the adapter.
     */
    private ArrayList<BasePager> recordList;
    private ArrayList<String> titleList;
    private String url;
    private Handler handler;
    private String tag = "EventActivity";

    private String entriesName;
    private RelativeLayout rlPullDown;
    private ImageView ivArrowStatus;
    private TextView tvTitleShowStatus;
    private ExpandPopupView expandView;
    private GridView gvTitleDouble;
    private LinearLayout llTitle;
    private PopupWindow popuWindow;
    private View contentView;
    private MyGridviewAdapter myGridviewAdapter;
    /**
     * Index of the selected page, used to highlight the matching grid item; addNewViewPager resets
     * it to 0.
     */
    private int currentPosition = 0;
    private LinearLayout llFail;
    private ProgressDialogUtil progressDialogUtil;
    /**
     * True until the first server reply has been handled; while true, processData clears dataList
     * before replacing it.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_project);
        context = EventActivity.this;

        initView();
        initClick();
        initData();
    }


    private void initView() {
        entriesName = "activities";
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("精选活动");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        rlPullDown = (RelativeLayout) findViewById(R.id.rl_pull_down);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        ivArrowStatus = (ImageView) findViewById(R.id.iv_arrow_status);
        tvTitleShowStatus = (TextView) findViewById(R.id.tv_title_show_status);
        expandView = (ExpandPopupView) findViewById(R.id.expand_view);
        progressDialogUtil = new ProgressDialogUtil(EventActivity.this);


        dataList = new ArrayList<CESAtivitiesResponseInfo.ActivitiesBean>();
        cacheDataList = new ArrayList<CESAtivitiesResponseInfo.ActivitiesBean>();
        titleList = new ArrayList<>();
        recordList = new ArrayList<BasePager>();
        tabScroll = (PagerSlidingTabStrip) findViewById(R.id.tab_scroll);

        viewPager = (ViewPager) findViewById(R.id.viewpager_detail);
        // Created on the UI thread in onCreate, so request results posted to it are handled on the
        // main thread and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                switch (msg.what) {
                    // A response body: it is processed as server data, and isFirstIn is cleared
                    // only after that first pass.
                    case 8:
                        processData((String) msg.obj, false);
                        isFirstIn = false;
                        break;
                    // Failure: the retry layout appears only when nothing is shown yet, so a list
                    // built from cache stays visible and msg.obj is shown as a toast.
                    case 9998:
                        progressDialogUtil.dismiss();
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(EventActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        progressDialogUtil.dismiss();
                        break;
                }
            }
        };
    }


    private void processFailMsg(String stringBack) {
        // A body that does not parse gets the generic network toast; a parsed one is shown only
        // when its errorMessage is non-empty.
        ErrorResponse errorResponse = GsonUtils.json2Bean(stringBack, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(this, "网络不可用");
            return;
        }

        if (errorResponse.errorMessage != null && !"".equals(errorResponse.errorMessage)) {
            Toast.makeText(context, errorResponse.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void initClick() {

        // Retry hides the failure layout and sends the same request again; its reply comes back
        // through handler.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new ContentEntriesSortsHttpRequest(new ContentEntriesSortsBean(entriesName), handler).doRequest();
            }
        });

        rlPullDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // titleList and myGridviewAdapter are both filled in addNewViewPager, so a
                // non-empty titleList also guarantees the adapter exists.
                if (titleList.size() == 0) {
                    return;
                }
                // Refreshing on expand makes the grid highlight match currentPosition, which may
                // have changed through swiping.
                if (!expandView.isExpand()) {
                    expandView.expand();
                    ivArrowStatus.setImageResource(R.drawable.selector_up_arrow);
                    tvTitleShowStatus.setVisibility(View.VISIBLE);
                    myGridviewAdapter.notifyDataSetChanged();
                } else {
                    expandView.collapse();
                    ivArrowStatus.setImageResource(R.drawable.selector_down_arrow);
                    tvTitleShowStatus.setVisibility(View.GONE);
                }
            }
        });

        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // 1. 从缓存中读取数据，并显示在界面上
        String resultFromCache = LocalCacheTextUitls.getString(context, "cache_event_result", "");
        // The cache is used only when it passes the response check and parses; cacheDataList is
        // set before processData so a later server reply has a baseline to compare against.
        if (ParseResonseUtil.isResponseCorrect(resultFromCache)) {
            CESAtivitiesResponseInfo cesAtivitiesResponseInfo = GsonUtils.json2Bean(resultFromCache, CESAtivitiesResponseInfo.class);
            if (cesAtivitiesResponseInfo != null) {
                cacheDataList = cesAtivitiesResponseInfo.getActivities();
                processData(resultFromCache, true);
            }
        }

        // 2. 去服务端请求数据，
        progressDialogUtil.show();
        // This URL is built only for the log line; the request takes its parameters from
        // ContentEntriesSortsBean.
        url = OkHttpUtil.attachHttpGetParam(HttpConstants.URL_CONTENT_ENTRIES_SORTS, "content_entry_name", entriesName);
        LogUtils.e(tag + "的url", url);
        new ContentEntriesSortsHttpRequest(new ContentEntriesSortsBean(entriesName), handler).doRequest();
    }


    private void processData(String json, boolean isFromCache) {
        boolean isCorrect = ParseResonseUtil.isResponseCorrect(json);
        // An invalid response shows its error, dismisses the dialog and shows the retry layout,
        // leaving the existing pages and the cache untouched.
        if (!isCorrect) {
            ParseResonseUtil.toastProcessError(json, context);
            progressDialogUtil.dismiss();
            llFail.setVisibility(View.VISIBLE);
            return;
        }

        if (json != null && !"".equals(json)) {
            if (isFirstIn) {
                dataList.clear();
            }
            CESAtivitiesResponseInfo cesInfo = GsonUtils.json2Bean(json, CESAtivitiesResponseInfo.class);
            if (cesInfo != null) {
                dataList = cesInfo.getActivities();
            } else {
                ToastUtils.show(this, "网络不可用");
                return;
            }

            // Cache data always builds pages; server data rebuilds only on a difference. Example:
            // a cache with 3 categories and a reply with 4 differ in size, so both lists are
            // cleared and 4 pages are built; with no cache the baseline size is 0, so any
            // non-empty reply builds.
            if (isFromCache) {
                addNewViewPager();
            } else {
                if (cacheDataList.size() != dataList.size()) {
                    recordList.clear();
                    titleList.clear();
                    addNewViewPager();
                } else {
                    // Same count: labels are compared position by position, and a mismatch clears
                    // the lists and rebuilds; if every label matches, the existing pages stay even
                    // though dataList is replaced.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (!cacheDataList.get(i).getSortLabel().equals(dataList.get(i).getSortLabel())) {
                            recordList.clear();
                            titleList.clear();
                            addNewViewPager();
                        }
                    }
                }
            }

            // 3. 把数据保存在本地缓存中
            LocalCacheTextUitls.saveString(context, "cache_event_result", json);

        }

    }

    /**
     * Appends to recordList and titleList without clearing them, so callers must clear them first
     * when pages already exist; the cache path runs on empty lists.
     */
    private void addNewViewPager() {
        for (int i = 0; i < dataList.size(); i++) {
            recordList.add(new EventViewpager(this, dataList.get(i).getSortName()));
            titleList.add(dataList.get(i).getSortLabel());
        }
        // A new adapter is created on each rebuild but wraps the same shared lists.
        viewPagerAdapter = new ViewPagerAdapter(recordList, titleList);
        viewPager.setAdapter(viewPagerAdapter);

        // setTabValue needs dm for its unit conversions, so it must be set before that call below.
        dm = this.getResources().getDisplayMetrics();
        tabScroll.setIndicatorColorResource(R.color.main_theme_color);
        tabScroll.setViewPager(viewPager);
        tabScroll.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each selection asks the page to load its content again, passing the shared
                // progress dialog.
                currentPosition = i;
                recordList.get(i).initData(progressDialogUtil);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The first page is loaded explicitly, because showing page 0 of a fresh adapter does not
        // raise onPageSelected.
        currentPosition = 0;
        if (currentPosition == 0 && !recordList.isEmpty()) {
            recordList.get(currentPosition).initData(progressDialogUtil);
        }

        viewPagerAdapter.notifyDataSetChanged();
        setTabValue();

        // Recreated on each rebuild; it reads titleList directly instead of keeping a copy.
        myGridviewAdapter = new MyGridviewAdapter();
        expandView.setGridViewAdapter(myGridviewAdapter);
        expandView.setOnExpandViewItemClick(new ExpandPopupView.OnExpandViewItemClick() {
            @Override
            public void onItemClick(int position) {
                // Resets the arrow and status label and moves the pager to the chosen category.
                ivArrowStatus.setImageResource(R.drawable.selector_down_arrow);
                tvTitleShowStatus.setVisibility(View.GONE);
                currentPosition = position;
                viewPager.setCurrentItem(position);
            }
        });
    }


    /**
     * Pages are BasePager objects; each page's root view is both the view added to the container
     * and the key returned for it.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<BasePager> recordList;
        private List<String> titleList;

        public ViewPagerAdapter(List<BasePager> recordList, List<String> titleList) {
            this.recordList = recordList;
            this.titleList = titleList;
        }

        @Override
        public int getCount() {
            return recordList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(recordList.get(position).getRootView());
            // Returning the same view that was added lets isViewFromObject match pages by identity
            // and destroyItem remove them.
            return recordList.get(position).getRootView();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void setTabValue() {
        tabScroll.setDividerColor(0x00000000); // 设置 tab 的分割线颜色
        // Converts dp and sp to pixels with the screen metrics, truncating through the int cast;
        // at density 2.0 the 1dp underline is 2px, the 2dp indicator 4px, and 15sp at scale 2.0
        // gives 30px.
        tabScroll.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabScroll.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabScroll.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        // An alpha of zero makes the tab background transparent, as it does for the divider above.
        tabScroll.setTabBackground(0x00000000); //设置 tab 标签背景
        tabScroll.setIndicatorColor(getResources().getColor(R.color.main_theme_color)); //设置下划线颜色值
        tabScroll.setShouldExpand(true);
        tabScroll.setTextColor(getResources().getColor(R.color.main_text_color));
        tabScroll.setSelectedTextColor(getResources().getColor(R.color.main_theme_color));
    }


    /**
     * Backs the drop-down grid of category labels, one item per entry in titleList.
     */
    private class MyGridviewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
            // A new item view is inflated on every call, and convertView is not reused.
            View view = View.inflate(EventActivity.this, R.layout.fragment_project_popupwindow_item, null);
            TextView title = (TextView) view.findViewById(R.id.tv_gridview_title);
            title.setText(titleList.get(position));

            // Only the item at currentPosition gets the selected color; all others get the normal
            // label color.
            if (currentPosition == position) {
                title.setTextColor(getResources().getColor(R.color.category_label_item_select_color));
            } else {
                title.setTextColor(getResources().getColor(R.color.category_label_item_color));
            }

            return view;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress dialog so a request still in flight does not leave it
        // showing after the activity closes.
        progressDialogUtil.dismiss();
    }

    private void testCodeNumber() {
        // Logs the numbers 0 through 99 under a fixed tag.
        for (int i = 0; i < 100; i++) {
            LogUtils.e("why code number is null", i + "");
        }
    }
}
