/*
 * Shows a paged, pull-to-refresh list of activities for the category in passId, fetched ten at a
 * time over HTTP, with the latest first-page response kept in a local text cache. initData first
 * shows the cached first page and then requests page 1. Every reply comes back through the handler
 * built in initView: success goes to processData, and failure shows a toast, updates the fail
 * panel and rolls back the page. A pull-down reloads page 1 and replaces the rows, while scrolling
 * to the bottom appends the next page; isPullDown tells processData whether to clear. initView
 * must run before initData, because the requests need the handler.
 */
package com.cmcc.inspace.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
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
 * 活动列表的ViewPager
 */
public class EventViewpager extends BasePager{
    /**
     * Wrapper view whose inner ListView, from getRefreshableView, holds the adapter and the item
     * click listener.
     */
    private PullToRefreshListView lvDetailShow;
    private MyListviewAdapter myListviewAdapter;
    /**
     * Rows shown by the adapter; pages are appended here and the list is cleared only by a
     * successful response while isPullDown is true.
     */
    private ArrayList<ActivityListResponseInfo.ActivitiesBean> dataList;
    private String tag = "EventViewpager";
    /**
     * Page number, starting at 1 and sent as a string; it is raised before a load-more and lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * Page size; it is also compared with the response size to decide whether more pages may
     * exist.
     */
    private int perPage = 10;
    /**
     * True at start, so both the cached response and the first network reply replace the list
     * rather than append to it.
     */
    private boolean isPullDown = true;
    private Intent intent;
    private Handler handler;
    private ActivityListResponseInfo activityListInfo;
    /**
     * Stays true until the handler gets its first reply, success or failure; until then refresh
     * gestures are ignored and initData may load.
     */
    private boolean isFirstIn = true;
    /**
     * Failure panel, shown only when a request fails while the list is empty; tapping it retries.
     */
    private LinearLayout llFail;

    public EventViewpager(Context context, String passId) {
        super(context, passId);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.viewpager_detail, null);
//        1.获取控件
        lvDetailShow = (PullToRefreshListView) view.findViewById(R.id.lv_detail_show);
        llFail = (LinearLayout) view.findViewById(R.id.ll_fail);

//        2.初始化控件
        lvDetailShow.setPullLoadEnabled(false);//不允许上拉刷新
        lvDetailShow.setPullRefreshEnabled(true);//允许下拉刷新
        lvDetailShow.setScrollLoadEnabled(true);//滑动到底部自动加载更多
        dataList = new ArrayList<>();
        myListviewAdapter = new MyListviewAdapter();
        lvDetailShow.getRefreshableView().setAdapter(myListviewAdapter);

        // All three branches put the same extras; only the target screen differs, and the
        // "training" category opens EventTrainDetailActivity.
        lvDetailShow.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if("hotActivities".equals(passId)){
                    intent = new Intent(context, EventDetailActivity.class);
                    // Joins the two times, e.g. begin "A" and end "B" give "A至B".
                    intent.putExtra("time",dataList.get(position).getBeginTime() + "至"+ dataList.get(position).getEndTime());
                    intent.putExtra("itemLabel", dataList.get(position).getTitle());
                    intent.putExtra("itemAddr",dataList.get(position).getLocation());
                }else if("training".equals(passId)){
                    intent = new Intent(context, EventTrainDetailActivity.class);
                    intent.putExtra("time",dataList.get(position).getBeginTime() + "至"+ dataList.get(position).getEndTime());
                    intent.putExtra("itemLabel", dataList.get(position).getTitle());
                    intent.putExtra("itemAddr",dataList.get(position).getLocation());
                }else{
                    intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("time",dataList.get(position).getBeginTime() + "至"+ dataList.get(position).getEndTime());
                    intent.putExtra("itemLabel", dataList.get(position).getTitle());
                    intent.putExtra("itemAddr",dataList.get(position).getLocation());
                }
                intent.putExtra("sortName", passId);
                intent.putExtra("itemName",""+dataList.get(position).getActivityId());
                //判断是否登录，已登录，进入详情页面；未登录，进入登录界面
                if (!GlobalParamsUtil.getIslogin(context)) {
                    // Replaces the whole intent, so the login screen opens without any of the
                    // detail extras.
                    intent = new Intent(context, LoginActivity.class);
                }
                context.startActivity(intent);
            }
        });
        lvDetailShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ignored until the first reply, so it cannot send a second page-1 request beside
                // the one from initData.
                if(!isFirstIn){
                    page = 1;
                    isPullDown = true;
                    new ActivityListHttpRequest(new ActivityListBean(passId, page+"", perPage+""), handler).doRequest();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced only after the first load, and the failure branch in the handler
                // steps it back; a failed load-more then retries the same page rather than skipping one.
                if(!isFirstIn){
                    page++;
                    if(page!=1){
                        isPullDown = false;
                        // Clearing isPullDown makes processData append this page instead of
                        // replacing the list.
                        new ActivityListHttpRequest(new ActivityListBean(passId, page+"", perPage+""), handler).doRequest();
                    }
                }
            }
        });
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again for the current page, which the failure branch has already rolled
                // back.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new ActivityListHttpRequest(new ActivityListBean(passId, page+"", perPage+""), handler).doRequest();
            }
        });

        // Requests post their result here; msg.obj is read as a String for both codes, and
        // msg.what picks the branch.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag+"的数据",(String)msg.obj);
                // Any reply ends the first-load state, which turns on refresh gestures and turns
                // off initData.
                isFirstIn = false;
                progressDialogUtil.dismiss();
                switch (msg.what){
                    // 请求成功
                    case 9:
                        String response = (String)msg.obj;
                        processData(response);
                        // Reset after processData so the pull-down flag affects only this one
                        // response.
                        isPullDown = false;
                        break;
                    // 请求失败
                    case 9998:
                        lvDetailShow.onPullDownRefreshComplete();
                        lvDetailShow.onPullUpRefreshComplete();
                        String responseFailed = (String)msg.obj;
                        Toast.makeText(context,responseFailed,Toast.LENGTH_SHORT).show();
                        if(dataList.size() == 0){
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // Guesses from the row count: 20 rows with perPage 10 give 20 % 10 = 0, so
                        // more may exist; 15 rows give 5, so paging stops.
                        if(dataList.size()%perPage !=0){
                            lvDetailShow.setHasMoreData(false);
                        }else{
                            lvDetailShow.setHasMoreData(true);
                        }
                        // Undoes the page++ of the failed load-more so the next attempt asks for
                        // the same page; page never drops below 1.
                        if(page > 1){
                            page--;
                        }
                        break;
                }
            }
        };

        return view;
    }
    /**
     * 处理联网失败的情况
     * @param response
     */
    private void processFailData(String response){
        // When the JSON cannot be turned into an ErrorResponse, a generic network toast is shown
        // in place of the server message.
        ErrorResponse errorResponse = GsonUtils.json2Bean(response, ErrorResponse.class);
        if(errorResponse == null){
            ToastUtils.show(context,"网络不可用");
            return;
        }
        String msg = errorResponse.getErrorMessage();
        ToastUtils.show(context,msg);
    }

    /**
     * 处理数据
     * @param response
     */
    private void processData(String response)  {
        // An invalid response gets an error toast, stops both refresh indicators and turns off
        // further paging, leaving the list unchanged.
        boolean isCorrect = ParseResonseUtil.isResponseCorrect(response);
        if(!isCorrect){
            ParseResonseUtil.toastProcessError(response,context);
            lvDetailShow.onPullDownRefreshComplete();
            lvDetailShow.onPullUpRefreshComplete();
            lvDetailShow.setHasMoreData(false);
            return;
        }else if("".equals(response) || response == null){
            return;
        }
        // If parsing fails or there is no activities array, the indicators stop, but the rows and
        // the more-data flag are left as they were.
        activityListInfo = GsonUtils.json2Bean(response, ActivityListResponseInfo.class);
        if(activityListInfo == null || activityListInfo.getActivities() == null){
            ToastUtils.show(context,"网络不可用");
            lvDetailShow.onPullDownRefreshComplete();
            lvDetailShow.onPullUpRefreshComplete();
            return;
        }
        // Only a pull-down or first load replaces the rows; a load-more appends to them.
        if(isPullDown){
            dataList.clear();
        }
        dataList.addAll(activityListInfo.getActivities());
        myListviewAdapter.notifyDataSetChanged();
        lvDetailShow.onPullDownRefreshComplete();
        lvDetailShow.onPullUpRefreshComplete();

        // A short page ends paging: 7 items with perPage 10 mean there is no more data.
        if(activityListInfo.getActivities().size() < perPage){
            lvDetailShow.setHasMoreData(false);
        }
        else{
            lvDetailShow.setHasMoreData(true);
        }
        // Only first-page responses are cached, under a key per category, so the cache always
        // holds the newest first page.
        if(page == 1){
//        缓存数据
            LocalCacheTextUitls.saveString(context, "cache_event_list_"+passId, response);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Runs its body only before the first reply; later calls do nothing.
        if(isFirstIn){
            //查询缓存数据
            String cacheResponse = LocalCacheTextUitls.getString(context, "cache_event_list_"+passId, "");
            // The cached text is shown only if it passes the same validity check as a live
            // response.
            if(ParseResonseUtil.isResponseCorrect(cacheResponse)){
                processData(cacheResponse);
            }
            page = 1;
            // A network request is always sent, even when cached data was shown, so fresh data
            // replaces the cache.
            new ActivityListHttpRequest(new ActivityListBean(passId, page+"", perPage+""), handler).doRequest();
            progressDialogUtil.show();
        }
    }

    /**
     * Reads dataList directly, so each change to it must be followed by notifyDataSetChanged.
     */
    private class MyListviewAdapter extends BaseAdapter {
        private EventViewHolder holder;
        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; the click handler reads dataList itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //1.获取布局
            if (convertView == null) {
                // Inflated against the parent without attaching, so the layout params of the item
                // layout apply.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_event_listview, parent, false);
                //2.初始化View
                holder = new EventViewHolder();
                holder.bindView(convertView);

                //3.数据绑定
                holder.fillData(convertView, dataList.get(position));
                convertView.setTag(holder);//缓存
            } else {
                holder = (EventViewHolder) convertView.getTag();
                // Recycled row: it reuses the holder stored in the tag and only refills the views.
                holder.fillData(convertView, dataList.get(position));
            }
            return convertView;
        }
    }



    //    活動
    class EventViewHolder implements Holder<ActivityListResponseInfo.ActivitiesBean> {
        /**
         * bindView looks up the views once per inflated row, and fillData writes a bean into them
         * each time the row is shown.
         */
        private ImageView ivProjectImg;
        private TextView tvEventTitle;
        private TextView tvEventTime;
        private TextView tvEventAddress;

        @Override
        public void bindView(View convertView) {

            ivProjectImg = (ImageView) convertView.findViewById(R.id.iv_project_img);
            tvEventTitle = (TextView) convertView.findViewById(R.id.tv_event_title);
            tvEventTime = (TextView) convertView.findViewById(R.id.tv_event_time);
            tvEventAddress = (TextView) convertView.findViewById(R.id.tv_event_address);
        }

        @Override
        public void fillData(View convertView, ActivityListResponseInfo.ActivitiesBean itemBean) {
            tvEventTitle.setText(itemBean.getTitle());
            // When the begin time is "待定", only that text is shown; otherwise the row shows
            // "begin-end".
            if("待定".equals(itemBean.getBeginTime())){
                tvEventTime.setText("活动时间：" + itemBean.getBeginTime());
            }else{
                tvEventTime.setText("活动时间：" + itemBean.getBeginTime() +"-"+itemBean.getEndTime());
            }
            tvEventAddress.setText("活动地点：" + itemBean.getLocation());
            // Universal Image Loader fetches the image asynchronously into the row's ImageView,
            // using the shared display options.
            ImageLoader.getInstance().displayImage(itemBean.getFullImgUrl(),ivProjectImg,Constants.DISPLAY_IMAGE_OPTIONS);
        }

    }
    /**
     * Sleeps one second on a background thread, then stops both refresh indicators on the UI
     * thread in onPostExecute.
     */
    class FinishRefreshTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {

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
