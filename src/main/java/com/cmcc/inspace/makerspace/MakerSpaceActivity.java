/*
 * Shows one maker space as two tabs: an intro web page and a list of dynamic info items. onCreate
 * reads the space key, name and content URL from the intent, builds the views and a Handler, then
 * initData shows any cached intro and list responses before sending both HTTP requests with that
 * handler. Each response arrives as a message and is parsed by processSpaceDescData or
 * processDynamicInfoData, which rebuild the tabs through addNewViewPager when the network data
 * differs from the cached data and then write the response back to the local cache. Both
 * processors read the shared isFirstIn flag, which the first list response clears.
 */
package com.cmcc.inspace.makerspace;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.BaseActivity;
import com.cmcc.inspace.bean.response.ChaungkeSpaceGuideResponseInfo;
import com.cmcc.inspace.http.request.ChuangKeSpaceGuideHttpRequest;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 创客空间-首页
 */
public class MakerSpaceActivity extends BaseActivity{
    private Context mContext;
    private final String tag = "ChuangKeSpaceActivity";

    private Handler handler;

    private String curSpaceKey;// 查看的空间的id
    private String curSpaceName; // 查看的空间的名称
    private String curSpaceContentUrl; // 空间具体内容url

    private TextView mTvTitleName;
    private ImageView mIvTitleBack;
    private LinearLayout llFail;
    private ProgressDialogUtil mProgress;

    /**
     * The cached lists are filled from local storage at startup and are only compared against the
     * network lists to decide whether the tabs must be rebuilt.
     */
    private ArrayList<ListResponseBean> cacheDynamicInfoDataList; // 缓存的信息动态列表数据
    private ArrayList<ChaungkeSpaceGuideResponseInfo.SpaceListBean> cachedSpaceDescDataList; // 缓存的创客空间列表数据
    private ArrayList<ListResponseBean> dynamicInfoDataList; // 网络请求的信息动态列表数据
    private ArrayList<ChaungkeSpaceGuideResponseInfo.SpaceListBean> spaceDescDataList; // 网络请求的空间介绍列表数据

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabIndicator;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<String> titleList;
    private ArrayList<BasePager> recordList;
    private DisplayMetrics dm;

    /**
     * Stays true until the first network message with code 75 is handled; while it is true, both
     * processors clear their current list before parsing.
     */
    private boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangke_space2);
        mContext = this;
        parseIntent();
        spaceDescDataList = new ArrayList<>();
        cachedSpaceDescDataList = new ArrayList<>();
        cacheDynamicInfoDataList = new ArrayList<>();
        dynamicInfoDataList = new ArrayList<>();
        titleList = new ArrayList<String>();
        recordList = new ArrayList<BasePager>();
        initView();
        initClick();
        initData();
    }

    /**
     * 解析intent
     */
    private void parseIntent() {
        // 获取空间的key、名称和内容url
        Intent intent = getIntent();
        if (intent != null) {
            try {
                curSpaceKey = intent.getStringExtra("spaceKey");
                curSpaceName = intent.getStringExtra("spaceName");
                curSpaceContentUrl = intent.getStringExtra("spaceContentUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        // 头部
        mTvTitleName = (TextView) findViewById(R.id.textview_titlename);
        if (curSpaceName != null && curSpaceName.trim().length() > 0) {
            mTvTitleName.setText(curSpaceName);
        } else {
            mTvTitleName.setText("创客空间");
        }
        mIvTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        mProgress = new ProgressDialogUtil(mContext);
        dynamicInfoDataList = new ArrayList<>();
        titleList = new ArrayList<String>();
        recordList = new ArrayList<BasePager>();
        tabIndicator = (PagerSlidingTabStrip) findViewById(R.id.tab_scroll);
        // 获取到viewPager，建立适配器
        viewPager = (ViewPager) findViewById(R.id.viewpager_detail);

        // The handler is created here, before initData runs, so both requests get a non-null
        // handler; every message first dismisses the progress dialog, whatever its code.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String)msg.obj);
                mProgress.dismiss();
                // Code 75 goes to the dynamic info processor, and code 57 goes to the intro
                // processor and then falls through into the 9998 logging branch.
                switch (msg.what) {
                    case 75:
                        processDynamicInfoData((String)msg.obj, false);
                        isFirstIn = false;
                        break;
                    case 57:
                        processSpaceDescData((String)msg.obj, false);
                        // 继续执行下面的日志输出
                    case 9998:
                        LogUtils.e(tag, "网络异常：" + (String)msg.obj);
                        if (dynamicInfoDataList.size() != 0 || spaceDescDataList.size() != 0) {
                            // 网络加载失败，但是有以前的缓存数据作为展示
                        } else {
                            // 什么数据也没有
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued request results so handleMessage does not run against this activity's
            // views after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recordList stays empty until addNewViewPager has run, for example when nothing was
        // cached and no response has arrived yet, so this guard skips the call; once the tabs
        // exist, only the first (intro) pager gets the no-argument initData.
        if(recordList.size()>0){
            BasePager basePager = recordList.get(0);
            basePager.initData();
        }
    }

    private void initClick() {
        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed by the handler when the first response message arrives.
                mProgress.show();
                llFail.setVisibility(View.GONE);
                // A retry requests both the space intro and the dynamic-info list.
                new ChuangKeSpaceGuideHttpRequest(null, handler).doRequest();
                new ListRequest(new ListRequestBean(curSpaceKey), handler).doRequest();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initSpaceDescData();
        initDynamicInfoData();
    }

    /**
     * 初始化空间简介数据
     */
    private void initSpaceDescData() {
        // The intro cache key is the same for every space, while the list cache key used further
        // down has curSpaceKey appended, so each space gets its own list cache.
        String spaceDescFromCache = LocalCacheTextUitls.getString(mContext,
                "cache_chuangke_space_result", "");
        LogUtils.e("创客空间介绍缓存的数据", spaceDescFromCache);
        if (ParseResonseUtil.isResponseCorrect(spaceDescFromCache)) {
            ChaungkeSpaceGuideResponseInfo chaungkeSpaceGuideResponseInfo = GsonUtils.json2Bean(
                    spaceDescFromCache, ChaungkeSpaceGuideResponseInfo.class);
            if (chaungkeSpaceGuideResponseInfo != null) {
                // The cached list is stored before processing so that the later network response
                // has something to compare against.
                cachedSpaceDescDataList = chaungkeSpaceGuideResponseInfo.getSpaceList();
                processSpaceDescData(spaceDescFromCache, true);
            }
        }

        // The request is sent even when cached data is already on screen, so the network result
        // can replace it.
        ChuangKeSpaceGuideHttpRequest mRequest = new ChuangKeSpaceGuideHttpRequest(null, handler);
        mRequest.doRequest();
    }

    /**
     * 初始化信息动态数据
     */
    private void initDynamicInfoData() {
        String spaceListFromCache = LocalCacheTextUitls.getString(mContext,
                "cache_chuangke_space_list" + curSpaceKey, "");

        if (ParseResonseUtil.isResponseCorrect(spaceListFromCache)) {
            ListResponse listResponse = GsonUtils.json2Bean(spaceListFromCache,
                    ListResponse.class);
            if (listResponse != null) {
                cacheDynamicInfoDataList = listResponse.getSpaceDynamics();
                processDynamicInfoData(spaceListFromCache, true);
            }
        }

        ListRequest chuangkeSpace = new ListRequest(new ListRequestBean(curSpaceKey), handler);
        chuangkeSpace.doRequest();
    }

    /**
     * 处理缓存或者网络返回的空间简介数据
     */
    private void processSpaceDescData(String response, boolean fromCache) {
        // A bad intro response shows the retry view, which sends both requests again; a bad list
        // response only shows a toast.
        if (!ParseResonseUtil.isResponseCorrect(response)) {
            ParseResonseUtil.toastProcessError(response, mContext);
            llFail.setVisibility(View.VISIBLE);
            return;
        }
        if (isFirstIn) {
            spaceDescDataList.clear();
        }
        ChaungkeSpaceGuideResponseInfo chaungkeSpaceGuideResponseInfo = GsonUtils.json2Bean(
                response, ChaungkeSpaceGuideResponseInfo.class);
        if (chaungkeSpaceGuideResponseInfo == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        // The parsed list replaces the field regardless of the earlier clear.
        spaceDescDataList = chaungkeSpaceGuideResponseInfo.getSpaceList();
        if (fromCache) {
            addNewViewPager();
        } else {
            // With no cache the cached list is empty, so a network result with 2 spaces differs in
            // size and builds the tabs; if it has 0 spaces no tabs are built. With equal sizes,
            // names are compared pair by pair and the first mismatch triggers one rebuild and
            // stops the loop.
            if (cachedSpaceDescDataList.size() != spaceDescDataList.size()) {
                recordList.clear();
                titleList.clear();
                addNewViewPager();
            } else {
                for (int i = 0; i < spaceDescDataList.size(); i++) {
                    if (!cachedSpaceDescDataList.get(i).getSpaceName()
                            .equals(spaceDescDataList.get(i).getSpaceName())) {
                        recordList.clear();
                        titleList.clear();
                        addNewViewPager();
                        break;
                    }
                }
            }
        }

        // The response is saved only after it parsed, and it becomes the cache for the next
        // launch.
        LocalCacheTextUitls
                .saveString(mContext, "cache_chuangke_space_result", response);
    }

    /**
     * 处理缓存或者网络返回的信息动态列表数据
     */
    private void processDynamicInfoData(String response, boolean fromCache) {
        if (!ParseResonseUtil.isResponseCorrect(response)) {
            ParseResonseUtil.toastProcessError(response, mContext);
            return;
        }
        if (isFirstIn) {
            dynamicInfoDataList.clear();
        }
        ListResponse listResponse = GsonUtils.json2Bean(response, ListResponse.class);
        if (listResponse == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        // Same flow as the intro processor, but a mismatch is detected by comparing item IDs in
        // order.
        dynamicInfoDataList = listResponse.getSpaceDynamics();
        if (fromCache) {
            addNewViewPager();
        } else {
            if (cacheDynamicInfoDataList.size() != dynamicInfoDataList.size()) {
                recordList.clear();
                titleList.clear();
                addNewViewPager();
            } else {
                for (int i = 0; i < dynamicInfoDataList.size(); i++) {
                    if (cacheDynamicInfoDataList.get(i).getSpaceDynamicId() != dynamicInfoDataList
                            .get(i).getSpaceDynamicId()) {
                        recordList.clear();
                        titleList.clear();
                        addNewViewPager();
                        break;
                    }
                }
            }
        }
        // Saved under the key for this space only.
        LocalCacheTextUitls.saveString(mContext, "cache_chuangke_space_list"
                + curSpaceKey, response);
    }

    /**
     * 重新创建页签和页面
     */
    private void addNewViewPager() {
        // The adapter keeps references to these same two list objects, so clearing and refilling
        // them, then attaching a new adapter, replaces both tabs with fresh pager instances.
        recordList.clear();
        titleList.clear();

        // The intro pager receives the content URL and the dynamic info pager receives the space
        // key.
        SpaceDescPager spaceDescPager = new SpaceDescPager(mContext, curSpaceContentUrl);
        recordList.add(spaceDescPager);
        titleList.add("空间介绍");
        DynamicInfoPager dynamicInfoPager = new DynamicInfoPager(mContext, curSpaceKey);
        recordList.add(dynamicInfoPager);
        titleList.add("资讯动态");

        viewPagerAdapter = new ViewPagerAdapter(recordList, titleList);
        viewPager.setAdapter(viewPagerAdapter);
        dm = getResources().getDisplayMetrics();
        tabIndicator.setIndicatorColorResource(R.color.main_theme_color);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 用recordlist位置控制，
                BasePager basePager = recordList.get(position);
                // Each selected tab loads through initData with the shared progress dialog.
                basePager.initData(mProgress);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 初始化数据用
        BasePager basePager = recordList.get(0);
        basePager.initData(mProgress);
        viewPagerAdapter.notifyDataSetChanged();
        // 标签属性设置
        setTabValue();
    }

    /**
     * 页签属性
     */
    private void setTabValue() {
        // Uses dm, which addNewViewPager sets before calling this method; for example, at a
        // density of 3.0 the 2 dp indicator becomes 6 px.
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        tabIndicator.setUnderlineHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, dm));// 设置下划线高度
        tabIndicator.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, dm));// 指示器高度
        tabIndicator.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));// 未选中页签字体大小
        tabIndicator.setTabBackground(Color.TRANSPARENT);
        tabIndicator.setIndicatorColor(getResources().getColor(R.color.main_theme_color));
        tabIndicator.setShouldExpand(true);// 均分
        tabIndicator.setTextColor(getResources().getColor(R.color.main_text_color));
        tabIndicator.setSelectedTextColor(getResources().getColor(R.color.main_theme_color));
    }

    /**
     * Each page's view is the pager's root view, and instantiateItem returns that same view as the
     * page key, so isViewFromObject can compare the two by identity.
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
            // A null list counts as zero pages.
            return recordList == null ? 0 : recordList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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
    }
}
