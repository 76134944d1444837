/*
 * Shows a paged, pull-to-refresh list of policy entries under four drop-down filters, and opens a
 * detail screen or the login screen when a row is tapped. initView inflates the layout and creates
 * the Handler that receives list replies, so it must run before initData. initData shows the
 * cached first page, loads the filter labels from resources, sends the first request and builds
 * the four popups that the header listeners depend on. Each request carries the current area,
 * type, crowd, time index, page and page size, and is given the handler. The handler either passes
 * the JSON to processData or rolls paging back on failure. processData replaces or appends rows in
 * dataList according to isPullDown, updates the empty view and the has-more flag, and caches page
 * 1.
 */
package com.cmcc.inspace.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.DiscoverPolicyDetailActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.adapters.BaseSpinnerListAdapter;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.DiscoverViewPagerListResponseInfo;
import com.cmcc.inspace.http.request.DiscoverViewPagerPolicyListHttpRequest;
import com.cmcc.inspace.http.requestbean.DiscoverViewPagerPolicyBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Extends BasePager, which supplies the context and progressDialogUtil fields used throughout and
 * the initView and initData hooks overridden here.
 */
public class DiscoverPolicyViewPager extends BasePager {
    /**
     * Prefix for log output from the handler and from processData.
     */
    private String tag = "DiscoverPolicyViewPager";
    private LinearLayout llFail;
    private TextView tvArea, tvType, tvCrowd, tvTime;
    private BaseSpinnerListAdapter typeAdapter;
    private ListView areaListView;
    private ListView typeListView;
    private ListView crowdListView;
    private ListView timeListView;
    private PopupWindow areaPopupwindwow;
    private PopupWindow typePopupwindow;
    private PopupWindow crowdPopupwindow;
    private PopupWindow timePopupwindow;
    private PullToRefreshListView lvDetailShow;
    private BaseSpinnerListAdapter areaAdapter;
    private BaseSpinnerListAdapter crowdAdapter;
    private BaseSpinnerListAdapter timeAdapter;
    private String[] mPocuArea;
    private String[] mPocuCrowd;
    private String[] mPocuTime;
    private String[] mPocuType;
    private String mcurrArea;  //当前选择的地区
    private String mcurrCrowd;
    /**
     * Index of the chosen time entry, sent as its decimal string, whereas the other three filters
     * send the entry text; picking the third entry sends "2".
     */
    private int mcurrTime;
    private String mcurrType;
    private Drawable rightDrawableBlue;
    private Drawable rightDrawableGrey;

    private Handler handler;
    /**
     * 1-based page of the latest request. Refresh and every filter pick reset it to 1, pull-up
     * raises it, and a failed request lowers it again.
     */
    private int page = 1;
    private int perPage = 10;
    /**
     * When true, the next processData call clears dataList before adding rows. The handler clears
     * the flag after each successful reply, so later pages append.
     */
    private boolean isPullDown = true;
    private DiscoverViewPagerListResponseInfo discoverViewPagerListResponseInfo;
    /**
     * Rows backing MyListviewAdapter and the row-click extras; the clicked position indexes
     * straight into this list.
     */
    private ArrayList<DiscoverViewPagerListResponseInfo.Policys> dataList;
    private MyListviewAdapter myListviewAdapter;
    private LinearLayout llNoData;
    /**
     * Raw lists filled from the string-array resources in initData. Each popup adapter shows one
     * list, and the click handlers read the picked entry from it by position.
     */
    private ArrayList mAreaArrList = new ArrayList();
    private ArrayList mCrowdArrList = new ArrayList();
    private ArrayList mTimeArrList = new ArrayList();
    private ArrayList mTypeArrList = new ArrayList();
    private Boolean isLogin = false;
    /**
     * Limits the cache replay, resource reads, default filters and startup request in initData to
     * its first call.
     */
    private boolean isFirstIn = true;

    public DiscoverPolicyViewPager(Context context, String url) {
        super(context, url);
    }

    @Override
    public View initView() {
        View viewSiteEventPager = View.inflate(context, R.layout.activity_discover_viewpager_policy, null);
        tvArea = (TextView) viewSiteEventPager.findViewById(R.id.tvarea);
        tvType = (TextView) viewSiteEventPager.findViewById(R.id.tvpolicytype);
        tvCrowd = (TextView) viewSiteEventPager.findViewById(R.id.tvfacecrowd);
        tvTime = (TextView) viewSiteEventPager.findViewById(R.id.tvdatetime);
        isLogin = GlobalParamsUtil.getIslogin(context);
        rightDrawableBlue = context.getResources().getDrawable(R.drawable.btn_arrow_blue);
        // setCompoundDrawables draws a drawable with its own bounds, so both arrows get explicit
        // bounds here before the headers swap between them.
        rightDrawableBlue.setBounds(0, 0, rightDrawableBlue.getMinimumWidth(), rightDrawableBlue.getMinimumHeight());
        rightDrawableGrey = context.getResources().getDrawable(R.drawable.btn_arrow_gray);
        rightDrawableGrey.setBounds(0, 0, rightDrawableGrey.getMinimumWidth(), rightDrawableGrey.getMinimumHeight());
        lvDetailShow = (PullToRefreshListView) viewSiteEventPager.findViewById(R.id.lv_detail_show);
        llFail = (LinearLayout) viewSiteEventPager.findViewById(R.id.ll_fail);
        llNoData = (LinearLayout) viewSiteEventPager.findViewById(R.id.llnodata);
        lvDetailShow.setPullLoadEnabled(false); //上拉加载
        lvDetailShow.setPullRefreshEnabled(true);//下拉刷新
        lvDetailShow.setScrollLoadEnabled(true);//自动滑动到底时加载
        // The adapter reads dataList, so the list must exist before the adapter is attached.
        dataList = new ArrayList<>();
        myListviewAdapter = new MyListviewAdapter();
        lvDetailShow.getRefreshableView().setAdapter(myListviewAdapter);


        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message must carry a String or null in obj, because obj is cast for
                // logging before the switch; any other type would throw ClassCastException.
                LogUtils.e(tag + "的数据", (String) msg.obj);
                // The progress dialog is dismissed on every message, including what values that
                // the switch ignores.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    // Success branch. processData reads isPullDown, so the flag is cleared only
                    // after it returns. From then on replies append until a refresh or a filter
                    // pick sets it again.
                    case 71:
                        processData((String) msg.obj);
                        isPullDown = false;
                        break;
                    // Failure branch: both refresh indicators stop and the obj text is shown as a
                    // toast.
                    case 9998:
                        lvDetailShow.onPullDownRefreshComplete();
                        lvDetailShow.onPullUpRefreshComplete();
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        // The retry view appears only when nothing is listed, so a failed later
                        // page keeps the rows already shown.
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // Has-more is judged by whether the row count fills whole pages. With
                        // perPage 10, 20 rows leaves remainder 0, so loading stays on; 23 rows
                        // leaves 3 and turns it off.
                        if (dataList.size() % perPage != 0) {
                            lvDetailShow.setHasMoreData(false);
                        } else {
                            lvDetailShow.setHasMoreData(true);
                        }
                        // Undoes the pull-up increment so the next pull-up asks for the same page
                        // again; a failed page 3 leaves page at 2, and the retry requests 3. Page
                        // 1 is never lowered.
                        if (page > 1) {
                            --page;
                        }
                        break;
                }
            }
        };
        initClick();
        return viewSiteEventPager;
    }

    /**
     * Wires the row tap, refresh, retry and the four filter headers. The header listeners use the
     * popup fields that initData creates, so a header tap relies on initData having run first.
     */
    private void initClick() {
        lvDetailShow.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login state is reread on every tap. The detail screen opens only when the global
                // flag is set and a non-empty login_token is stored; otherwise the login screen
                // starts.
                isLogin = GlobalParamsUtil.getIslogin(context);
                if (!isLogin || TextUtils.isEmpty(SharedPreferencesUitls.getString(context, "login_token", ""))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DiscoverPolicyDetailActivity.class);
                    // The detail screen gets six fields of the tapped policy as extras, with the
                    // publish time passed as its preformatted string.
                    intent.putExtra("audience", dataList.get(position).getAudience());
                    intent.putExtra("policyName", dataList.get(position).getPolicyName());
                    intent.putExtra("policySort", dataList.get(position).getPolicySort());
                    intent.putExtra("policyUrl", dataList.get(position).getPolicyUrl());
                    intent.putExtra("publishTime", dataList.get(position).getPublishTimeStr());
                    intent.putExtra("policyArea", dataList.get(position).getPolicyScope());
                    context.startActivity(intent);
                }
            }
        });
        lvDetailShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1 and marks the reply to replace the list; the
                // current filters are sent unchanged.
                page = 1;
                isPullDown = true;
                new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                        mcurrTime + "", page + "", perPage + ""), handler).doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page and appends its rows; if the request fails, the
                // handler's failure branch lowers page again.
                ++page;
                isPullDown = false;
                new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                        mcurrTime + "", page + "", perPage + ""), handler).doRequest();
            }
        });
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides its own view and resends the current page and filters. The progress
                // dialog shows until the handler's next message dismisses it.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                        mcurrTime + "", page + "", perPage + ""), handler).doRequest();
            }
        });
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header toggles its popup. A tap while the popup is showing dismisses it,
                // which runs that popup's dismiss listener and restores the grey arrow.
                if (areaPopupwindwow.isShowing()) {
                    areaPopupwindwow.dismiss();
                } else {
                    // Below API level 24 the popup drops down under tvArea with a 60-pixel offset.
                    // From 24 on it is placed at an absolute window position computed from tvArea;
                    // a header whose top is at y 200 and height is 40 gives y 300.
                    if (Build.VERSION.SDK_INT < 24) {
                        areaPopupwindwow.showAsDropDown(tvArea, 0, 60);
                    } else {
                        int[] location = new int[2];
                        tvArea.getLocationInWindow(location);
                        areaPopupwindwow.showAtLocation(tvArea, Gravity.NO_GRAVITY, 0, location[1] + tvArea.getHeight() + 60);
                    }
                    areaPopupwindwow.update();
                    // While its popup is open the header shows green text and the blue arrow; the
                    // dismiss listener decides whether the text colour goes back.
                    tvArea.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                    tvArea.setCompoundDrawables(null, null, rightDrawableBlue, null);
                }
            }
        });
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typePopupwindow.isShowing()) {
                    typePopupwindow.dismiss();
                } else {
                    if (Build.VERSION.SDK_INT < 24) {
                        typePopupwindow.showAsDropDown(tvArea, 0, 60);
                    } else {
                        int[] location = new int[2];
                        tvArea.getLocationInWindow(location);
                        typePopupwindow.showAtLocation(tvArea, Gravity.NO_GRAVITY, 0, location[1] + tvArea.getHeight() + 60);
                    }
                    typePopupwindow.update();
                    tvType.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                    tvType.setCompoundDrawables(null, null, rightDrawableBlue, null);

                }
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePopupwindow.isShowing()) {
                    timePopupwindow.dismiss();
                } else {
                    // The time and crowd popups drop down directly beneath their own header, with
                    // no offset and no version check.
                    timePopupwindow.showAsDropDown(tvTime);
                    tvTime.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                    tvTime.setCompoundDrawables(null, null, rightDrawableBlue, null);
                }
            }
        });
        tvCrowd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crowdPopupwindow.isShowing()) {
                    crowdPopupwindow.dismiss();
                } else {
                    crowdPopupwindow.showAsDropDown(tvCrowd);
                    tvCrowd.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                    tvCrowd.setCompoundDrawables(null, null, rightDrawableBlue, null);
                }
            }
        });
    }

    private void processFailData(String result) {
        ErrorResponse response = GsonUtils.json2Bean(result, ErrorResponse.class);
        if (response == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String errorMessage = response.getErrorMessage();
        ToastUtils.show(context, errorMessage);
    }


    /**
     * Applies one list reply, from the network or from the page-1 cache, to dataList and the list
     * view. A reply that ParseResonseUtil rejects keeps the current rows, stops both indicators
     * and disables further loading.
     */
    private void processData(String result) {
        Log.e(tag, "[processData] result:" + result);
        if (!ParseResonseUtil.isResponseCorrect(result)) {
            ParseResonseUtil.toastProcessError(result, context);
            lvDetailShow.onPullDownRefreshComplete();
            lvDetailShow.onPullUpRefreshComplete();
            lvDetailShow.setHasMoreData(false);
            return;
        }
        if ("".equals(result) || result == null) {
            return;
        }
        // Clearing happens before parsing, so a refresh whose JSON fails to parse still empties
        // the list.
        if (isPullDown) {
            dataList.clear();
        }
        discoverViewPagerListResponseInfo = GsonUtils.json2Bean(result, DiscoverViewPagerListResponseInfo.class);
        // A missing policies array is treated like a failed parse. notifyDataSetChanged still
        // runs, so a list cleared above is redrawn empty.
        if (discoverViewPagerListResponseInfo == null || discoverViewPagerListResponseInfo.getPolicys() == null) {
            ToastUtils.show(context, "网络不可用");
            myListviewAdapter.notifyDataSetChanged();
            lvDetailShow.onPullDownRefreshComplete();
            lvDetailShow.onPullUpRefreshComplete();
            return;
        }
        dataList.addAll(discoverViewPagerListResponseInfo.getPolicys());
        myListviewAdapter.notifyDataSetChanged();
        lvDetailShow.onPullDownRefreshComplete();
        lvDetailShow.onPullUpRefreshComplete();
        // An empty list shows the no-data view and returns early, which leaves the has-more flag
        // and the page-1 cache as they were; an empty later page ends loading below.
        if (dataList.isEmpty()) {
            llNoData.setVisibility(View.VISIBLE);
            return;
        } else {
            llNoData.setVisibility(View.GONE);
        }
        // Has-more follows the size of this reply, not the total. With perPage 10, a reply of 7
        // policies stops loading and a full 10 keeps it on.
        if (discoverViewPagerListResponseInfo.getPolicys().size() < perPage) {
            lvDetailShow.setHasMoreData(false);
        } else {
            lvDetailShow.setHasMoreData(true);
        }
        // Only page-1 replies are cached, as the raw JSON string that initData replays on a later
        // first load. Replaying the cache runs with page 1, so it writes the same string back.
        if (page == 1) {
            LocalCacheTextUitls.saveString(context, "cache_policy_list", result);
        }
    }

    @Override
    public void initData() {
        if (isFirstIn) {
            // The cached page-1 JSON is shown before the network request goes out. isPullDown is
            // still true at that point, so the fresh page-1 reply replaces these rows instead of
            // appending to them.
            String jsonData = LocalCacheTextUitls.getString(context, "cache_policy_list", "");
            if (ParseResonseUtil.isResponseCorrect(jsonData)) {
                this.processData(jsonData);
            }
            // page is set to 1 because the startup request below begins a fresh list.
            page = 1;
            mPocuArea = context.getResources().getStringArray(R.array.area);
            mPocuCrowd = context.getResources().getStringArray(R.array.crowd);
            mPocuTime = context.getResources().getStringArray(R.array.time);
            mPocuType = context.getResources().getStringArray(R.array.policytype);
            mAreaArrList.clear();
            mCrowdArrList.clear();
            mTypeArrList.clear();
            mTimeArrList.clear();
            for (String area : mPocuArea) {
                mAreaArrList.add(area);
            }
            for (String crowd : mPocuCrowd) {
                mCrowdArrList.add(crowd);
            }
            for (String time : mPocuTime) {
                mTimeArrList.add(time);
            }
            for (String type : mPocuType) {
                mTypeArrList.add(type);
            }
            // The area, crowd and type filters start with the same literal value, and the time
            // filter starts at index 0, the first entry's position.
            mcurrArea = "全部";
            mcurrCrowd = "全部";
            mcurrTime = 0;
            mcurrType = "全部";
            new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                    "" + mcurrTime, page + "", perPage + ""), handler).doRequest();
            progressDialogUtil.show();
            // The startup request goes out once: a second initData while it is pending (the
            // fragment selects this page again on resume) would append a second page 1.
            isFirstIn = false;
        }
        // Popups are built after the label lists are filled, since each adapter wraps one of those
        // lists. Every call creates new popup, list view and adapter objects, so selections set on
        // earlier adapters stay with the old objects.
        initPopArea();
        initPopCrowd();
        initPopType();
        initPopTime();
    }

    /**
     * Builds the full-width area popup over mAreaArrList. Picking an entry updates the header,
     * stores the entry as mcurrArea and requests page 1 with the new filter set.
     */
    private void initPopArea() {
        View areaView = LayoutInflater.from(context).inflate(R.layout.activity_popup_listview, null);
        areaAdapter = new BaseSpinnerListAdapter(context, mAreaArrList);
        areaListView = (ListView) areaView.findViewById(R.id.popuplistview);
        areaListView.setAdapter(areaAdapter);
        // The constructor's last argument already makes the popup focusable, and setFocusable
        // repeats that; with outside touch enabled, a tap outside the popup closes it.
        areaPopupwindwow = new PopupWindow(areaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        areaPopupwindwow.setOutsideTouchable(true);
        areaPopupwindwow.setBackgroundDrawable(new BitmapDrawable());
        areaPopupwindwow.setFocusable(true);
        areaPopupwindwow.setContentView(areaView);
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 puts the placeholder title back in black, and any other entry shows
                // its own text in green. The request still sends the list text at position 0, not
                // the placeholder.
                if (position == 0) {
                    tvArea.setText("发布地区");
                    tvArea.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                } else {
                    tvArea.setText("" + mAreaArrList.get(position));
                    tvArea.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                }
                areaPopupwindwow.dismiss();
                // setSelectedPosition followed by notifyDataSetInvalidated makes the popup list
                // redraw its rows with the new selection.
                areaAdapter.setSelectedPosition(position);
                areaAdapter.notifyDataSetInvalidated();
                mcurrArea = mAreaArrList.get(position).toString();
                // A filter change starts a new list: isPullDown true and page 1 make the reply
                // replace every row.
                isPullDown = true;
                page = 1;
                new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                        "" + mcurrTime, page + "", perPage + ""), handler).doRequest();
            }
        });

        areaPopupwindwow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Closing the popup always restores the grey arrow, but resets the text colour
                // only when the header still shows its placeholder, so a chosen filter stays
                // green.
                if ("发布地区".equals(tvArea.getText().toString())) {
                    tvArea.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                }
                tvArea.setCompoundDrawables(null, null, rightDrawableGrey, null);
            }
        });

    }

    /**
     * Same structure as the area popup, over mCrowdArrList, writing the picked text to mcurrCrowd
     * and requesting page 1.
     */
    private void initPopCrowd() {
        View crowdView = LayoutInflater.from(context).inflate(R.layout.activity_popup_listview, null);
        crowdAdapter = new BaseSpinnerListAdapter(context, mCrowdArrList);
        crowdListView = (ListView) crowdView.findViewById(R.id.popuplistview);
        crowdListView.setAdapter(crowdAdapter);
        crowdPopupwindow = new PopupWindow(crowdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        crowdPopupwindow.setOutsideTouchable(true);
        crowdPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        crowdPopupwindow.setFocusable(true);
        crowdPopupwindow.setContentView(crowdView);
        crowdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tvCrowd.setText("面向人群");
                    tvCrowd.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                } else {
                    tvCrowd.setText("" + mCrowdArrList.get(position));
                    tvCrowd.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                }
                crowdPopupwindow.dismiss();
                crowdAdapter.setSelectedPosition(position);
                crowdAdapter.notifyDataSetInvalidated();
                mcurrCrowd = mCrowdArrList.get(position).toString();
                isPullDown = true;
                page = 1;
                new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                        "" + mcurrTime, page + "", perPage + ""), handler).doRequest();
            }
        });
        crowdPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("面向人群".equals(tvCrowd.getText().toString())) {
                    tvCrowd.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                }
                tvCrowd.setCompoundDrawables(null, null, rightDrawableGrey, null);
            }
        });
    }

    /**
     * Same structure as the area popup, over mTypeArrList, writing the picked text to mcurrType
     * and requesting page 1.
     */
    private void initPopType() {
        View typeView = LayoutInflater.from(context).inflate(R.layout.activity_popup_listview, null);
        typeAdapter = new BaseSpinnerListAdapter(context, mTypeArrList);
        typeListView = (ListView) typeView.findViewById(R.id.popuplistview);
        typeListView.setAdapter(typeAdapter);
        typePopupwindow = new PopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typePopupwindow.setOutsideTouchable(true);
        typePopupwindow.setBackgroundDrawable(new BitmapDrawable());
        typePopupwindow.setFocusable(true);
        typePopupwindow.setContentView(typeView);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tvType.setText("政策分类");
                    tvType.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                } else {
                    tvType.setText("" + mTypeArrList.get(position));
                    tvType.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                }
                typePopupwindow.dismiss();
                typeAdapter.setSelectedPosition(position);
                typeAdapter.notifyDataSetInvalidated();
                mcurrType = mTypeArrList.get(position).toString();
                isPullDown = true;
                page = 1;
                new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                        "" + mcurrTime, page + "", perPage + ""), handler).doRequest();
            }
        });
        typePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("政策分类".equals(tvType.getText().toString())) {
                    tvType.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                }
                tvType.setCompoundDrawables(null, null, rightDrawableGrey, null);
            }
        });
    }

    /**
     * Same structure as the area popup, over mTimeArrList, except that the picked position itself,
     * not its text, becomes mcurrTime.
     */
    private void initPopTime() {
        View timeView = LayoutInflater.from(context).inflate(R.layout.activity_popup_listview, null);
        timeAdapter = new BaseSpinnerListAdapter(context, mTimeArrList);
        timeListView = (ListView) timeView.findViewById(R.id.popuplistview);
        timeListView.setAdapter(timeAdapter);
        timePopupwindow = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePopupwindow.setOutsideTouchable(true);
        timePopupwindow.setBackgroundDrawable(new BitmapDrawable());
        timePopupwindow.setFocusable(true);
        timePopupwindow.setContentView(timeView);
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tvTime.setText("发布时间");
                    tvTime.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                } else {
                    tvTime.setText("" + mTimeArrList.get(position));
                    tvTime.setTextColor(context.getResources().getColor(R.color.select_shape_color_green));
                }
                timePopupwindow.dismiss();
                timeAdapter.setSelectedPosition(position);
                timeAdapter.notifyDataSetInvalidated();
                // Picking position 0 gives 0, the value initData sets at startup, so choosing the
                // first entry restores the default time filter.
                mcurrTime = position;
                isPullDown = true;
                page = 1;
                new DiscoverViewPagerPolicyListHttpRequest(new DiscoverViewPagerPolicyBean(mcurrArea, mcurrType, mcurrCrowd,
                        "" + mcurrTime, page + "", perPage + ""), handler).doRequest();
            }
        });
        timePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("发布时间".equals(tvTime.getText().toString())) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.default_text_color_black));
                }
                tvTime.setCompoundDrawables(null, null, rightDrawableGrey, null);
            }
        });

    }

    /**
     * Adapter over dataList for the pull-to-refresh list. getItem and getItemId both return the
     * position, so the row-click handler reads dataList itself.
     */
    private class MyListviewAdapter extends BaseAdapter {
        /**
         * Holds only the holder of the row handled last; each row view keeps its own holder in its
         * tag.
         */
        private EventViewHolder holder;

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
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
            // A new row view is inflated without being attached to parent and gets a holder stored
            // as its tag. Recycled views reuse that tag, so findViewById runs once per row view
            // rather than once per bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.itme_discover_viewpager_policy_listview,
                        parent, false);
                holder = new EventViewHolder();
                holder.bindView(convertView);
                holder.fillData(convertView, dataList.get(position));
                convertView.setTag(holder);
            } else {
                holder = (EventViewHolder) convertView.getTag();
                holder.fillData(convertView, dataList.get(position));
            }
            return convertView;
        }
    }

    /**
     * Row holder. bindView must run before fillData, because fillData writes five text fields of
     * one policy into the views that bindView caches.
     */
    class EventViewHolder implements Holder<DiscoverViewPagerListResponseInfo.Policys> {
        private TextView tvPolicysArea;
        private TextView tvPolicysContent;
        private TextView tvPolicysTime;
        private TextView tvPolicysType;
        private TextView tvPolicysCrowd;

        @Override
        public void bindView(View views) {
            tvPolicysContent = (TextView) views.findViewById(R.id.tv_policy_content);
            tvPolicysArea = (TextView) views.findViewById(R.id.tv_policy_area);
            tvPolicysType = (TextView) views.findViewById(R.id.tv_policy_type);
            tvPolicysCrowd = (TextView) views.findViewById(R.id.tv_policy_crowd);
            tvPolicysTime = (TextView) views.findViewById(R.id.tv_policy_time);
        }

        @Override
        public void fillData(View views, DiscoverViewPagerListResponseInfo.Policys policys) {
            // Scope goes to the area view, name to the content view, publish time to the time
            // view, audience to the crowd view and sort to the type view.
            tvPolicysArea.setText(policys.getPolicyScope());
            tvPolicysContent.setText(policys.getPolicyName());
            tvPolicysTime.setText(policys.getPublishTimeStr());
            tvPolicysCrowd.setText(policys.getAudience());
            tvPolicysType.setText(policys.getPolicySort());
        }
    }

    class FinishRefreshTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            lvDetailShow.onPullUpRefreshComplete();
            lvDetailShow.onPullDownRefreshComplete();
        }
    }
}
