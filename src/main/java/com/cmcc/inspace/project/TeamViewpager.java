/*
 * Shows a paged team list for passId, fetched with TeamListHttpRequest in pages of pageSize items
 * into a pull-to-refresh ListView. The first initData call replays the cached page 1 and then
 * requests page 1. A pull-down reloads page 1 and remembers the previous page. The load-more
 * callback requests the next page, and tapping the failure layout retries the current one. All
 * replies reach the Handler. Code 12 goes to processData. Code 9998 shows the failure layout when
 * the list is empty and calls undoPageStep. currentPosition, positionBeforePullDown, isPullDown
 * and isFirstIn are shared by these callbacks. Together they decide whether a reply replaces or
 * extends dataList and which page a failed request falls back to.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.TeamDetailActivity;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.TeamListDetailResponseInfo;
import com.cmcc.inspace.http.request.TeamListHttpRequest;
import com.cmcc.inspace.http.requestbean.TeamListBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TeamViewpager extends BasePager {

    private PullToRefreshListView lvDetailShow;
    private LinearLayout llFail;
    private ArrayList<TeamListDetailResponseInfo.TeamFirstListBean.ItemsBean> dataList;
    private TeamListDetailResponseInfo teamListDetail;
    /**
     * 1-based number of the last page requested. undoPageStep restores it when a request fails.
     */
    private int currentPosition = 1;            //加载的页码
    /**
     * The page reached before the latest pull-down. If that refresh fails, loading more continues
     * from this page instead of restarting at 2.
     */
    private int positionBeforePullDown = 1;
    private int pageSize = 10;                //每页显示的内容数
    private MyListviewAdapter myListviewAdapter;
    private String tag = "TeamViewpager";
    /**
     * While true, the next parsed reply clears dataList, and a failure restores
     * positionBeforePullDown rather than decrementing. It starts true so the cached replay and the
     * first network page both replace the list.
     */
    private boolean isPullDown = true;
    /**
     * Stays true until the first Handler message. It blocks pull requests during the initial load
     * and makes initData fetch only once.
     */
    private boolean isFirstIn = true;
    private Handler handler;

    public TeamViewpager(Context context, String passId) {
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
                    // Saved before resetting to page 1 so undoPageStep can put it back if this
                    // refresh fails.
                    positionBeforePullDown = currentPosition;
                    currentPosition = 1;
                    isPullDown = true;
                    // Every request in this class passes the same arguments in the same order;
                    // only currentPosition changes between calls.
                    TeamListBean teamListBean = new TeamListBean("" + currentPosition, "" + pageSize, "9", "", passId);
                    TeamListHttpRequest teamListHttpRequest = new TeamListHttpRequest(teamListBean, handler);
                    teamListHttpRequest.doRequest();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉刷新
                if (!isFirstIn) {
                    // Advances the page before sending. A failed reply steps it back through
                    // undoPageStep.
                    currentPosition++;
                    isPullDown = false;
                    TeamListBean teamListBean = new TeamListBean("" + currentPosition, "" + pageSize, "9", "", passId);
                    TeamListHttpRequest teamListHttpRequest = new TeamListHttpRequest(teamListBean, handler);
                    teamListHttpRequest.doRequest();
                }
            }
        });
        lvDetailShow.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every row opens TeamDetailActivity, with the item's name and label passed as
                // string extras.
                Intent intent = new Intent(context, TeamDetailActivity.class);
                intent.putExtra("itemName", "" + dataList.get(i).getItemName());
                intent.putExtra("itemLabel", "" + dataList.get(i).getItemLabel());
                context.startActivity(intent);
            }
        });

        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs progressDialogUtil to have been set through BasePager.initData before the
                // retry is tapped.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                // Retries the page currentPosition holds; undoPageStep has already rolled back any
                // failed step.
                TeamListBean teamListBean = new TeamListBean("" + currentPosition, "" + pageSize, "9", "", passId);
                TeamListHttpRequest teamListHttpRequest = new TeamListHttpRequest(teamListBean, handler);
                teamListHttpRequest.doRequest();
            }
        });
        // Assigned after the listeners above, but they only read handler when a request is sent,
        // after this line has run.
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
                    case 12:
                        processData((String) msg.obj);
                        // Cleared only after processData has run. A failed pull-down reply
                        // therefore still reaches undoPageStep with isPullDown true.
                        isPullDown = false;
                        break;
                    case 9998:
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // More data is assumed only when the list length is a multiple of 10. For
                        // example, 30 rows keep loading on and 27 turn it off.
                        if (dataList.size() % 10 != 0) {
                            lvDetailShow.setHasMoreData(false);
                        } else {
                            lvDetailShow.setHasMoreData(true);
                        }
                        undoPageStep();
                        break;

                }
            }
        };
        return view;
    }

    /**
     * Reverts the page counter after a failed request. For a pull-down taken from page 3, the
     * counter goes 3 to 1 and back to 3. A load-more from 4 returns to 3. Page 1 stays at 1. It
     * relies on isPullDown still holding the failed request's kind.
     */
    private void undoPageStep() {
        if (isPullDown) {
            currentPosition = positionBeforePullDown;
        } else if (currentPosition > 1) {
            currentPosition--;
        }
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
     * failure layout if nothing is listed and calls undoPageStep. A parsed reply replaces the list
     * on pull-down and otherwise appends every item from getTeamFirstList().
     */
    private void processData(String s) {
        if (!ParseResonseUtil.isResponseCorrect(s)) {
            ParseResonseUtil.toastProcessError(s, context);
            if (dataList.size() == 0) {
                llFail.setVisibility(View.VISIBLE);
            }
            undoPageStep();
            return;
        }

        if ("".equals(s) || null == s) {
            return;
        }

        teamListDetail = GsonUtils.json2Bean(s, TeamListDetailResponseInfo.class);
        if (teamListDetail == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }

        // Clearing happens only after a successful parse, so a failed refresh keeps the old rows
        // visible.
        if (isPullDown) {
            dataList.clear();
        }

        // An empty page also shows this toast after a pull-down, where the list has just been
        // cleared and stays empty.
        if (teamListDetail.getTeamFirstList().getItems().size() == 0) {
            Toast.makeText(context,"没有数据", Toast.LENGTH_SHORT).show();
        }
        dataList.addAll(teamListDetail.getTeamFirstList().getItems());
        myListviewAdapter.notifyDataSetChanged();
        // A page shorter than pageSize ends paging. For example, 7 items turn loading off and 10
        // keep it on.
        if (teamListDetail.getTeamFirstList().getItems().size() < pageSize) {
            lvDetailShow.setHasMoreData(false); //没有更多数据
        } else {
            lvDetailShow.setHasMoreData(true);
        }
        // An empty page is never cached, so the previously cached page 1 stays in place.
        if (teamListDetail.getTeamFirstList().getItems().size() == 0) {
            return;
        }
        // Only page 1 is cached, keyed per passId, for replay by the next first initData.
        if (currentPosition == 1) {
            LocalCacheTextUitls.saveString(context, "cache_team_result" + passId, s);
        }
    }


    @Override
    public void initData() {
        // The first call replays the cache, requests page 1 and opens the dialog, which the
        // Handler closes. The first initData(ProgressDialogUtil) call must pass a non-null dialog.
        // Later calls only redraw the list.
        if (isFirstIn) {
            String localData = LocalCacheTextUitls.getString(context, "cache_team_result"+ passId, "");
            LogUtils.e(tag + "的缓存数据库", localData);
            if (ParseResonseUtil.isResponseCorrect(localData)) {
                // isPullDown is still true, so the network reply replaces these cached rows
                // instead of duplicating them.
                processData(localData);
            }
            currentPosition = 1;
            TeamListBean teamListBean = new TeamListBean("" + currentPosition, "" + pageSize, "9", "", passId);
            TeamListHttpRequest teamListHttpRequest = new TeamListHttpRequest(teamListBean, handler);
            teamListHttpRequest.doRequest();
            progressDialogUtil.show();
        } else {
            myListviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getItem returns the position itself, so rows read their data straight from dataList.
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
            // A new row inflates its layout and binds a TeamViewHolder, which is stored as the
            // tag. A recycled row reuses that holder and only refills its data.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_team_listview, viewGroup, false);
                TeamViewHolder teamViewHolder = new TeamViewHolder();
                teamViewHolder.bindView(convertView);
                teamViewHolder.fillData(convertView, dataList.get(i));
                convertView.setTag(teamViewHolder);
            } else {
                TeamViewHolder teamViewHolder = (TeamViewHolder) convertView.getTag();
                teamViewHolder.fillData(convertView, dataList.get(i));
            }
            return convertView;
        }
    }


    /**
     * Row holder. bindView must run before fillData, because fillData writes into the views that
     * bindView looks up.
     */
    class TeamViewHolder implements Holder<TeamListDetailResponseInfo.TeamFirstListBean.ItemsBean> {

        private ImageView ivProjectImg;
        private TextView tvProjectTitle;
        private TextView tvProjectContent;

        @Override
        public void bindView(View view) {
            ivProjectImg = (ImageView) view.findViewById(R.id.iv_project_img);
            tvProjectTitle = (TextView) view.findViewById(R.id.tv_project_title);
            tvProjectContent = (TextView) view.findViewById(R.id.tv_project_content);
        }

        @Override
        public void fillData(View view, TeamListDetailResponseInfo.TeamFirstListBean.ItemsBean bean) {
            // The image is loaded asynchronously by the shared ImageLoader with the common display
            // options, while the texts are set right away.
            ImageLoader.getInstance().displayImage(bean.getResUrl(), ivProjectImg, Constants.DISPLAY_IMAGE_OPTIONS);
            tvProjectTitle.setText(bean.getItemLabel());
            tvProjectContent.setText(bean.getItemSubLabel());

        }
    }
}
