/*
 * Lists resident teams as swipeable tabs, one page per period returned by the team guide request.
 * onCreate runs initView, initClick and initData in that order: initView creates the Handler that
 * receives request results. initData builds pages from the cached response first, then shows a
 * progress dialog and requests fresh data. processData compares the fresh periods with the cached
 * ones, rebuilds the pages only when the count or labels differ, and stores the response as the
 * new cache. The tab strip, the ViewPager and the expandable title grid all share currentPosition,
 * recordList and titleList.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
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
import com.cmcc.inspace.bean.response.TeamGuideResponseInfo;
import com.cmcc.inspace.http.request.TeamListGuideHttpRequest;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.project.TeamViewpager;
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
 * 入驻团队窗口
 */
public class TeamActivity extends BaseActivity {
    /**
     * Index of the selected page; the grid adapter reads it to highlight that title, and it is
     * reset to 0 on every rebuild.
     */
    private int currentPosition = 0;//当前viewpager位置
    private ViewPager viewPager;
    private MyGridviewAdapter myGridviewAdapter;
    private GridView gvTitleSingal;
    private GridView gvTitleDouble;
    private Handler handler;
    private String tag = "TeamActivity";
    private RelativeLayout rlPullDown;
    private TextView textviewTitlename;
    private TextView tvTitleShowStatus;
    private ImageView imageviewTitleback;
    private LinearLayout llTitle;
    /**
     * The same list instance is handed to ViewPagerAdapter, so clear() and add() here change what
     * the adapter shows.
     */
    private ArrayList<BasePager> recordList;//装每个页面的数据源
    private ArrayList<String> titleList;//装标题的数据源
    private DisplayMetrics dm;
    /**
     * Periods of the latest processed response; the failure branch of the handler checks its size
     * to decide whether to show the failure view.
     */
    private ArrayList<TeamGuideResponseInfo.PeriodsBean> dataList;//得到的导航数据
    private PopupWindow popuWindow;
    private ImageView ivRight;
    private Context mContext;
    private ImageView ivArrowStatus;//是否展开的图片
    private ViewPagerAdapter viewPagerAdapter;
    private View contentView;
    private ExpandPopupView expandPopupView;
    private ProgressDialogUtil progressDialogUtil;
    private LinearLayout llFail;
    //是否第一次进入
    private boolean isFirstIn = true;
    private PagerSlidingTabStrip tabIndicator;
    /**
     * Periods from the cached response, compared with the fresh periods to decide whether the
     * pages must be rebuilt; it stays an empty list when no valid cache exists.
     */
    private ArrayList<TeamGuideResponseInfo.PeriodsBean> cacheDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        mContext = this;
        initView();
        initClick();
        initData();
    }

    private void initView() {
        textviewTitlename = (TextView) findViewById(R.id.textview_titlename);
        textviewTitlename.setText("入驻团队");
        imageviewTitleback = (ImageView) findViewById(R.id.imageview_titleback);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setBackgroundResource(R.drawable.img_search_big);
        ivRight.setVisibility(View.VISIBLE);
        expandPopupView = (ExpandPopupView) findViewById(R.id.expand_view);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        rlPullDown = (RelativeLayout) findViewById(R.id.rl_pull_down);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        ivArrowStatus = (ImageView) findViewById(R.id.iv_arrow_status);
        tvTitleShowStatus = (TextView) findViewById(R.id.tv_title_show_status);
        progressDialogUtil = new ProgressDialogUtil(mContext);
        dataList = new ArrayList<TeamGuideResponseInfo.PeriodsBean>();
        cacheDataList = new ArrayList<TeamGuideResponseInfo.PeriodsBean>();
        titleList = new ArrayList<String>();
        recordList = new ArrayList<BasePager>();
        tabIndicator = (PagerSlidingTabStrip) findViewById(R.id.tab_scroll);
        viewPager = (ViewPager) findViewById(R.id.viewpager_detail);
        // Receives request results; every message dismisses the progress dialog first, and msg.obj
        // is always read as a String.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    // Message 56 carries the response text from the network; after it is
                    // processed, isFirstIn becomes false, so later responses no longer clear
                    // dataList first.
                    case 56:
                        LogUtils.e(tag, (String) msg.obj);
                        processData((String) msg.obj, false);
                        isFirstIn = false;
                        break;
                    // Message 9998 carries a text that is shown as a toast.
                    case 9998:
                        Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        // When pages were already built from the cache, dataList is not empty, so
                        // those pages stay visible instead of the failure view.
                        if (dataList.size() == 0) {
                            //如果什么都没有出现断网了的图片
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
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TeamSearchActivity.class);
                startActivity(intent);
            }
        });

        // Retry hides the failure view and repeats the same request, whose result reaches the same
        // handler.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//加载失败点击
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new TeamListGuideHttpRequest(null, handler).doRequest();
            }
        });

        rlPullDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // titleList is only filled in addNewViewPager, which also creates
                // myGridviewAdapter, so this guard also keeps the adapter from being used while it
                // is still null.
                if (titleList.size() == 0) {
                    return;
                }
                // Toggles the title grid; on expanding, the grid is refreshed so its highlight
                // follows a page selected by swiping.
                if (!expandPopupView.isExpand()) {
                    expandPopupView.expand();
                    ivArrowStatus.setImageResource(R.drawable.selector_up_arrow);
                    tvTitleShowStatus.setVisibility(View.VISIBLE);
                    myGridviewAdapter.notifyDataSetChanged();
                } else {
                    expandPopupView.collapse();
                    ivArrowStatus.setImageResource(R.drawable.selector_down_arrow);
                    tvTitleShowStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The cache is used only when it passes isResponseCorrect and parses; otherwise the screen
     * waits for the network result.
     */
    private void initData() {
        String result = LocalCacheTextUitls.getString(mContext, "cache_team_guide_result", "");
        LogUtils.e("teamactivity导航缓存的数据", result);
        if (ParseResonseUtil.isResponseCorrect(result)) {
            TeamGuideResponseInfo teamGuideResponseInfo = GsonUtils.json2Bean(result, TeamGuideResponseInfo.class);
            if (teamGuideResponseInfo != null) {
                cacheDataList = teamGuideResponseInfo.getPeriods();
                // Builds the pages from the cache before the request is sent, so the screen is not
                // empty while loading.
                processData(result, true);
            }
        }

        progressDialogUtil.show();
        //新数据获取
        new TeamListGuideHttpRequest(null, handler).doRequest();

    }

    /**
     * 处理请求到和缓存的数据
     *
     * @param fromCache 是否得到的数据来自于缓存
     */
    private void processData(String result, boolean fromCache) {
        // An invalid response shows the error toast and the failure view, and leaves the current
        // pages and the cache untouched.
        if (!ParseResonseUtil.isResponseCorrect(result)) {
            ParseResonseUtil.toastProcessError(result, mContext);
            llFail.setVisibility(View.VISIBLE);
            return;
        }
        //第一次进入的时候清空原来的数据源
        if (isFirstIn) {
            dataList.clear();
        }
        TeamGuideResponseInfo responseInfo = GsonUtils.json2Bean(result, TeamGuideResponseInfo.class);
        if (responseInfo == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        dataList = responseInfo.getPeriods();
        if (fromCache) {//缓存数据直接装入
            addNewViewPager();
        } else {
            // Fresh data rebuilds the pages only when it differs from the cache. With no cache,
            // cacheDataList is empty, so any non-empty response rebuilds. Example: cache labels A,
            // B and fresh labels A, C have equal size, so the loop finds the mismatch at index 1,
            // clears both lists and rebuilds once. Fresh labels A, B leave the pages built from
            // the cache in place.
            if (cacheDataList.size() != dataList.size()) {
                recordList.clear();
                titleList.clear();
                addNewViewPager();
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    if (!cacheDataList.get(i).getLabel().equals(dataList.get(i).getLabel())) {
                        recordList.clear();
                        titleList.clear();
                        addNewViewPager();
                        break;
                    }

                }
            }
        }
        // Reached for cached and fresh input alike, so the cache holds the last valid response
        // that parsed.
        LocalCacheTextUitls.saveString(mContext, "cache_team_guide_result", result);
    }

    private void addNewViewPager() {
        for (int i = 0; i < dataList.size(); i++) {
            // Each page gets its period's status as a string and each tab gets the period's label.
            // This keeps recordList and titleList index-aligned, which getPageTitle and the grid
            // rely on.
            recordList.add(new TeamViewpager(mContext, dataList.get(i).getStatus() + ""));
            titleList.add(dataList.get(i).getLabel());
        }

        viewPagerAdapter = new ViewPagerAdapter(recordList, titleList);
        viewPager.setAdapter(viewPagerAdapter);
        // dm must be set before setTabValue, which converts dp and sp sizes with it.
        dm = getResources().getDisplayMetrics();
        //给tabpagerIndicator设置viewpager
        tabIndicator.setIndicatorColorResource(R.color.main_theme_color);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page's data is requested through initData when that page is selected.
                currentPosition = position;
                //加载选中页面的数据
                recordList.get(position).initData(progressDialogUtil);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is shown without onPageSelected firing, so its data is loaded here. A rebuild
        // also returns the pager to page 0.
        currentPosition = 0;
        if (currentPosition == 0 && !recordList.isEmpty()) {
            //如果刚刚初始化完那么直接调用此方法加载数据
            recordList.get(currentPosition).initData(progressDialogUtil);
        }
        viewPagerAdapter.notifyDataSetChanged();
        setTabValue();
        // A new grid adapter is created on each rebuild and handed to the expand view; it reads
        // titleList and currentPosition directly.
        myGridviewAdapter = new MyGridviewAdapter();
        expandPopupView.setGridViewAdapter(myGridviewAdapter);
        expandPopupView.setOnExpandViewItemClick(new ExpandPopupView.OnExpandViewItemClick() {
            @Override
            public void onItemClick(int position) {
                ivArrowStatus.setImageResource(R.drawable.selector_down_arrow);
                tvTitleShowStatus.setVisibility(View.GONE);
                // Choosing a grid title moves the pager to that page and resets the arrow and
                // status text to the collapsed look.
                currentPosition = position;
                viewPager.setCurrentItem(position);
            }
        });
    }

    /*
        设置tab属性
     */
    private void setTabValue() {
        // Alpha zero, so the dividers between tabs are invisible.
        tabIndicator.setDividerColor(0x00000000);
        // Sizes are converted from dp and sp to pixels with dm; for example, at density 2 the
        // underline is 2 px and the indicator is 4 px.
        tabIndicator.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabIndicator.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabIndicator.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tabIndicator.setTabBackground(0);
        tabIndicator.setIndicatorColor(getResources().getColor(R.color.main_theme_color));
        //tabs 平分宽度
        tabIndicator.setShouldExpand(true);
        tabIndicator.setTextColor(getResources().getColor(R.color.main_text_color));
        tabIndicator.setSelectedTextColor(getResources().getColor(R.color.main_theme_color));
    }

    /**
     * 头部标签gridview适配器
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
            // A new item view is inflated on each call instead of reusing convertView; the title
            // at currentPosition gets the selected color and the rest get the normal color.
            View popuItemView = View.inflate(mContext, R.layout.fragment_project_popupwindow_item, null);
            TextView item = (TextView) popuItemView.findViewById(R.id.tv_gridview_title);
            item.setText(titleList.get(position));
            //设置当前item为选中状态
            if (currentPosition == position) {//如果选中则颜色变化
                item.setTextColor(mContext.getResources().getColor(R.color.category_label_item_select_color));
            } else {
                item.setTextColor(mContext.getResources().getColor(R.color.category_label_item_color));
            }
            return popuItemView;
        }
    }

    /**
     * viewpager的适配器
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<BasePager> recordList;
        private List<String> titleList;

        /**
         * Keeps references to the activity's lists rather than copies.
         */
        public ViewPagerAdapter(List<BasePager> recordList, List<String> titleList) {
            this.recordList = recordList;
            this.titleList = titleList;
        }

        @Override
        public int getCount() {
            return recordList == null ? 0 : recordList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's root view is both added to the container and returned as the key, which
            // is why isViewFromObject compares by identity and destroyItem removes the key as a
            // View.
            container.addView(recordList.get(position).getRootView());
            return recordList.get(position).getRootView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
