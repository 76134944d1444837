/*
 * Shows crowdfunding projects as a tabbed pager with one page per category from the crowdfund
 * guide response, plus a search icon and an expandable grid for jumping to a category. The first
 * time the view is built, any stored response is rendered at once and a fresh request is then
 * sent. The handler passes the reply to processData, which rebuilds the pages only when the
 * categories differ from the stored ones, then saves the reply for the next start. currentPosition
 * is shared by the tab listener, the grid click, the grid highlight and onResume.
 */
package com.cmcc.inspace.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import com.cmcc.inspace.activity.ProjectSearchActivity;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.CrowdFundGuideResponseInfo;
import com.cmcc.inspace.http.request.CrowdFundGuideHttpRequest;
import com.cmcc.inspace.http.requestbean.CrowdFundGuideBean;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.project.ProjectViewpager;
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

public class ProjectFragment extends Fragment
{
    /**
     * Root view, built once and kept across onCreateView calls so pages and data survive the view
     * being recreated.
     */
    private View view;
    private Context mContext;
    private DisplayMetrics dm;
    private TextView textviewTitlename;
    private ImageView imageviewTitleback;
    private ImageView ivRight;
    private ProgressDialogUtil progressDialogUtil;
    private PagerSlidingTabStrip tabIndicator;
    private ViewPager viewPager;
    private ArrayList<BasePager> recordList;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<String> titleList;
    private View contentView;
    private ExpandPopupView expandPopupView;
    private MyGridviewAdapter myGridviewAdapter;
    private PopupWindow popuWindow;
    /**
     * Categories from the most recent parsed response, cached or from the server.
     */
    private ArrayList<CrowdFundGuideResponseInfo.FundingBean> dataList;
    /**
     * Categories read from the stored response at startup; server replies are compared against
     * this list, which is not updated afterwards.
     */
    private ArrayList<CrowdFundGuideResponseInfo.FundingBean> cacheDataList;
    private GridView gvTitleDouble;
    private GridView gvTitleSingal;
    /**
     * Index of the selected page; it must stay within recordList for onResume and the grid
     * highlight.
     */
    private int currentPosition = 0;
    private LinearLayout llFail;
    private String tag = ProjectFragment.class.getSimpleName();
    private Handler handler;
    /**
     * True until the first successful server reply has been handled; while true, processData
     * clears dataList before parsing.
     */
    private boolean isFirstIn = true;

    private RelativeLayout rlPullDown;
    private LinearLayout llTitle;
    private ImageView ivArrowStatus;
    private TextView tvTitleShowStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view, wires clicks and starts loading; later calls return
        // the same view.
        if (view == null) {
            initView();
            initClick();
            initData();
        }
        // A View can have only one parent, so it is detached from its previous container before
        // being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }
    /**
     * mContext is set here because onCreate runs before onCreateView, where initView needs it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * fragment切换页面后回来显示
     */
    public void onResume() {
        super.onResume();
        // recordList is created in initView, which has run by the time onResume is called; this
        // refreshes only the visible page and is skipped when no categories are loaded.
        if (recordList.size() > 0) {
            recordList.get(currentPosition).initData();
        }
    }

    private void initView() {
        //来加载一个视图
        view = View.inflate(mContext, R.layout.fragment_project, null);
        //标题名称
        textviewTitlename = (TextView) view.findViewById(R.id.textview_titlename);
        textviewTitlename.setText("全部众筹");
        imageviewTitleback = (ImageView) view.findViewById(R.id.imageview_titleback);
        imageviewTitleback.setVisibility(View.GONE);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        ivRight.setBackgroundResource(R.drawable.img_search_big);
        ivRight.setVisibility(View.VISIBLE);
        expandPopupView = (ExpandPopupView) view.findViewById(R.id.expand_view);
        llFail = (LinearLayout) view.findViewById(R.id.ll_fail);
        rlPullDown = (RelativeLayout) view.findViewById(R.id.rl_pull_down);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        ivArrowStatus = (ImageView) view.findViewById(R.id.iv_arrow_status);
        tvTitleShowStatus = (TextView) view.findViewById(R.id.tv_title_show_status);
        progressDialogUtil = new ProgressDialogUtil(mContext);
        dataList = new ArrayList<>();
        cacheDataList = new ArrayList<>();
        //ViewPager标题栏
        titleList = new ArrayList<>();
        //viewpager列表数据
        recordList = new ArrayList<>();
        tabIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.tab_scroll);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_detail);
        // A Handler with no Looper argument binds to the current thread, the UI thread here, so
        // views can be touched in handleMessage. Every message is logged and closes the progress
        // dialog before its code is checked.
        handler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String)msg.obj);
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    // request succeeded
                    case 19:
                        processData((String) msg.obj, false);
                        // Cleared after the first success so that later replies do not clear
                        // dataList first.
                        isFirstIn = false;
                        break;
                    // request failed
                    case 9998:
                        Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        // If cached pages are already on screen, a failure only shows a toast; the
                        // retry panel appears only when nothing was shown.
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Parses an error body into ErrorResponse: JSON that cannot be parsed gives a generic network
     * toast, a null or empty message shows nothing, and any other message is shown as a toast.
     */
    private void processFailMsg(String errorMsg)
    {
        ErrorResponse dbRes = GsonUtils.json2Bean(errorMsg, ErrorResponse.class);
        if(dbRes == null)
        {
            ToastUtils.show(mContext,"网络不可用");
        }
        else
        {
            if(dbRes.errorMessage==null||"".equals(dbRes.errorMessage))
            {
            }
            else
            {
                Toast.makeText(mContext, dbRes.errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initClick() {
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProjectSearchActivity.class);
                startActivity(intent);
            }
        });
        // Retry hides the panel, shows the dialog and sends the same request; the result comes
        // back through handler.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new CrowdFundGuideHttpRequest(new CrowdFundGuideBean(), handler).doRequest();
            }
        });
        rlPullDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only once categories exist. myGridviewAdapter is created together with
                // the titles in addNewViewPager, so a non-empty titleList means the adapter is
                // set. Refreshing on expand updates the highlight after swipes have changed
                // currentPosition.
                if (titleList.size() != 0) {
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
            }
        });
    }

    /**
     * The stored response is rendered first. cacheDataList is filled before processData runs so
     * that the later server reply is compared against the cached categories.
     */
    private void initData() {
        String result = LocalCacheTextUitls.getString(mContext, "cache_project_result", "");
        if(ParseResonseUtil.isResponseCorrect(result))
        {
            CrowdFundGuideResponseInfo crowdFundGuideResponseInfo = GsonUtils.json2Bean(result, CrowdFundGuideResponseInfo.class);
            if (crowdFundGuideResponseInfo != null) {
                cacheDataList = (ArrayList<CrowdFundGuideResponseInfo.FundingBean>) crowdFundGuideResponseInfo.getFunding();
                processData(result, true);
            }
        }
        // The request is always sent, even after the cache rendered successfully.
        progressDialogUtil.show();
        new CrowdFundGuideHttpRequest(new CrowdFundGuideBean(), handler).doRequest();
    }

    /**
     * 处理服务器数据
     * @param result
     * @param isFromCache 数据是否从缓存中获取
     */
    private void processData(String result, boolean isFromCache) {
        // An invalid response shows an error and the retry panel and leaves the stored response as
        // it was.
        if(!ParseResonseUtil.isResponseCorrect(result))
        {
            ParseResonseUtil.toastProcessError(result, mContext);
            llFail.setVisibility(View.VISIBLE);
            return ;
        }
        if (isFirstIn) {
            dataList.clear();
        }
        CrowdFundGuideResponseInfo crowdFundGuideResponseInfo = null;
        crowdFundGuideResponseInfo = GsonUtils.json2Bean(result, CrowdFundGuideResponseInfo.class);
        // JSON that cannot be parsed stops here, so nothing is rebuilt or saved.
        if(crowdFundGuideResponseInfo == null)
        {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        // dataList is replaced by the parsed list; the clear above applies only to the previous
        // list.
        dataList = (ArrayList<CrowdFundGuideResponseInfo.FundingBean>) crowdFundGuideResponseInfo.getFunding();

        // The cached path always builds pages, since it runs first, while recordList is still
        // empty.
        if (isFromCache) {
            addNewViewPager();
        } else {
            // Rebuild only if the count differs or a label differs at the same index. For example,
            // cached [A,B] against server [A,C] mismatches at index 1 and rebuilds, while [A,B]
            // against [A,B] keeps the existing pages and selection. With no cache, cacheDataList
            // is empty, so any non-empty reply rebuilds.
            if (cacheDataList.size() != dataList.size()) {
                recordList.clear();
                titleList.clear();
                addNewViewPager();
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    if (cacheDataList.get(i).getSortLabel().equals(dataList.get(i).getSortLabel())) {

                    } else {
                        recordList.clear();
                        titleList.clear();
                        addNewViewPager();
                        break;
                    }
                }
            }
        }
        // Reached only with a valid, parsed response, which the next startup renders from cache.
        LocalCacheTextUitls.saveString(mContext, "cache_project_result", result);
    }

    /**
     * Adds one ProjectViewpager per category, passing the sort name converted to a String by
     * concatenation, and takes the tab title from the sort label at the same index. Callers on the
     * server path clear both lists first.
     */
    private void addNewViewPager() {
        for (int i = 0; i < dataList.size(); i++) {
            recordList.add(new ProjectViewpager(mContext, dataList.get(i).getSortName() + ""));
            titleList.add(dataList.get(i).getSortLabel());
        }

        // The adapter holds the fragment's own list objects, so later clears and additions show
        // through it.
        viewPagerAdapter = new ViewPagerAdapter(recordList, titleList);
        viewPager.setAdapter(viewPagerAdapter);
        currentPosition = 0; // a new adapter puts the pager back on page 0
        // Stored for the dp and sp conversions in setTabValue.
        dm = getResources().getDisplayMetrics();

        tabIndicator.setIndicatorColorResource(R.color.main_theme_color);
        tabIndicator.setViewPager(viewPager);
        // Each selection records the index and loads that page's data with the shared progress
        // dialog.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int positon) {
                currentPosition = positon;
                recordList.get(positon).initData(progressDialogUtil);
            }

            @Override
            public void onPageScrollStateChanged(int positon) {

            }
        });
        // Loads the first page directly, since it is shown without any page change; skipped when
        // there are no categories.
        if (currentPosition == 0 && !recordList.isEmpty()) {
            recordList.get(currentPosition).initData(progressDialogUtil);
        }
        viewPagerAdapter.notifyDataSetChanged();
        setTabValue();

        // A new grid adapter is made on each rebuild; it reads titleList and currentPosition when
        // it draws.
        myGridviewAdapter = new MyGridviewAdapter();
        expandPopupView.setGridViewAdapter(myGridviewAdapter);
        expandPopupView.setOnExpandViewItemClick(new ExpandPopupView.OnExpandViewItemClick() {
            @Override
            public void onItemClick(int position) {
                ivArrowStatus.setImageResource(R.drawable.selector_down_arrow);
                tvTitleShowStatus.setVisibility(View.GONE);
                // currentPosition is updated before the pager moves, so the grid highlight matches
                // the chosen item.
                currentPosition = position;
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    private void setTabValue() {
        tabIndicator.setDividerColor(0);
        // Converts sizes to pixels with dm; for example, 2 dip at density 3.0 gives 6 px. The int
        // cast drops any fraction.
        tabIndicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabIndicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // Sp values also follow the user's font scale: 15 sp at a scaled density of 3.0 gives 45
        // px.
        tabIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tabIndicator.setTabBackground(0);
        tabIndicator.setIndicatorColor(getResources().getColor(R.color.main_theme_color));
        tabIndicator.setShouldExpand(true);
        tabIndicator.setTextColor(getResources().getColor(R.color.main_text_color));
        tabIndicator.setSelectedTextColor(getResources().getColor(R.color.main_theme_color));
    }

    /**
     * Uses each BasePager's root view as both the page and its key, so isViewFromObject compares
     * identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<BasePager> recordList;
        private List<String> titleList;

        public ViewPagerAdapter(List<BasePager> recordList, List<String> titleList) {
            this.recordList = recordList;
            this.titleList = titleList;
        }

        /**
         * Titles are filled at the same indexes as recordList, so a position valid for one is
         * valid for the other.
         */
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getCount() {
            if (recordList == null) {
                return 0;
            } else {
                return recordList.size();

            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The same root view is added and returned, which lets destroyItem remove it by
            // casting the key back to a View.
            container.addView(recordList.get(position).getRootView());
            return recordList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Items are indexes into titleList; each getView inflates a new row and colors it by whether
     * it is the selected page.
     */
    private class MyGridviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (titleList == null) {
                return 0;
            }
            return titleList.size();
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
            TextView tvGVTitle = (TextView) view.findViewById(R.id.tv_gridview_title);
            tvGVTitle.setText(titleList.get(position));
            // Highlights the page currently selected in the pager.
            if (currentPosition == position) {
                tvGVTitle.setTextColor(mContext.getResources().getColor(R.color.category_label_item_select_color));
            } else {
                tvGVTitle.setTextColor(mContext.getResources().getColor(R.color.category_label_item_color));
            }
            return view;
        }
    }
}
