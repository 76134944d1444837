/*
 * Paged, pull-to-refresh list of maker-space news for one passId. initData shows the cached first
 * page if there is one, then requests page 1. A pull-down resets to page 1 and replaces the list,
 * while scrolling to the bottom requests the next page and appends it. Every reply reaches one
 * handler: type 75 goes to processData, and 9998 shows the failure layout on an empty list and
 * steps currentPosition back. isPullDown tells processData whether to clear dataList, and
 * isFirstIn blocks the refresh callbacks until the first reply arrives. Tapping a row opens
 * DynamicInfoDetailActivity with that item's id, title and publish time.
 */
package com.cmcc.inspace.makerspace;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 创客空间动态信息页面
 */

public class DynamicInfoPager extends BasePager {

    private String tag = "DynamicInfoPager";
    private PullToRefreshListView lvDetailShow;
    private LinearLayout llFail;
    private LinearLayout llNoData;
    private ListResponse dynamicInfoRes;
    /**
     * Rows shown by the adapter: a reply clears them while isPullDown is true and is appended to
     * them otherwise.
     */
    private ArrayList<ListResponseBean> dataList;
    private MyListviewAdapter myListviewAdapter;
    /**
     * 1-based number of the page last requested.
     */
    private int currentPosition = 1;
    private int pageSize = 10;
    private Handler handler;
    /**
     * True makes the next processData replace dataList. It starts true, so the first network reply
     * replaces the rows shown from the cache.
     */
    private boolean isPullDown = true;
    /**
     * Stays true until the handler gets its first message, and until then both refresh callbacks
     * do nothing, so they can't send a second first-page request.
     */
    private boolean isFirstIn = true;

    public DynamicInfoPager(Context context, String passId) {
        super(context, passId);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.viewpager_list, null);
        lvDetailShow = (PullToRefreshListView) view.findViewById(R.id.lv_detail_show);
        llFail = (LinearLayout) view.findViewById(R.id.ll_fail);
        llNoData = (LinearLayout) view.findViewById(R.id.llNoData);
        lvDetailShow.getRefreshableView().setVerticalScrollBarEnabled(false);
        // Manual pull-up is off, so the next page loads through scroll-to-bottom instead.
        lvDetailShow.setPullLoadEnabled(false);
        //可下拉刷新
        lvDetailShow.setPullRefreshEnabled(true);
        //可滑动到底端自动加载
        lvDetailShow.setScrollLoadEnabled(true);
        dataList = new ArrayList<>();
        myListviewAdapter = new MyListviewAdapter();
        lvDetailShow.getRefreshableView().setAdapter(myListviewAdapter);
        lvDetailShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                if (!isFirstIn) {//首次加载不执行刷新逻辑
                    // A pull-down always restarts from page 1 and marks the reply to replace the
                    // list.
                    currentPosition = 1;
                    isPullDown = true;
                    new ListRequest(new ListRequestBean(passId, currentPosition, pageSize), handler).doRequest();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                if (!isFirstIn) {//首次加载不执行刷新逻辑
                    // Moves to the next page; the 9998 branch steps it back, so the same page is
                    // asked for again next time.
                    currentPosition++;
                    if (currentPosition != 1) {
                        isPullDown = false;
                        new ListRequest(new ListRequestBean(passId, currentPosition, pageSize), handler).doRequest();
                    }
                }
            }
        });
        lvDetailShow.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DynamicInfoDetailActivity.class);
                // The row position indexes dataList directly, and the detail page reads these
                // three extras.
                intent.putExtra("id", dataList.get(position).getSpaceDynamicId());
                intent.putExtra("title", dataList.get(position).getTitle());
                intent.putExtra("publishTime", dataList.get(position).getPublishTimeStr());
                context.startActivity(intent);
            }
        });
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page that currentPosition points at, with the progress dialog up
                // until the handler dismisses it.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new ListRequest(
                        new ListRequestBean(passId, currentPosition, pageSize),
                        handler
                ).doRequest();
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                // Any reply ends the first-load phase and stops both refresh indicators, whichever
                // one was running.
                isFirstIn = false;
                progressDialogUtil.dismiss();
                lvDetailShow.onPullUpRefreshComplete();
                lvDetailShow.onPullDownRefreshComplete();
                switch (msg.what) {
                    case 75://创客空间资讯列表
                        processData((String) msg.obj);
                        // Later replies append until a pull-down sets it back to true.
                        isPullDown = false;
                        break;
                    // For 9998 the existing rows stay, and the failure layout appears only when no
                    // rows are shown.
                    case 9998:
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // Uses a literal 10: 25 rows gives 5, so no more data is offered, while 20
                        // rows keeps loading enabled.
                        if (dataList.size() % 10 != 0) {
                            lvDetailShow.setHasMoreData(false);
                        } else {
                            lvDetailShow.setHasMoreData(true);
                        }
                        // Undoes the pull-up increment, e.g. page 3 back to 2, and never goes
                        // below 1.
                        if (currentPosition > 1) {
                            currentPosition--;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        return view;
    }

    private void processData(String result) {
        if (ParseResonseUtil.isResponseCorrect(result)) {
            if ("".equals(result) || result == null) {
                return;
            }
            dynamicInfoRes = GsonUtils.json2Bean(result, ListResponse.class);
            if (dynamicInfoRes != null) {
                // A replacing reply clears the list first, so page 1 never duplicates rows.
                if (isPullDown) {
                    dataList.clear();
                }
                // The empty state appears only when the list is empty after clearing and the
                // server count is 0. An empty later page on a filled list leaves the rows visible
                // and returns before notifying the adapter.
                if (dataList.size() == 0 && dynamicInfoRes.getCount() == 0) {
                    lvDetailShow.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    return;//如果列表中一条数据都没有，则直接返回
                } else {
                    llNoData.setVisibility(View.GONE);
                    lvDetailShow.setVisibility(View.VISIBLE);
                }
                if (dynamicInfoRes.getSpaceDynamics() != null) {
                    dataList.addAll(dynamicInfoRes.getSpaceDynamics());
                }
                myListviewAdapter.notifyDataSetChanged();

                if (dynamicInfoRes.getSpaceDynamics() != null) {
                    //判断是否显示“上拉加载更多”控件
                    int dataCount = dynamicInfoRes.getSpaceDynamics().size();
                    // A full page (10 of 10) offers loading more, while 7 returned means the last
                    // page was reached.
                    if (dataCount >= pageSize) {
                        //获取数据条数不小于页面大小，则显示“上拉加载更多”控件，反之不显示
                        lvDetailShow.setHasMoreData(true);
                    } else {
                        lvDetailShow.setHasMoreData(false);
                    }
                } else {
                    lvDetailShow.setHasMoreData(false);
                }
                // Only page 1 is cached, keyed per passId, and initData reads it back on first
                // show.
                if (currentPosition == 1) {
                    //将数据缓存起来
                    LocalCacheTextUitls.saveString(context, "cache_chuangke_space_list" + passId, result);
                }

            } else {
                ToastUtils.show(context, "网络不可用");
            }
        } else {
            ParseResonseUtil.toastProcessError(result, context);
            llFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // First show: display the cached page 1 if it passes as a correct response, then fetch
        // page 1 from the network. Later shows only redraw.
        if (isFirstIn) {
            String result = LocalCacheTextUitls.getString(context, "cache_chuangke_space_list" + passId, "");
            LogUtils.e(tag + "的缓存数据库", result);
            if (ParseResonseUtil.isResponseCorrect(result)) {
                processData(result);
            }
            currentPosition = 1;
            new ListRequest(
                    new ListRequestBean(passId, currentPosition, pageSize),
                    handler
            ).doRequest();
            progressDialogUtil.show();
        } else {
            //已经初始化过
            myListviewAdapter.notifyDataSetChanged();//刷新页面
        }
    }

    /**
     * Rows come straight from dataList, and getItem and getItemId both return the position itself.
     */
    private class MyListviewAdapter extends BaseAdapter {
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
            // A new row is inflated and gets one ListViewHolder, bound once and kept in the tag,
            // so recycled rows only refill data without finding views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_chuangke_space_dynamic_info, parent, false);
                ListViewHolder viewHolder = new ListViewHolder();
                viewHolder.bindView(convertView);
                viewHolder.fillData(convertView, dataList.get(position));
                convertView.setTag(viewHolder);
            } else {
                ListViewHolder vh = (ListViewHolder) convertView.getTag();
                vh.fillData(convertView, dataList.get(position));
            }
            return convertView;
        }

    }
}
