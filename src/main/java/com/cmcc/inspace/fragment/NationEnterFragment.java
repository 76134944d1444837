/*
 * Loads national project statistics for a chosen time slot and shows them as two headline counts,
 * a horizontal row of project states, two pie charts and two lists. onCreateView wires views and
 * adapters in initView, then initData sends the first request for slot "0". Replies arrive on
 * handler, and a code-60 reply flows through processData into the adapters and, via
 * refreshAllData, into both charts for the selected state. The parsed reply is cached so tapping
 * another state redraws from memory without a request, while setTimeSlot issues every later
 * request.
 */
package com.cmcc.inspace.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.ChildFieldActivity;
import com.cmcc.inspace.adapters.AbilityApplyAdapter;
import com.cmcc.inspace.adapters.NationProjectStateApdater;
import com.cmcc.inspace.adapters.NationalFieldAdapter;
import com.cmcc.inspace.bean.response.NationEnterStatResp;
import com.cmcc.inspace.http.request.GetNationProjectStatRequest;
import com.cmcc.inspace.http.requestbean.GetNationProjectStatBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.NoScrollListView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NationEnterFragment extends BaseEnterWindFragment {
    private final String tag = "nationEnterFragment";
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Set from getActivity in onCreate and used for inflating, adapters, toasts and intents, so it
     * is ready before onCreateView runs.
     */
    private Context mContext;
    /**
     * Built with no looper argument inside initData, which runs on the main thread during
     * onCreateView, so handleMessage runs on the UI thread and may touch views directly.
     */
    private Handler handler;
    private TextView tvProjectNum;
    private TextView tvAbillityApply;
    private PieChart pieChart;
    private PieChart pieChartEnterType;
    private NoScrollListView lvField;
    private NoScrollListView lvAbilityApply;
    private RecyclerView recyleState;
    private NationalFieldAdapter nationalFieldAdapter;
    private AbilityApplyAdapter abilityApplyAdapter;
    private NationProjectStateApdater nationProjectStateApdater;

    //选中的项目状态位置
    private int choosedPosition = 0;
    /**
     * Index of the state last drawn; the state click listener compares against it so re-tapping
     * the selected tab does nothing. Both indexes start at 0, matching the tab drawn after the
     * first load.
     */
    private int preChoosedPosition = 0;
    /**
     * Last parsed reply; refreshAllData reads it, and processData assigns it before the first
     * redraw.
     */
    private NationEnterStatResp nationEnterStatResp;
    private int currentTimeSlot = 0; //当前的时间段
    /**
     * Set true on a 9998 or 9999 reply and cleared on a 60 reply; setTimeSlot reads it to allow
     * retrying the current slot.
     */
    private boolean loadFailed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the fragment container sizes the view instead.
        View view = View.inflate(mContext, R.layout.fragment_nation_enter_data, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        progressDialogUtil = new ProgressDialogUtil(mContext);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before the code is checked, so every reply, success or failure, closes
                // the dialog opened before the request.
                progressDialogUtil.dismiss();
                LogUtils.e(tag + "的数据",(String)msg.obj);
                switch (msg.what) {
                    // 60 carries the JSON body; 9998 and 9999 raise a network toast, keep the old
                    // figures on screen and let the same slot be requested again.
                    case 60: //请求成功
                        loadFailed = false;
                        String data = (String) msg.obj;
                        processData(data);
                        break;
                    case 9998:
                    case 9999:
                        loadFailed = true;
                        ToastUtils.show(mContext, "网络不可用");
                        break;
                }
            }
        };

        progressDialogUtil.show();
        // The fixed "0" slot agrees with the initial currentTimeSlot of 0.
        GetNationProjectStatRequest getNationProjectStatRequest = new GetNationProjectStatRequest(new GetNationProjectStatBean("0"), handler);
        getNationProjectStatRequest.doRequest();
    }

    /**
     * 设置当前的时间段
     *
     */
    @Override
    public void setTimeSlot(int position) {
        // Picking the slot already shown sends no request unless the last load failed.
        // currentTimeSlot starts at 0, which matches the first request in initData, so slot 0 is
        // not fetched twice.
        if(currentTimeSlot != position || loadFailed){
            // Updated before the reply arrives; if that request fails the value is kept, and
            // loadFailed is what lets the same position through again. Example: slot 0 shown,
            // choose 2, request fails, so currentTimeSlot is 2 and loadFailed is true; choosing 2
            // again passes the guard and retries.
            currentTimeSlot = position;
            // nationalFieldAdapter must already exist, so this method needs onCreateView to have
            // run. The flag is set before the request so it already matches the slot when the new
            // reply is drawn.
            if(currentTimeSlot == 0){
                nationalFieldAdapter.isAll = false;
            }else{
                nationalFieldAdapter.isAll = true;
            }

            progressDialogUtil.show();
            // The slot goes out as its decimal string, e.g. position 3 sends "3".
            GetNationProjectStatRequest getNationProjectStatRequest = new GetNationProjectStatRequest(new GetNationProjectStatBean(currentTimeSlot + ""), handler);
            getNationProjectStatRequest.doRequest();
        }
    }

    private void processData(String data) {
        // A null or empty body leaves every view as it was; so does a null result from json2Bean.
        if(!TextUtils.isEmpty(data)){
            nationEnterStatResp = GsonUtils.json2Bean(data, NationEnterStatResp.class);
            if(nationEnterStatResp != null){
                tvProjectNum.setText(Html.fromHtml("全国的自发创意项目<font color='#5584FF'>" + nationEnterStatResp.getProjectNum() + "</font>个"));
                tvAbillityApply.setText(Html.fromHtml("已入孵项目能力申请<font color='#5584FF'>" + nationEnterStatResp.getFuncRequestNum() + "</font>次"));

                // The state row is refreshed before refreshAllData, which indexes the same list
                // with choosedPosition.
                nationProjectStateApdater.updateListViewData(nationEnterStatResp.getProjectStateNumList());
                refreshAllData();

                abilityApplyAdapter.updateListViewData(nationEnterStatResp.getFuncRequestList());
            }
        }
    }

    private void refreshAllData() {
        // Skips drawing when there are no states. choosedPosition is not reset here, so after a
        // new slot loads the same state tab stays selected.
        if(nationEnterStatResp.getProjectStateNumList().size() > 0) {
            showPieChart(nationEnterStatResp.getProjectStateNumList().get(choosedPosition).getProjectStateNumDetail());
            showPieChartEnterType(nationEnterStatResp.getProjectStateNumList().get(choosedPosition));
            nationalFieldAdapter.updateListViewData(nationEnterStatResp.getProjectStateNumList().get(choosedPosition).getProjectStateNumDetail());
        }
    }

    private void initView(View view) {
        tvProjectNum = (TextView) view.findViewById(R.id.tv_project_num);
        tvAbillityApply = (TextView) view.findViewById(R.id.tv_ability_apply);
        tvProjectNum.setText(Html.fromHtml("全国的自发创意项目<font color='#5584FF'>0</font>个"));
        tvAbillityApply.setText(Html.fromHtml("已入孵项目能力申请<font color='#5584FF'>0</font>次"));
        recyleState = (RecyclerView) view.findViewById(R.id.rc_project_state);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyleState.setLayoutManager(linearLayoutManager);
        pieChart = (PieChart) view.findViewById(R.id.piechart);
        lvField = (NoScrollListView) view.findViewById(R.id.list_field);
        lvAbilityApply = (NoScrollListView) view.findViewById(R.id.list_ability_apply);
        pieChartEnterType = (PieChart) view.findViewById(R.id.piechart_enter_type);
        nationalFieldAdapter = new NationalFieldAdapter(mContext);
        abilityApplyAdapter = new AbilityApplyAdapter(mContext);
        nationProjectStateApdater = new NationProjectStateApdater(mContext);
        recyleState.setAdapter(nationProjectStateApdater);
        lvField.setAdapter(nationalFieldAdapter);
        lvAbilityApply.setAdapter(abilityApplyAdapter);

        lvField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ChildFieldActivity.class);
                intent.putExtra("position", position);
                // The clicked row's index, its item cast to Serializable, the adapter's total and
                // the current slot go to the child screen.
                intent.putExtra("data", (Serializable) nationalFieldAdapter.getDataSource().get(position));
                intent.putExtra("total", nationalFieldAdapter.total);
                intent.putExtra("timeSlot", currentTimeSlot);
                startActivity(intent);
            }
        });

        nationProjectStateApdater.setOnItemClickListener(new NationProjectStateApdater.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int currentPostion) {
                // Stored before the comparison, so preChoosedPosition is what detects a real
                // change.
                choosedPosition = currentPostion;
                if(preChoosedPosition != choosedPosition){
                    preChoosedPosition = choosedPosition;
                    refreshAllData();
                    // The adapter's highlighted index is updated and all rows are rebound so the
                    // highlight moves to the tapped state.
                    nationProjectStateApdater.currentPostion = currentPostion;
                    nationProjectStateApdater.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still showing when the fragment goes away, e.g. if it is destroyed
        // before a reply arrives.
        progressDialogUtil.dismiss();
    }

    /**
     * 显示饼图
     */
    private void showPieChartEnterType(NationEnterStatResp.ProjectStateNumListBean projectStateNumListBean) {
        // Clearing first drops the previous state's slices before new data is set.
        pieChartEnterType.clear();//清除前面的所有数据
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // With both percentages at zero the chart would have nothing to draw, so two equal slices
        // of weight 1 stand in.
        if(projectStateNumListBean.getInnovatePercent() == 0 && projectStateNumListBean.getStartupPercent() == 0){
            // In this chart API Entry takes a value and an x index; the index ties the slice to
            // the label at the same position in labels.
            entries.add(new Entry(1, 0));
            entries.add(new Entry(1, 1));
        }else{
            entries.add(new Entry(projectStateNumListBean.getInnovatePercent(), 0));
            entries.add(new Entry(projectStateNumListBean.getStartupPercent(), 1));
        }
        // Labels always carry the real percentages, so the placeholder slices read "0%".
        labels.add("创新" + " " + projectStateNumListBean.getInnovatePercent()+"%");
        labels.add("创业" + " " + projectStateNumListBean.getStartupPercent()+"%");

        PieDataSet pieDataSet = new PieDataSet(entries, "");//总标题
        pieDataSet.setSliceSpace(0f);//每条数据的空隙
        pieDataSet.setValueLinePart1OffsetPercentage(98.f);//数据显示到中心的距离
        pieDataSet.setValueLinePart1Length(1.2f);//数据连接到饼图的 第一部分到到第二部分长度
        pieDataSet.setValueLinePart2Length(1f);//第二部分到文字部分长度
        pieDataSet.setValueLineColor(Color.parseColor("#c8c8c8"));
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        // Returning an empty string hides the numeric slice values, leaving only the x labels
        // drawn outside each slice on the connector lines.
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });

        // Colors follow entry order: the first goes to the innovation slice, the second to the
        // startup slice.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#ffc24d"));
        colors.add(Color.parseColor("#5584ff"));
        pieDataSet.setColors(colors);//每条数据的颜色

        // Labels and entries are paired by x index, so both lists must stay in the same order.
        PieData pieData = new PieData(labels, pieDataSet);
        pieData.setValueTextColor(Color.parseColor("#666666"));
        pieData.setValueTextSize(12f);
        pieChartEnterType.setData(pieData);
        pieChartEnterType.getLegend().setEnabled(false);
        // A zero hole radius and zero transparent circle give a solid pie rather than a ring.
        pieChartEnterType.setHoleRadius(0f);//半径长度
        pieChartEnterType.setTransparentCircleRadius(0f);//透明圈初始半径
        pieChartEnterType.setDrawSliceText(true);
        pieChartEnterType.setDescription("");
        pieChartEnterType.setExtraOffsets(0, 5, 0, 5);//饼状图距离上下左右的偏移量
        pieChartEnterType.setVisibility(View.VISIBLE);
        pieChartEnterType.notifyDataSetChanged();
    }
    /**
     * 显示饼图
     */
    private void showPieChart(List<NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean> dataList) {
        pieChart.clear();//清除前面的所有数据
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // The summed project count decides between real slices and the placeholder; an empty list
        // also gives 0.
        int total = 0;
        for (int i=0; i<dataList.size(); i++){
            total += dataList.get(i).getProjectNum();
        }
        // Placeholder: three equal slices of weight 1 with fixed category names and a count of 0
        // each, so an all-zero state still shows a full pie.
        if(total == 0){
            entries.add(new Entry(1, 0));
            labels.add("业务" + " " + 0);
            entries.add(new Entry(1, 1));
            labels.add("网络" + " " + 0);
            entries.add(new Entry(1, 2));
            labels.add("IT" + " " + 0);
        }else{
            for (int i=0; i<dataList.size(); i++){
                // Each slice uses the raw count as its weight, e.g. counts 3, 5 and 2 give slices
                // of 30%, 50% and 20% labelled with their sort name and count.
                entries.add(new Entry(dataList.get(i).getProjectNum(), i));
                labels.add(dataList.get(i).getProjectSort() + " " + dataList.get(i).getProjectNum());
            }
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");//总标题
        pieDataSet.setSliceSpace(0f);//每条数据的空隙
        pieDataSet.setValueLinePart1OffsetPercentage(98.f);//数据显示到中心的距离
        pieDataSet.setValueLinePart1Length(1.2f);//数据连接到饼图的 第一部分到到第二部分长度
        pieDataSet.setValueLinePart2Length(1f);//第二部分到文字部分长度
        pieDataSet.setValueLineColor(Color.parseColor("#c8c8c8"));
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        // The chart picks a color by entry index modulo the list size, so a fourth slice would
        // reuse the first color.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#ffc24d"));
        colors.add(Color.parseColor("#16be94"));
        colors.add(Color.parseColor("#5584ff"));

        pieDataSet.setColors(colors);//每条数据的颜色

        PieData pieData = new PieData(labels, pieDataSet);
        pieData.setValueTextColor(Color.parseColor("#666666"));
        pieData.setValueTextSize(12f);
        pieChart.setData(pieData);
        pieChart.getLegend().setEnabled(false);
        pieChart.setHoleRadius(0f);
        pieChart.setTransparentCircleRadius(0f);//透明圈初始半径

        pieChart.setDrawSliceText(true);
        pieChart.setDescription("");
        pieChart.setVisibility(View.VISIBLE);
        pieChart.setExtraOffsets(0, 5, 0, 5);//饼状图距离上下左右的偏移量
        // Tells the chart its data changed so the new slices are laid out and drawn.
        pieChart.notifyDataSetChanged();
    }
}
