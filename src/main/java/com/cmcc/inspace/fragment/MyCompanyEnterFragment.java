/*
 * Shows a company's project statistics: a header with a total project count, a horizontal row of
 * project-state tabs and a pie chart, above a paged list of projects for the chosen state.
 * onCreateView builds the views and sends a count request, and every reply comes back through one
 * Handler, whose case 59 feeds processData and case 61 feeds processProjectList. processData seeds
 * a list cache and a page number for each state code, then refreshData draws the chosen state's
 * pie and either fetches that state's first page or shows its cached list. Tab clicks, scroll
 * loading and setTimeSlot all work through these two maps, which are keyed by state code while
 * choosedPosition indexes the count reply's state list.
 */
package com.cmcc.inspace.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.adapters.ProjectStateAdapter;
import com.cmcc.inspace.adapters.StatusProjectAdapter;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.ComProjectListResp;
import com.cmcc.inspace.bean.response.ComProjectStatNumRep;
import com.cmcc.inspace.http.request.CompanyStateNumRequest;
import com.cmcc.inspace.http.request.CompanyStateProjectListHttpRequest;
import com.cmcc.inspace.http.requestbean.CompanyStateNumBean;
import com.cmcc.inspace.http.requestbean.CompanyStateProjectListBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides setTimeSlot from BaseEnterWindFragment, so the time slot can be changed from outside
 * and reloads the counts.
 */
public class MyCompanyEnterFragment extends BaseEnterWindFragment {

    private ListView listView;
    private TextView tvProjectNum;
    private RecyclerView recyleState;
    private PullToRefreshListView pullToRefreshListView;

    private ProjectStateAdapter projectStateAdapter;
    private StatusProjectAdapter statusProjectAdapter;
    private PieChart pieChart;
    private ComProjectStatNumRep comProjectStatNumRep;

    private ProgressDialogUtil progressDialogUtil;
    private Context mContext;
    private Handler handler;
    private String tag = "MyCompanyEnterFragment";
    /**
     * Sent as a string with every count and list request; setTimeSlot compares against it so a
     * repeated value triggers nothing.
     */
    public int timeSlot = 0;

    // 当前选择的项目状态
    int choosedStateCode = 0;
    // 当前项目状态的position
    int choosedPosition = 0;
    /**
     * Sent as the page size of each list request; the literal 10 in processProjectList assumes
     * this value when deciding whether more pages exist.
     */
    int pageSize = 10;
    /**
     * Set only at the end of onCreateView; setTimeSlot checks it because the handler and views it
     * needs are created in initView.
     */
    private boolean createFlag = false;
    // A list reply carries no state code, so no other state is chosen while one is awaited.
    private boolean listLoadingFlag = false;

    // 根据不同状态存储项目信息；
    Map<Integer, ArrayList<ComProjectListResp.ProjectListBean>> projectCodeListMap = new HashMap<>();
    // 上拉加载的pageNum;
    Map<Integer, Integer> projectCodeMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the Context cached in onCreate, which the fragment lifecycle runs before
        // onCreateView, so mContext is already the activity here.
        View view = View.inflate(mContext, R.layout.fragment_my_company_enter, null);
        initView(view);
        initClick();
        initData();
        // Set after initData has already sent the first count request, so setTimeSlot sends no
        // duplicate request during creation.
        createFlag = true;
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        progressDialogUtil = new ProgressDialogUtil(mContext);
    }

    private void initView(View view) {
        getArguments();
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_my_enter);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        View topView = View.inflate(mContext, R.layout.item_my_company_enter_top, null);
        tvProjectNum = (TextView) topView.findViewById(R.id.tv_project_num);
        // Shows 0 until processData replaces the text with the total from the count reply; the
        // company name comes from the "company" preference, empty if unset.
        tvProjectNum.setText(Html.fromHtml(SharedPreferencesUitls.getString(mContext, "company", "") + "的自发创意项目<font color='#5584FF'>" + "0" + "</font>个"));
        pieChart = (PieChart) topView.findViewById(R.id.piechart);
        recyleState = (RecyclerView) topView.findViewById(R.id.rc_project_state);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyleState.setLayoutManager(layout);
        projectStateAdapter = new ProjectStateAdapter(mContext);
        recyleState.setAdapter(projectStateAdapter);
        // The header must be added before initClick calls setAdapter, because older Android
        // versions reject addHeaderView once a ListView has an adapter.
        listView.addHeaderView(topView);
        // 数据请求的返回处理
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag + "的数据", (String) msg.obj);
                // Dismisses for every reply, although only count requests show the dialog;
                // dismissing an unshown dialog is harmless here.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    case 59:
                        processData((String) msg.obj);
                        break;
                    // 根据不同状态查询的项目列表
                    case 61:
                        // Clearing the flag lets tab clicks and the next page load proceed again.
                        listLoadingFlag = false;
                        pullToRefreshListView.onPullDownRefreshComplete();
                        pullToRefreshListView.onPullUpRefreshComplete();
                        processProjectList((String) msg.obj);
                        break;
                    // Both codes are treated as a network failure: the flag and loading indicators
                    // are reset so the user can retry, and cached lists stay as they were.
                    case 9998:
                    case 9999:
                        listLoadingFlag = false;
                        pullToRefreshListView.onPullDownRefreshComplete();
                        pullToRefreshListView.onPullUpRefreshComplete();
                        ToastUtils.show(mContext, "网络不可用");
                        break;
                }
            }
        };


        projectStateAdapter.setOnItemClickListener(new ProjectStateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking the tab that is already selected, or any tab while a list loads, does nothing.
                if (choosedPosition != position && !listLoadingFlag) {
                    choosedPosition = position;
                    projectStateAdapter.currentPostion = position;
                    projectStateAdapter.notifyDataSetChanged();
                    refreshData();
                }
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (projectCodeMap.size() > 0) {
                    // The request asks for the page after the chosen state's page number, which
                    // moves up only once that page arrives. An empty page map means the count
                    // response has not seeded the states yet, so only the loading indicator is stopped.
                    listLoadingFlag = true;
                    new CompanyStateProjectListHttpRequest(new CompanyStateProjectListBean(SharedPreferencesUitls.getString(mContext, "company", ""), "" + (projectCodeMap.get(choosedStateCode) + 1), "" + pageSize, "" + timeSlot, choosedStateCode + "", SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
                } else {
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });

    }


    /**
     * 初始化项目列表的适配器
     */
    private void initClick() {
        statusProjectAdapter = new StatusProjectAdapter(mContext);
        listView.setAdapter(statusProjectAdapter);
    }

    /**
     * 获取数据
     */
    private void initData() {
        progressDialogUtil.show();
        // Sends the company name, the time slot and the login token from preferences; the
        // handler's case 59 parses the reply in processData.
        new CompanyStateNumRequest(new CompanyStateNumBean(SharedPreferencesUitls.getString(mContext, "company", ""), timeSlot + "", SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
    }


    /**
     * Writes into the list of choosedStateCode, so it relies on that code not changing between
     * request and reply, which listLoadingFlag ensures for tab clicks.
     */
    private void processProjectList(String result) {
        // 先判断返回结果是否在就异常
        if (!ParseResonseUtil.isResponseCorrect(result)) {
            ParseResonseUtil.toastProcessError(result, mContext);
            return;
        }
        ComProjectListResp comProjectListResp = GsonUtils.json2Bean(result, ComProjectListResp.class);
        if (comProjectListResp != null) {
            // An empty list means this is the first page for the chosen state, since processData
            // seeds it empty and setTimeSlot clears it. The response list replaces it, and later
            // pages are appended to it and move its page number up.
            if (projectCodeListMap.get(choosedStateCode).isEmpty()) {
                // The reply's list object itself becomes the cache for this state, and later pages
                // are appended to it in place.
                projectCodeListMap.put(choosedStateCode, (ArrayList<ComProjectListResp.ProjectListBean>) comProjectListResp.getProjectList());
            } else {
                projectCodeListMap.get(choosedStateCode).addAll(comProjectListResp.getProjectList());
                projectCodeMap.put(choosedStateCode, projectCodeMap.get(choosedStateCode) + 1);
            }
            // The adapter receives the cached list of the chosen state, so it always shows every
            // page loaded so far.
            statusProjectAdapter.updateListViewData(projectCodeListMap.get(choosedStateCode));
            // A page of fewer than 10 items is taken as the last one. 10 matches pageSize, so a
            // page of 7 items stops further loading, and a full page allows the next one.
            if (comProjectListResp.getProjectList().size() < 10) {
                pullToRefreshListView.setHasMoreData(false);
            } else {
                pullToRefreshListView.setHasMoreData(true);
            }
        }
    }

    /**
     * 企业项目列表状态的相关数据
     *
     * @param result
     */
    private void processData(String result) {
        // 先判断返回结果是否在就异常
        if (!ParseResonseUtil.isResponseCorrect(result)) {
            ParseResonseUtil.toastProcessError(result, mContext);
            return;
        }
        // A reply that fails to parse leaves the old counts and tabs unchanged.
        comProjectStatNumRep = GsonUtils.json2Bean(result, ComProjectStatNumRep.class);
        // An empty state list is skipped as well, which keeps refreshData from indexing into an
        // empty list.
        if (comProjectStatNumRep != null && !comProjectStatNumRep.getProjectStateNumList().isEmpty()) {
            tvProjectNum.setText(Html.fromHtml(SharedPreferencesUitls.getString(mContext, "company", "") + "的自发创意项目<font color='#5584FF'>" + comProjectStatNumRep.getProjectNum() + "</font>个"));
            projectStateAdapter.updateListViewData(comProjectStatNumRep.getProjectStateNumList());
            // Every state gets an empty list and page 1, overwriting anything cached, so after a
            // new count reply each state is fetched again when it is shown.
            for (ComProjectStatNumRep.ProjectStateNumListBean projectStateNumListBean : comProjectStatNumRep.getProjectStateNumList()) {
                projectCodeListMap.put(projectStateNumListBean.getProjectStateCode(), new ArrayList<ComProjectListResp.ProjectListBean>());
                projectCodeMap.put(projectStateNumListBean.getProjectStateCode(), 1);
            }
            // Uses the current choosedPosition, which is kept across setTimeSlot, so the same tab
            // stays selected after a reload.
            refreshData();
        }

    }

    /**
     * Reads the state at choosedPosition from the last count reply, draws its pie, records its
     * code, and then loads or shows its list.
     */
    private void refreshData() {
        // 加载pieChart;
        showPieChart(comProjectStatNumRep.getProjectStateNumList().get(choosedPosition).getProjectStateNumDetail());
        // 加载表格数据
        choosedStateCode = comProjectStatNumRep.getProjectStateNumList().get(choosedPosition).getProjectStateCode();
        // A request is sent only when the state has projects and nothing is cached; a state with
        // count 0 never triggers a request and simply shows its empty list.
        if (comProjectStatNumRep.getProjectStateNumList().get(choosedPosition).getProjectStateNum() != 0
                && projectCodeListMap.get(comProjectStatNumRep.getProjectStateNumList().get(choosedPosition).getProjectStateCode()).isEmpty()) {
            listLoadingFlag = true;
            // Asks for the stored page number, which is 1 right after seeding, so this is always
            // the first page of that state.
            new CompanyStateProjectListHttpRequest(new CompanyStateProjectListBean(SharedPreferencesUitls.getString(mContext, "company", ""), "" + String.valueOf(projectCodeMap.get(choosedStateCode)), "" + pageSize, "" + timeSlot, choosedStateCode + "", SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
        } else {
            statusProjectAdapter.updateListViewData(projectCodeListMap.get(comProjectStatNumRep.getProjectStateNumList().get(choosedPosition).getProjectStateCode()));
            // More data exists while fewer items are cached than the state's count, e.g. 10 cached
            // of 23 allows loading, 23 of 23 stops it.
            pullToRefreshListView.setHasMoreData(projectCodeListMap.get(choosedStateCode).size() < comProjectStatNumRep.getProjectStateNumList().get(choosedPosition).getProjectStateNum());
        }
    }


    /**
     * 加载图表数据
     */
    private void showPieChart(List<ComProjectStatNumRep.ProjectStateNumListBean.ProjectStateNumDetailBean> projectStateNumDetail) {
        // Removes the previous state's data before the new entries are built.
        pieChart.clear();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        // The total across categories decides whether real slices can be drawn at all.
        int sum = 0;
        for (int i = 0; i < projectStateNumDetail.size(); i++) {
            sum += projectStateNumDetail.get(i).getProjectNum();
        }
        // With an all-zero total the chart would be empty, so three equal dummy slices of value 1
        // are drawn, labeled with a count of 0 each.
        if (sum == 0) {
            yVals1.add(new Entry(1, 0));
            xVals.add("业务 0");
            yVals1.add(new Entry(1, 1));
            xVals.add("网络 0");
            yVals1.add(new Entry(1, 2));
            xVals.add("IT 0");
        } else {
            for (int i = 0; i < projectStateNumDetail.size(); i++) {
                // Each Entry carries the category count as value and the loop index as x index,
                // which pairs it with the label added at the same index.
                yVals1.add(new Entry(projectStateNumDetail.get(i).getProjectNum(), i));
                xVals.add(projectStateNumDetail.get(i).getProjectSort() + " " + projectStateNumDetail.get(i).getProjectNum());
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);// 设置每个饼状图之间的距离
        dataSet.setValueLinePart1OffsetPercentage(98.f);// 设置线起始位置，饼状图外侧位置开始
        dataSet.setValueLinePart1Length(1.2f);// 设置线折线的长度
        dataSet.setValueLinePart2Length(1f);// 设置线水平线的长度
        dataSet.setValueLineColor(getResources().getColor(R.color.enter_grey));
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);// 设置标题显示在饼状图之外
        // Returning an empty string hides the numeric value on each slice, leaving only the x
        // labels drawn outside the slices.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        // With more than three categories the chart library cycles through these colors by index.
        ArrayList<Integer> colors = new ArrayList<Integer>();// 颜色数组
        colors.add(Color.parseColor("#ffc24d"));
        colors.add(Color.parseColor("#16be94"));
        colors.add(Color.parseColor("#5584ff"));
        dataSet.setColors(colors);

        // Labels and entries are matched by position, so xVals and yVals1 must keep the same
        // order.
        PieData pieData = new PieData(xVals, dataSet);
        pieData.setValueTextColor(Color.parseColor("#666666"));
        pieData.setValueTextSize(12);
        pieChart.setData(pieData);
        pieChart.getLegend().setEnabled(false); // 隐藏图例
        pieChart.setHoleRadius(0f);  //实心圆
        pieChart.setTransparentCircleRadius(0f); // 透明圆圈
        pieChart.setDrawSliceText(true);
        pieChart.setDescription("");

        pieChart.setExtraOffsets(0, 5, 0, 5);// 饼图显示的位置左 上  右  下
        pieChart.setVisibility(View.VISIBLE);
        // Makes the chart recompute from the newly set data before it is shown.
        pieChart.notifyDataSetChanged();
    }

    private void processFailData(String result) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(result, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        String errorMessage = errorResponse.getErrorMessage();
        ToastUtils.show(mContext, errorMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that may still be open if the fragment is destroyed while a count
        // request is pending.
        progressDialogUtil.dismiss();
    }


    /**
     * A changed slot empties every cached list in place and resets every page to 1, so the next
     * list reply for any state is handled as its first page.
     */
    @Override
    public void setTimeSlot(int timeSlot) {
        if (this.timeSlot != timeSlot) {
            this.timeSlot = timeSlot;
            for (Integer key : projectCodeListMap.keySet()) {
                projectCodeListMap.get(key).clear();
            }
            for (Integer key : projectCodeMap.keySet()) {
                projectCodeMap.put(key, 1);
            }
            // Before the view exists only the new value is stored; initData later sends it with
            // the first count request.
            if (createFlag) {
                // The dialog is dismissed by the handler when the reply or an error arrives.
                progressDialogUtil.show();
                new CompanyStateNumRequest(new CompanyStateNumBean(SharedPreferencesUitls.getString(mContext, "company", ""), timeSlot + "", SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
            }
        }
    }
}
