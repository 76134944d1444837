/*
 * Shows a two-tab discovery screen: a tab strip over a ViewPager whose pages are an event pager
 * and a policy pager, each a BasePager that supplies its own root view and loads its data when
 * given the shared progress dialog. onCreateView inflates and wires the layout only once and
 * reuses it afterwards. Every onResume reattaches the click handlers, restores the last selected
 * tab index from the application object, rebuilds the pager set and selects that tab. A page
 * change writes the new index back to the application object and starts that page's load, and the
 * search icon opens the event or policy search screen depending on the index.
 */
package com.cmcc.inspace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.DiscoverEventSearchListActivity;
import com.cmcc.inspace.activity.DiscoverPolicySearchListActivity;
import com.cmcc.inspace.bean.response.CESAtivitiesResponseInfo;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.service.DiscoverEventViewPager;
import com.cmcc.inspace.service.DiscoverPolicyViewPager;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment {
    private View mThisView;
    private LinearLayout llFail;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabScroll;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<String> titleList;
    private ViewPager viewPager;
    private ArrayList<BasePager> recordList;
    private List<CESAtivitiesResponseInfo.ActivitiesBean> dataList;
    private List<CESAtivitiesResponseInfo.ActivitiesBean> cacheDataList;
    private String url;
    /**
     * Index of the selected tab, 0 for events and 1 for policies, read by the search button, the
     * page-change listener and the initial load in addNewViewPager.
     */
    private int currentPosition = 0;
    private ProgressDialogUtil progressDialogUtil;

    private ImageView ivRight;

    @Override
    public void onResume() {
        super.onResume();
        initClick();
        // Must be restored before initData, because addNewViewPager loads only the page at
        // currentPosition; reading it afterwards would load tab 0 while a different tab is shown.
        currentPosition = MyApplication.getInstance().getCurrPoi();
        initData();
        // Runs after initData has installed a fresh adapter, so the restored index refers to the
        // current two pages.
        viewPager.setCurrentItem(currentPosition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and wired once per fragment instance and kept in mThisView, so the
        // fields found in initView stay valid when the view is requested again.
        if (mThisView == null) {
            mThisView = inflater.inflate(R.layout.fragment_discover, container, false);
            initView();
        }

        ViewGroup p = (ViewGroup) mThisView.getParent();
        if (p != null) {// 当该组件有放到容器中时，先將该组件自容器中移除
            p.removeView(mThisView);
        }
        return mThisView;
    }


    private void initView() {
        llFail = (LinearLayout) mThisView.findViewById(R.id.ll_fail);
        ivRight = (ImageView) mThisView.findViewById(R.id.iv_right);
        ivRight.setBackgroundResource(R.drawable.img_search_big);
        ivRight.setVisibility(View.VISIBLE);
        progressDialogUtil = new ProgressDialogUtil(mThisView.getContext());

        // dataList holds a single entry, and addNewViewPager reads its sort name for the event
        // page, so it must be filled before the first onResume.
        dataList = new ArrayList<>();
        CESAtivitiesResponseInfo.ActivitiesBean activitiesBean = new CESAtivitiesResponseInfo.ActivitiesBean();
        activitiesBean.setResUrl("https://app.example/https://www.baidu.com");
        activitiesBean.setSortLabel("活动");
        activitiesBean.setSortName("hotActivities");

        dataList.add(activitiesBean);

        CESAtivitiesResponseInfo.ActivitiesBean policyBean = new CESAtivitiesResponseInfo.ActivitiesBean();
        policyBean.setResUrl("https://app.example/https://www.baidu.com");
        policyBean.setSortLabel("政策列表");
        policyBean.setSortName("policys");
        titleList = new ArrayList<>();
        recordList = new ArrayList<>();

        tabScroll = (PagerSlidingTabStrip) mThisView.findViewById(R.id.find_tab_scroll);
        viewPager = (ViewPager) mThisView.findViewById(R.id.find_viewpager_detail);
    }

    /**
     * Called on every resume; setOnClickListener keeps one listener per view, so repeated calls
     * replace the handlers rather than stacking them.
     */
    private void initClick() {
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure row shows the progress dialog and hides the row.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 opens policy search and 0 opens event search; any other value does
                // nothing.
                if (currentPosition == 1) {
                    Intent intent = new Intent(getActivity(), DiscoverPolicySearchListActivity.class);
                    startActivity(intent);
                } else if (currentPosition == 0) {
                    Intent intent = new Intent(getActivity(), DiscoverEventSearchListActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * 初始化发现页面数据
     */
    private void initData() {
        // The dialog shown here is handed to the selected page through initData and is also
        // dismissed in onPause.
        progressDialogUtil.show();
        processData(dataList, true);
    }

    private void processData(String url, boolean isFirst) {
    }

    /**
     * 初始化适配器
     */
    private void processData(List<CESAtivitiesResponseInfo.ActivitiesBean> data, boolean isFirst) {
        // Each call rebuilds the pager set at least once; isFirst, or a size difference against
        // cacheDataList, leads to another rebuild.
        addNewViewPager();
        if (isFirst) {
            addNewViewPager();
        } else {
            if (cacheDataList.size() != data.size()) {
                addNewViewPager();
            }
        }
    }

    /**
     * Rebuilds both pages and titles from scratch, clearing the lists in place so the new adapter
     * and the page listener index the same two-element lists; the order here, events then
     * policies, must match the index checks in the search button.
     */
    private void addNewViewPager() {
        recordList.clear();
        titleList.clear();

        recordList.add(new DiscoverEventViewPager(mThisView.getContext(), dataList.get(0).getSortName()));
        titleList.add("活动");

        recordList.add(new DiscoverPolicyViewPager(mThisView.getContext(), ""));
        titleList.add("政策列表");
        // A new adapter on each rebuild makes the ViewPager drop the pages of the previous set.
        viewPagerAdapter = new ViewPagerAdapter(recordList, titleList);
        viewPager.setAdapter(viewPagerAdapter);

        // dm must be set before setTabValue, which uses it to convert dp and sp values to pixels.
        dm = getResources().getDisplayMetrics();
        tabScroll.setIndicatorColorResource(R.color.white);
        tabScroll.setViewPager(viewPager);

        // Selecting a page loads it with the shared dialog and stores its index in the application
        // object, which onResume reads back.
        tabScroll.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                recordList.get(i).initData(progressDialogUtil);
                MyApplication.getInstance().setCurrPoi(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Keeps the lookup within the two pages; a stored index of 2, for example, loads nothing
        // here.
        if (currentPosition == 0 || currentPosition == 1) {
            recordList.get(currentPosition).initData(progressDialogUtil);
        }
        viewPagerAdapter.notifyDataSetChanged();
        // The size is in sp and setTabValue converts it to pixels; at a scaled density of 2.0, 19
        // becomes 38 px.
        setTabValue(19);
    }

    /**
     * 设置当前tab的效果
     */
    private void setTabValue(int size) {
        tabScroll.setDividerColor(0);
        //设置tab底部线高度
        tabScroll.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // The indicator is 2 dp, twice the 1 dp underline; the int cast truncates, so at density
        // 1.5 the underline is 1 px and the indicator 3 px.
        tabScroll.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        //SP转换为PX
        tabScroll.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, dm));
        tabScroll.setTabBackground(0);

        tabScroll.setIndicatorColor(getResources().getColor(R.color.white));
        tabScroll.setShouldExpand(false);
        tabScroll.setTextColor(getResources().getColor(R.color.main_text_color));
        tabScroll.setSelectedTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Each page is the root view of a BasePager; the adapter keeps references to the fragment's
     * lists, so clearing them changes what getCount reports.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private final List<BasePager> recordList;
        private final List<String> titleList;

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
            ((ViewPager) container).removeView(recordList.get(position).getRootView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(recordList.get(position).getRootView());
            return recordList.get(position).getRootView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the root view itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }
    }

    @Override
    public void onPause() {
        // Keeps the dialog from staying on screen once the fragment is paused; onResume shows it
        // again.
        progressDialogUtil.dismiss();
        super.onPause();
    }
}
