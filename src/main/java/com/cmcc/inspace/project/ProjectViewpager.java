/*
 * Shows a paged list of crowdfunding projects for passId, fetched with CrowdFundListHttpRequest in
 * pages of pageSize items into a pull-to-refresh ListView. The first initData call replays the
 * cached page 1 and then requests page 1. A pull-down reloads page 1, the load-more callback
 * requests the next page, and tapping the failure layout retries the current page. Every reply
 * reaches the Handler. Code 20 goes to processData. Code 9998 shows the failure layout when the
 * list is empty and steps the page counter back. currentPosition, isPullDown and isFirstIn are
 * shared by these callbacks and decide whether a reply replaces or extends dataList.
 */
package com.cmcc.inspace.project;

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
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.ProjectDetailActivity;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.CrowdFundListResponseInfo;
import com.cmcc.inspace.http.request.CrowdFundListHttpRequest;
import com.cmcc.inspace.http.requestbean.CrowdFundListBean;
import com.cmcc.inspace.util.DataFilterUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.viewholders.ProjectViewHolder;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

public class ProjectViewpager extends BasePager {

    private PullToRefreshListView lvDetailShow;
    private LinearLayout llFail;
    private ArrayList<CrowdFundListResponseInfo.RaiseListBean> dataList;
    private CrowdFundListResponseInfo crowdFundListInfo;
    /**
     * 1-based number of the last page requested. A load-more request raises it before sending, and
     * a failed reply lowers it again.
     */
    private int currentPosition = 1;            //加载的页码
    private int pageSize = 10;                //每页显示的内容数
    private MyListviewAdapter myListviewAdapter;
    private String tag = "ProjectViewpager";
    /**
     * While true, the next parsed reply clears dataList before adding rows. It starts true so the
     * cached replay and the first network page both replace the list.
     */
    private boolean isPullDown = true;
    /**
     * Stays true until the Handler receives its first message. It blocks pull requests during the
     * initial load and makes initData fetch only once.
     */
    private boolean isFirstIn = true;
    private Handler handler;

    public ProjectViewpager(Context context, String passId) {
        super(context, passId);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.viewpager_detail, null);
        lvDetailShow = (PullToRefreshListView) view.findViewById(R.id.lv_detail_show);
        llFail = (LinearLayout) view.findViewById(R.id.ll_fail);
        lvDetailShow.getRefreshableView().setVerticalScrollBarEnabled(false);
        lvDetailShow.setPullLoadEnabled(false);
        lvDetailShow.setPullRefreshEnabled(true);
        lvDetailShow.setScrollLoadEnabled(true);
        dataList = new ArrayList<>();
        myListviewAdapter = new MyListviewAdapter();
        lvDetailShow.getRefreshableView().setAdapter(myListviewAdapter);

        lvDetailShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                if (!isFirstIn) {
                    currentPosition = 1;
                    isPullDown = true;
                    CrowdFundListBean crowdFundListBean = new CrowdFundListBean(passId, "" + currentPosition, "" + pageSize);
                    CrowdFundListHttpRequest crowdFundListHttpRequest = new CrowdFundListHttpRequest(crowdFundListBean, handler);
                    crowdFundListHttpRequest.doRequest();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉刷新
                if (!isFirstIn) {
                    // Advances the page before sending. A failed reply steps it back, for example
                    // 3 becomes 2 again.
                    currentPosition++;
                    isPullDown = false;
                    CrowdFundListBean crowdFundListBean = new CrowdFundListBean(passId, "" + currentPosition, "" + pageSize);
                    CrowdFundListHttpRequest crowdFundListHttpRequest = new CrowdFundListHttpRequest(crowdFundListBean, handler);
                    crowdFundListHttpRequest.doRequest();
                }
            }
        });
        lvDetailShow.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An item whose primary key is 1 only shows a toast and opens no detail screen.
                if (dataList.get(i).getPrimaryKey() == 1) {
                    Toast.makeText(context,"敬请期待",Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, ProjectDetailActivity.class);
                    // Primary key and project name go to the detail activity as strings under the
                    // extras itemName and itemLabel.
                    intent.putExtra("itemName", "" + dataList.get(i).getPrimaryKey());
                    intent.putExtra("itemLabel", "" + dataList.get(i).getProjectName());
                    context.startActivity(intent);
                }
            }
        });
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs progressDialogUtil to have been set through BasePager.initData before the
                // retry is tapped.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                // Retries whatever page currentPosition holds, which is 1 after a failed first
                // load because failed replies never leave it higher.
                CrowdFundListBean crowdFundListBean = new CrowdFundListBean(passId, "" + currentPosition, "" + pageSize);
                CrowdFundListHttpRequest crowdFundListHttpRequest = new CrowdFundListHttpRequest(crowdFundListBean, handler);
                crowdFundListHttpRequest.doRequest();
            }
        });
        // Assigned after the listeners above are created, but they only read handler when a
        // request is sent, after this line has run.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                // Every message ends the first-load phase and stops the dialog and both refresh
                // indicators before the code-specific handling.
                isFirstIn = false;
                progressDialogUtil.dismiss();
                lvDetailShow.onPullUpRefreshComplete();
                lvDetailShow.onPullDownRefreshComplete();
                switch (msg.what) {
                    case 20:
                        processData((String) msg.obj);
                        // Cleared after every code-20 reply, so later pages append until a new
                        // pull-down sets it again.
                        isPullDown = false;
                        break;
                    case 9998:
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // More data is assumed only when the list length is a multiple of 10. For
                        // example, 20 rows keep loading enabled and 23 rows turn it off. An empty
                        // list counts as a multiple.
                        if (dataList.size() % 10 != 0) {
                            lvDetailShow.setHasMoreData(false);
                        } else {
                            lvDetailShow.setHasMoreData(true);
                        }
                        // Undoes a load-more increment; the counter never drops below 1.
                        if (currentPosition > 1) {
                            currentPosition--;
                        }
                        break;

                }
            }
        };

        return view;
    }

    private void processFailData(String s) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(s, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String errorMsg = errorResponse.getErrorMessage();
        ToastUtils.show(context, errorMsg);
    }

    /**
     * Takes one raw reply. A reply that fails isResponseCorrect shows the error toast, shows the
     * failure layout if nothing is listed and steps the page back. A parsed reply clears the list
     * on pull-down, then DataFilterUtil fills fundListBeen from raiseList, with dataList also
     * passed in. Only fundListBeen is appended.
     */
    private void processData(String s) {
        if (!ParseResonseUtil.isResponseCorrect(s)) {
            ParseResonseUtil.toastProcessError(s, context);
            if (dataList.size() == 0) {
                llFail.setVisibility(View.VISIBLE);
            }
            if (currentPosition > 1) {
                currentPosition--;
            }
            return;
        }

        if ("".equals(s) || null == s) {
            return;
        }

        crowdFundListInfo = GsonUtils.json2Bean(s, CrowdFundListResponseInfo.class);
        if (crowdFundListInfo == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }

        // Clearing happens only after a successful parse, so a failed refresh keeps the old rows
        // on screen.
        if (isPullDown) {
            dataList.clear();
        }

        ArrayList<CrowdFundListResponseInfo.RaiseListBean> fundListBeen = new ArrayList<>();
        DataFilterUtil.crowFundingDataFilte((ArrayList<CrowdFundListResponseInfo.RaiseListBean>) crowdFundListInfo.getRaiseList(), fundListBeen, dataList);

        dataList.addAll(fundListBeen);
        myListviewAdapter.notifyDataSetChanged();
        // Uses the raw raiseList size, before filtering. A page of 10 keeps loading on even if the
        // filter dropped rows, and fewer than 10 ends paging.
        if (crowdFundListInfo.getRaiseList().size() < pageSize) {
            lvDetailShow.setHasMoreData(false); //没有更多数据
        } else {
            lvDetailShow.setHasMoreData(true);
        }
        // Only page 1 is cached, keyed per passId, so the next first initData can show it before
        // the network answers.
        if (currentPosition == 1) {
            LocalCacheTextUitls.saveString(context, "cache_project_list_" + passId, s);
        }
    }

    @Override
    public void initData() {
        // The first call shows the cached page, requests page 1 and opens the dialog, which the
        // Handler closes. The first initData(ProgressDialogUtil) call must pass a non-null dialog.
        // Later calls only redraw the list.
        if (isFirstIn) {
            String localData = LocalCacheTextUitls.getString(context, "cache_project_list_" + passId, "");
            LogUtils.e(tag + "的缓存数据库", localData);
            if (ParseResonseUtil.isResponseCorrect(localData)) {
                // isPullDown is still true, so the network reply that follows replaces these
                // cached rows instead of duplicating them.
                processData(localData);
            }
            currentPosition = 1;
            CrowdFundListBean crowdFundListBean = new CrowdFundListBean(passId, "" + currentPosition, "" + pageSize);
            CrowdFundListHttpRequest crowdFundListHttpRequest = new CrowdFundListHttpRequest(crowdFundListBean, handler);
            crowdFundListHttpRequest.doRequest();
            progressDialogUtil.show();
        } else {
            myListviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getItem returns the position itself, so row data is always read straight from dataList.
     */
    private class MyListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row inflates its layout and binds a ProjectViewHolder, which is stored as the
            // tag. A recycled row reuses that holder and only refills its data.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_listview_item, viewGroup, false);
                ProjectViewHolder projectViewHolder = new ProjectViewHolder();
                projectViewHolder.bindView(convertView);
                projectViewHolder.fillData(convertView, (CrowdFundListResponseInfo.RaiseListBean) dataList.get(i));
                convertView.setTag(projectViewHolder);
            } else {
                ProjectViewHolder projectViewHolder = (ProjectViewHolder) convertView.getTag();
                projectViewHolder.fillData(convertView, (CrowdFundListResponseInfo.RaiseListBean) dataList.get(i));
            }
            return convertView;
        }
    }
}
