/*
 * Shows a pull-to-refresh list of activities for the category in passId, with more pages loaded as
 * the user scrolls. On first entry, initData renders the cached first page and then requests page
 * 1. Each request posts its result to handler: code 9 goes to processData and 9998 to failure
 * handling. The fields page, isPullDown and isFirstIn decide whether a response replaces dataList
 * or is appended to it. The adapter and the item click listener both read dataList by position,
 * and a tap opens a detail screen, or the login screen when the user is not logged in.
 */
package com.cmcc.inspace.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.EventDetailActivity;
import com.cmcc.inspace.activity.EventTrainDetailActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.ActivityListResponseInfo;
import com.cmcc.inspace.http.request.ActivityListHttpRequest;
import com.cmcc.inspace.http.requestbean.ActivityListBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发现活动页
 */
public class DiscoverEventViewPager extends BasePager{
    private String tag = "DiscoverEventViewPager";
    private Intent intent;                                //intent控制
    private Handler handler;                    //网络访问返回接收
    private LinearLayout llFail;
    private PullToRefreshListView lvDetailShow;
    private MyListviewAdapter myListviewAdapter;
    /**
     * One-based page number sent with every request; it is raised before a scroll load and lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * Page size sent to the server, also used to decide whether more pages may exist.
     */
    private int perPage = 10;
    /**
     * True means the next successful response replaces dataList instead of appending; it starts
     * true so the first network page replaces any cached rows.
     */
    private boolean isPullDown = true;
    /**
     * Cleared by the handler on the first response of either kind, so initData loads only once.
     */
    private boolean isFirstIn = true;
    /**
     * Last parsed response; only its activity list is read.
     */
    private ActivityListResponseInfo activityListInfo;
    //活动列表全部数据集合
    private ArrayList<ActivityListResponseInfo.ActivitiesBean> dataList;
    /**
     * @param id      该viewpager的id
     */
    public DiscoverEventViewPager(Context context, String id) {
        super(context, id);
    }

    @Override
    public View initView() {
        View view=View. inflate(context, R.layout.viewpager_detail, null);
        lvDetailShow= (PullToRefreshListView) view.findViewById(R.id.lv_detail_show);
        llFail= (LinearLayout) view.findViewById(R.id.ll_fail);

        lvDetailShow.setPullLoadEnabled(false);// 没有上拉加载
        lvDetailShow.setPullRefreshEnabled(true);// 下拉刷新
        lvDetailShow.setScrollLoadEnabled(true);// 滚到底部自动加载

        dataList = new ArrayList<>();
        myListviewAdapter = new MyListviewAdapter();
        lvDetailShow.getRefreshableView().setAdapter(myListviewAdapter);
        //给listview添加子条目的点击事件
        lvDetailShow.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category picks the detail screen: "training" opens EventTrainDetailActivity
                // and anything else opens EventDetailActivity, with the same extras in every
                // branch.
                if ("hotActivities".equals(passId)) {
                    intent = new Intent(context, EventDetailActivity.class);
                    // Time extra joins begin and end with "至" ("to").
                    intent.putExtra("time", dataList.get(position).getBeginTime() + "至" + dataList.get(position).getEndTime());
                    intent.putExtra("itemLabel", dataList.get(position).getTitle());
                    intent.putExtra("itemAddr", dataList.get(position).getLocation());
                } else if ("training".equals(passId)) {
                    intent = new Intent(context, EventTrainDetailActivity.class);
                    intent.putExtra("time", dataList.get(position).getBeginTime() + "至" + dataList.get(position).getEndTime());
                    intent.putExtra("itemLabel", dataList.get(position).getTitle());
                    intent.putExtra("itemAddr", dataList.get(position).getLocation());
                } else {
                    intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("time", dataList.get(position).getBeginTime() + "至" + dataList.get(position).getEndTime());
                    intent.putExtra("itemLabel", dataList.get(position).getTitle());
                    intent.putExtra("itemAddr", dataList.get(position).getLocation());
                }
                intent.putExtra("sortName", passId);
                // Activity id is passed as a string.
                intent.putExtra("itemName", dataList.get(position).getActivityId() + "");
                // A fresh intent replaces the detail one, so a logged-out user reaches the login
                // screen without any of the extras.
                if (!GlobalParamsUtil.getIslogin(context)) {
                    intent = new Intent(context, LoginActivity.class);
                }
                context.startActivity(intent);
            }
        });

        lvDetailShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and flags the response to replace the list.
                page = 1;
                isPullDown = true;
                // handler is assigned later in initView, but the field is read only when the
                // listener fires, so requests made after initView see it.
                new ActivityListHttpRequest(new ActivityListBean(passId, page + "",
                        perPage + ""), handler).doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is advanced before the request; the 9998 branch undoes this on failure.
                page++;
                isPullDown = false;
                new ActivityListHttpRequest(new ActivityListBean(passId, page + "",
                        perPage + ""), handler).doRequest();
            }
        });

        //加载失败后点击重新加载
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries whatever page value is current, with the progress dialog shown until the
                // handler dismisses it.
                progressDialogUtil.show();
                new ActivityListHttpRequest(new ActivityListBean(passId, page + "",
                        perPage + ""), handler).doRequest();
            }
        });
//处理请求的handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag + "的数据", (String) msg.obj);

                // Set before processData runs, so only the cached page in initData is cleared
                // because of isFirstIn; the first network page is cleared because isPullDown
                // starts true.
                isFirstIn = false;
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    case 9:
                        processData((String) msg.obj);
                        // After success, later responses append unless another pull-down sets the
                        // flag again.
                        isPullDown = false;
                        break;
                    case 9998:
                        lvDetailShow.onPullDownRefreshComplete();
                        lvDetailShow.onPullUpRefreshComplete();
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        // The failure panel appears only when nothing, not even cached data, is on
                        // screen.
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // A total that is not a multiple of the page size means the last page was
                        // short; for example, 25 rows with perPage 10 leaves 5, so no more data,
                        // while 20 leaves 0 and more is assumed.
                        if (dataList.size() % perPage != 0) {
                            lvDetailShow.setHasMoreData(false);
                        } else {
                            lvDetailShow.setHasMoreData(true);
                        }
                        // Rolls back the page raised by a failed scroll load, e.g. from 3 back to
                        // 2, so the next scroll requests page 3 again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        return view;
    }

    /**
     * 请求失败处理
     * @param result
     */
    private void processFailData(String result) {
        // A null parse result gives a generic "network unavailable" toast; otherwise the server's
        // error message is shown.
        ErrorResponse errorResponse = GsonUtils.json2Bean(result, ErrorResponse.class);
        if (errorResponse == null){
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String errorMsg = errorResponse.getErrorMessage();
        ToastUtils.show(context, errorMsg);
    }

    /**
     * 数据处理
     * @param result 返回的数据
     */
    private void processData(String result) {
        //此处必须 判断数据，负责会解析出错
        Log.w(tag, "[processData] result:" + result);
        // An invalid response ends both refresh animations and disables further loading, leaving
        // dataList untouched.
        if (!ParseResonseUtil.isResponseCorrect(result)){
            ParseResonseUtil.toastProcessError(result, context);
            lvDetailShow.onPullDownRefreshComplete();
            lvDetailShow.onPullUpRefreshComplete();
            lvDetailShow.setHasMoreData(false);
            return;
        }

        if (!"".equals(result) && result != null) {
            //增加相对应页面的数据
            activityListInfo = GsonUtils.json2Bean(result, ActivityListResponseInfo.class);
            // A missing body or activity list shows a toast and stops the animations, keeping the
            // current rows.
            if (activityListInfo == null || activityListInfo.getActivities() == null){
                ToastUtils.show(context, "网络不可用");
                lvDetailShow.onPullDownRefreshComplete();
                lvDetailShow.onPullUpRefreshComplete();
                return;
            }
            if (isPullDown || isFirstIn) {
                dataList.clear();
            }
            llFail.setVisibility(View.GONE);
            dataList.addAll(activityListInfo.getActivities());
            myListviewAdapter.notifyDataSetChanged();
            lvDetailShow.onPullDownRefreshComplete();
            lvDetailShow.onPullUpRefreshComplete();
            // A page shorter than perPage, e.g. 7 of 10, marks the end of the data.
            if (activityListInfo.getActivities().size() < perPage) {
                lvDetailShow.setHasMoreData(false);
            } else {
                lvDetailShow.setHasMoreData(true);
            }

            // Only first pages are cached, under a key per category, so initData can show them
            // before the network answers.
            if (page == 1){
                LocalCacheTextUitls.saveString(context, "cache_event_list_" + passId, result);
            }
        }
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        // Runs only until the first response arrives; later calls do nothing.
        if (isFirstIn) {
            String eventListCache = LocalCacheTextUitls.getString(context, "cache_event_list_"+passId, "");
            // Cached text goes through the same validity check as live responses before it is
            // displayed.
            if (ParseResonseUtil.isResponseCorrect(eventListCache)){
                processData(eventListCache);
            }

            // Page is reset so the request always fetches the first page.
            page = 1;
            new ActivityListHttpRequest(new ActivityListBean(passId, page + "",
                    perPage + ""), handler).doRequest();
            progressDialogUtil.show();
        }
    }

    /**
     * 活动列表adapter
     */
    private class MyListviewAdapter extends BaseAdapter {
/**
 * One holder field reused across getView calls; it is reassigned from a new instance or the
 * recycled row's tag each time.
 */
private EventViewHolder holder;
        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; callers read dataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows get a holder stored as the view tag, recycled rows reuse theirs, and both
            // are refilled for the current position.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_discover_event_listview, parent,false);
                holder = new EventViewHolder();
                holder.bindView(convertView);
                holder.fillData(convertView, dataList.get(position));
                convertView.setTag(holder);
            }else{
                holder = (EventViewHolder) convertView.getTag();
                holder.fillData(convertView, dataList.get(position));
            }
            return convertView;
        }
    }
    class EventViewHolder implements Holder<ActivityListResponseInfo.ActivitiesBean> {
        private ImageView ivProjectImg;
        private TextView tvEventTitle;
        private TextView tvEventTime;
        private TextView tvEventAddress;
        @Override
        public void bindView(View view){
            ivProjectImg = (ImageView) view.findViewById(R.id.iv_project_img);
            tvEventTitle = (TextView) view.findViewById(R.id.tv_event_title);
            tvEventTime = (TextView) view.findViewById(R.id.tv_event_time);
            tvEventAddress = (TextView) view.findViewById(R.id.tv_event_address);
        }

        @Override
        public void fillData(View view, ActivityListResponseInfo.ActivitiesBean activitiesBean) {
            tvEventTitle.setText(activitiesBean.getTitle());
            String beginTime = activitiesBean.getBeginTime();
            String endTime = activitiesBean.getEndTime();
            // Keeps only the first 10 characters of a long time string; null or shorter values
            // pass through unchanged.
            if (beginTime != null && beginTime.length() >= 10){
                beginTime = beginTime.substring(0, 10);
            }
            // Compares the untrimmed begin time with "待定" ("to be determined") and then shows that
            // text alone instead of a range.
            if ("待定".equals(activitiesBean.getBeginTime())){
                tvEventTime.setText(beginTime);
            }else {
                if (endTime != null && endTime.length() >= 10){
                    endTime = endTime.substring(0, 10);
                }
                tvEventTime.setText(beginTime + " - " + endTime);
            }

            tvEventAddress.setText(activitiesBean.getLocation());
            // Loads the image by URL into the row's ImageView using the shared display options.
            ImageLoader.getInstance().displayImage(activitiesBean.getFullImgUrl(), ivProjectImg, Constants.DISPLAY_IMAGE_OPTIONS);
        }
    }
}
