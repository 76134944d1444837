/*
 * Shows a paged, pull-to-refresh list of incubated projects, filtered by three drop-down pickers
 * for field, period and progress. Every network request is answered through one Handler, which
 * routes list replies to processData and period-label replies to processNum. The page, isPullDown
 * and the three selected filter indexes are shared state that each request reads. Failed or
 * rejected replies roll page back by one so the same page is asked for again. Page 1 of a
 * non-empty list is cached locally and shown at start-up, then replaced by the live reply.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.adapters.BaseSpinnerListAdapter;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.ActivityGetProjectNumInfo;
import com.cmcc.inspace.bean.response.IncubatorAchieveListResponseInfo;
import com.cmcc.inspace.http.request.ActivityGetProjectNumHttpRequest;
import com.cmcc.inspace.http.request.IncubatorAchieveListHttpRequest;
import com.cmcc.inspace.http.requestbean.ActivityGetProjectNumBean;
import com.cmcc.inspace.http.requestbean.IncubatorAchieveListBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 孵化成果模块
 */
public class IncubatorAchieveActivity extends BaseActivity {
    private Context mContext;
    private ImageView imageViewTitleBack;
    private TextView textViewTitleName;
    private ImageView ivRight;
    private PullToRefreshListView lvIncubatorResult;
    /**
     * Log tag passed to LogUtils when the handler prints each reply.
     */
    private String tag = "InnovateActivity";
    /**
     * Created in initView and given to every HTTP request, so all replies arrive on the main
     * thread through handleMessage.
     */
    private Handler handler;
    /**
     * One-based page number sent with each list request; raised before a pull-up and lowered again
     * whenever that request fails.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also the threshold that decides whether more pages may
     * exist.
     */
    private int perPage = 10;
    /**
     * True when the next list reply must replace dataList instead of being appended to it; set by
     * pull-down and by filter picks, cleared after each list reply.
     */
    private boolean isPullDown = true;
    private MyListviewAdapter myListviewAdapter;
    /**
     * Backing rows for MyListviewAdapter; list item positions index straight into it.
     */
    private List<IncubatorAchieveListResponseInfo.HatchListBean> dataList;
    private LinearLayout llFail; //加载失败布局
    private LinearLayout llNoData;  //没有数据
    private ProgressDialogUtil progressDialogUtil;//dialog
    private TextView tvField;
    private TextView tvProgress;
    private TextView tvPeroid;

    /**
     * Arrow icons swapped onto the filter labels, blue while a popup is open and grey after it
     * closes.
     */
    private Drawable rightDrawableBlue;
    private Drawable rightDrawableGrey;
    private BaseSpinnerListAdapter fieldAdapter;
    private PopupWindow fieldPopupwindwow;
    private ListView fieldListview;
    private BaseSpinnerListAdapter periodAdapter;
    private PopupWindow peroidPopupwindow;
    private ListView peroidListview;
    private BaseSpinnerListAdapter progressAdapter;
    private PopupWindow progressPopupwindow;
    private ListView progressListview;

    private boolean isSelected = true;

    /**
     * Raw resource string arrays, copied into the ArrayList fields below that the popup adapters
     * display.
     */
    private String[] mIncuField;
    private String[] mIncuPeriod;
    private String[] mIncuProgress;

    /**
     * Index of the chosen item in each picker, sent as a string filter with every list request; 0
     * is the first entry, which restores the default label.
     */
    private int mcurrField;
    private int mcurrPeriod;
    private int mcurrProgress;

    /**
     * Created at declaration so the popup adapters built in initView can receive them before
     * initData adds the entries.
     */
    private ArrayList mIncuPeriodArrList = new ArrayList();
    private ArrayList mIncuFieldArrList = new ArrayList();
    private ArrayList mIncuProgressArrList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incubatorachieve_activity);
        mContext = this;
        initView();
        initClick();
        initData();
    }

    private void initView() {
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("孵化成果");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setBackgroundResource(R.drawable.img_search_big);
        ivRight.setVisibility(View.VISIBLE);

        tvField = (TextView) findViewById(R.id.tvprojectfiled);
        tvProgress = (TextView) findViewById(R.id.tvprojectprogress);
        tvPeroid = (TextView) findViewById(R.id.tvprojectnumber);

        lvIncubatorResult = (PullToRefreshListView) findViewById(R.id.lv_incubatorachieve_result);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        llNoData = (LinearLayout) findViewById(R.id.llnodata);
        // Pull-down refresh is on and pull-up loading is driven by scrolling to the bottom, not by
        // a manual pull gesture.
        lvIncubatorResult.setPullRefreshEnabled(true);
        lvIncubatorResult.setPullLoadEnabled(false);
        lvIncubatorResult.setScrollLoadEnabled(true);
        dataList = new ArrayList<>();

        // setCompoundDrawables draws nothing sensible unless bounds are set, so both arrows get
        // bounds from their own minimum size.
        rightDrawableBlue = getResources().getDrawable(R.drawable.btn_arrow_blue);
        rightDrawableBlue.setBounds(0, 0, rightDrawableBlue.getMinimumWidth(), rightDrawableBlue.getMinimumHeight());
        rightDrawableGrey = getResources().getDrawable(R.drawable.btn_arrow_gray);
        rightDrawableGrey.setBounds(0, 0, rightDrawableGrey.getMinimumWidth(), rightDrawableGrey.getMinimumHeight());

        myListviewAdapter = new MyListviewAdapter();
        lvIncubatorResult.getRefreshableView().setAdapter(myListviewAdapter);
        progressDialogUtil = new ProgressDialogUtil(this);
        // The popups are built here, before initData fills their label lists.
        initPopField();
        initPopPeroid();
        initPopProgress();

        // Single reply router for all requests issued from this screen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                // Any reply closes the progress dialog, so with two start-up requests the first
                // reply to arrive closes it.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    //处理刷新成果
                    case 68:
                        // List reply; after it, isPullDown is cleared so the next scroll-load
                        // appends instead of replacing.
                        processData((String) msg.obj);
                        isPullDown = false;
                        break;
                    case 74:
                        // Period-label reply, used to rebuild the period picker.
                        processNum((String) msg.obj);
                        break;
                    // 请求失败
                    case 9998:
                        // Both refresh indicators are stopped because it is unknown which gesture
                        // started the failed request.
                        lvIncubatorResult.onPullDownRefreshComplete();
                        lvIncubatorResult.onPullUpRefreshComplete();
                        Toast.makeText(IncubatorAchieveActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        // The retry layout appears only when nothing is listed; existing rows stay
                        // visible and only the toast reports the error.
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // Undoes the increment from onPullUpToRefresh, e.g. a failed request for
                        // page 3 leaves page at 2 so the next pull-up asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Replaces the period picker labels with the labels from the server reply; an error reply is
     * only toasted and an unparsable one leaves the resource labels in place.
     */
    private void processNum(String response) {
        if (!ParseResonseUtil.isResponseCorrect(response)) {
            ParseResonseUtil.toastProcessError(response, mContext);
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            ActivityGetProjectNumInfo activityGetProjectNumInfo = GsonUtils.json2Bean(response, ActivityGetProjectNumInfo.class);
            if (activityGetProjectNumInfo == null) {
                ToastUtils.show(IncubatorAchieveActivity.this,"\u7f51\u7edc\u4e0d\u53ef\u7528");
                return;
            }

            // Clearing first drops the resource-array labels added in initData so they are not
            // listed twice.
            mIncuPeriodArrList.clear();
            for (int i = 0; i < activityGetProjectNumInfo.getPeriods().size(); i++) {
                mIncuPeriodArrList.add(activityGetProjectNumInfo.getPeriods().get(i).getLabel());
            }
            periodAdapter.notifyDataSetChanged();
        }
    }

    private void processFailData(String response) {
        ErrorResponse eResponse = GsonUtils.json2Bean(response, ErrorResponse.class);
        if (eResponse == null) {
            ToastUtils.show(IncubatorAchieveActivity.this,"\u7f51\u7edc\u4e0d\u53ef\u7528");
            return;
        }
        ToastUtils.show(this, eResponse.getErrorMessage());

    }


    /**
     * Parses a list reply and merges it into dataList, then updates paging, the empty and failure
     * layouts and the cache. It is also called directly with the cached text from initData.
     */
    private void processData(String response) {
        // On a rejected reply the refresh indicators are stopped and page is rolled back as in the
        // handler's failure case.
        if (!ParseResonseUtil.isResponseCorrect(response)) {
            ParseResonseUtil.toastProcessError(response, mContext);
            lvIncubatorResult.onPullDownRefreshComplete();
            lvIncubatorResult.onPullUpRefreshComplete();
            if (page > 1) {
                page--;
            }
            return;
        }
        // The reply is parsed only when it is non-empty.
        if (!"".equals(response) && response != null) {
            IncubatorAchieveListResponseInfo incubatorAchieveListResponseInfo = GsonUtils.json2Bean(response, IncubatorAchieveListResponseInfo.class);
            if (incubatorAchieveListResponseInfo == null) {
                ToastUtils.show(IncubatorAchieveActivity.this,"\u7f51\u7edc\u4e0d\u53ef\u7528");
                lvIncubatorResult.onPullDownRefreshComplete();
                lvIncubatorResult.onPullUpRefreshComplete();
                if (page > 1) {
                    page--;
                }
                return;
            }
            // Pull-down, filter changes and the start-up load replace the rows; scroll-load
            // appends the new page after them.
            if (isPullDown) {
                dataList.clear();
            }
            // Rows are added before the emptiness check below, so dataList already holds this page
            // when the no-data layout is decided.
            dataList.addAll(incubatorAchieveListResponseInfo.getHatchList());
            myListviewAdapter.notifyDataSetChanged();
            llFail.setVisibility(View.GONE);
            lvIncubatorResult.onPullDownRefreshComplete();
            lvIncubatorResult.onPullUpRefreshComplete();
            // An empty page stops further paging and shows the no-data layout only when nothing
            // is listed.
            if (incubatorAchieveListResponseInfo.getHatchList().size() < 1) {
                lvIncubatorResult.setHasMoreData(false);
                llNoData.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                llNoData.setVisibility(View.GONE);
                // A short page means the end was reached, e.g. 7 rows with perPage 10 stops
                // scroll-loading, while exactly 10 rows allows another request.
                if (incubatorAchieveListResponseInfo.getHatchList().size() < perPage) {
                    lvIncubatorResult.setHasMoreData(false);
                } else {
                    lvIncubatorResult.setHasMoreData(true);
                }
                // Only a non-empty first page is cached; it is the text that initData shows before
                // the live reply arrives.
                if (page == 1) {
                    LocalCacheTextUitls.saveString(mContext, "cache_incubator_achieve_list", response);
                }

            }
        }

    }

    /**
     * Wires the retry layout, back button, row taps, refresh gestures, search button and the three
     * filter labels.
     */
    private void initClick() {
        // Retry repeats the list request for the current page and filters; page was already rolled
        // back on failure.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                // The login token is read from preferences on every request, defaulting to an
                // empty string when none is stored.
                new IncubatorAchieveListHttpRequest(new IncubatorAchieveListBean(page + "", perPage + "", mcurrField + "", mcurrPeriod + "", mcurrProgress + "",
                        SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
            }
        });

        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncubatorAchieveActivity.this.finish();
            }
        });

        // Tapping a row opens the detail screen, passing that row's project id as a string extra.
        lvIncubatorResult.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IncubatorAchieveActivity.this, IncubatorAchieveDetailActivity.class);
                intent.putExtra("projectId", dataList.get(position).getProjectId()+"");
                startActivity(intent);
            }
        });

        lvIncubatorResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 and asks for the rows to be replaced.
                page = 1;
                isPullDown = true;
                new IncubatorAchieveListHttpRequest(new IncubatorAchieveListBean(page + "", perPage + "", mcurrField + "", mcurrPeriod + "", mcurrProgress + "",
                        SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is raised before the request; the failure paths lower it again.
                page += 1;
                isPullDown = false;
                new IncubatorAchieveListHttpRequest(new IncubatorAchieveListBean(page + "", perPage + "", mcurrField + "", mcurrPeriod + "", mcurrProgress + "",
                        SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IncubatorAchieveSearchActivity.class);
                startActivity(intent);
            }
        });

        // Each filter label toggles its popup; opening one turns the label green with the blue
        // arrow, and the dismiss listener restores the look.
        tvPeroid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peroidPopupwindow.isShowing()) {
                    peroidPopupwindow.dismiss();
                } else {
                    peroidPopupwindow.showAsDropDown(tvPeroid);
                    tvPeroid.setTextColor(getResources().getColor(R.color.select_shape_color_green));
                    tvPeroid.setCompoundDrawables(null, null, rightDrawableBlue, null);
                }
            }
        });
        tvField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldPopupwindwow.isShowing()) {
                    fieldPopupwindwow.dismiss();
                } else {
                    fieldPopupwindwow.showAsDropDown(tvField);
                    tvField.setTextColor(getResources().getColor(R.color.select_shape_color_green));
                    tvField.setCompoundDrawables(null, null, rightDrawableBlue, null);
                }
            }
        });
        tvProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressPopupwindow.isShowing()) {
                    progressPopupwindow.dismiss();
                } else {
                    progressPopupwindow.showAsDropDown(tvProgress);
                    tvProgress.setTextColor(getResources().getColor(R.color.select_shape_color_green));
                    tvProgress.setCompoundDrawables(null, null, rightDrawableBlue, null);
                }
            }
        });


    }

    /**
     * Fills the picker labels from resources, resets all filters to index 0, shows any cached
     * first page, and then starts the period-label and first-page requests.
     */
    private void initData() {
        mIncuField = mContext.getResources().getStringArray(R.array.field);
        mIncuPeriod = mContext.getResources().getStringArray(R.array.period);
        mIncuProgress = mContext.getResources().getStringArray(R.array.progress);

        for (String str : mIncuField) {
            mIncuFieldArrList.add(str);
        }
        for (String str : mIncuPeriod) {
            mIncuPeriodArrList.add(str);
        }
        for (String str : mIncuProgress) {
            mIncuProgressArrList.add(str);
        }
        mcurrField = 0;
        mcurrPeriod = 0;
        mcurrProgress = 0;

        // A cached reply is rendered synchronously. isPullDown is still true, so the live reply
        // will replace these rows rather than duplicate them.
        String response = LocalCacheTextUitls.getString(mContext, "cache_incubator_achieve_list", "");
        if (ParseResonseUtil.isResponseCorrect(response)) {
            processData(response);
        }

        // The dialog stays open until the handler receives its first reply.
        progressDialogUtil.show();
        // Both requests run together, and their replies are told apart by message code in the
        // handler.
        new ActivityGetProjectNumHttpRequest(new ActivityGetProjectNumBean(SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
        new IncubatorAchieveListHttpRequest(new IncubatorAchieveListBean(page + "", perPage + "", mcurrField + "", mcurrPeriod + "", mcurrProgress + "",
                SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();

    }


    /**
     * Builds the period popup list, backed by the label list that processNum later refills.
     */
    private void initPopPeroid() {
        View spinnerView = LayoutInflater.from(this).inflate(R.layout.activity_popup_listview, null);
        periodAdapter = new BaseSpinnerListAdapter(this, mIncuPeriodArrList);
        peroidListview = (ListView) spinnerView.findViewById(R.id.popuplistview);
        peroidListview.setAdapter(periodAdapter);
        // A focusable popup takes touches, so a tap outside closes it and fires the dismiss
        // listener.
        peroidPopupwindow = new PopupWindow(spinnerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        peroidPopupwindow.setOutsideTouchable(true);
        // A non-null background lets the outside-touch setting actually dismiss the window.
        peroidPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        peroidPopupwindow.setFocusable(true);
        peroidPopupwindow.setContentView(spinnerView);

        peroidListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 restores the default label in black; any other index shows the chosen
                // label in green.
                if (position == 0) {
                    tvPeroid.setText("项目期数");
                    tvPeroid.setTextColor(getResources().getColor(R.color.default_text_color_black));
                } else {
                    tvPeroid.setText("" + mIncuPeriodArrList.get(position));
                    tvPeroid.setTextColor(getResources().getColor(R.color.select_shape_color_green));
                }
                peroidPopupwindow.dismiss();
                // Marks the chosen row in the adapter and redraws the list so the highlight moves.
                periodAdapter.setSelectedPosition(position);
                periodAdapter.notifyDataSetInvalidated();
                // The position itself is sent as the filter value, not the label text.
                mcurrPeriod = position;
                // A new filter restarts paging at 1 and replaces the current rows.
                page = 1;
                isPullDown = true;
                new IncubatorAchieveListHttpRequest(new IncubatorAchieveListBean(page + "", perPage + "", mcurrField + "", mcurrPeriod + "", mcurrProgress + "",
                        SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
            }
        });
        // On close the arrow turns grey, and the label returns to black only when it still shows
        // the default text; a chosen filter keeps its green colour.
        peroidPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("项目期数".equals(tvPeroid.getText().toString())) {
                    tvPeroid.setTextColor(getResources().getColor(R.color.default_text_color_black));
                }
                tvPeroid.setCompoundDrawables(null, null, rightDrawableGrey, null);
            }
        });

    }

    /**
     * Same set-up as the period popup, for the field filter over the resource field labels.
     */
    private void initPopField() {
        View spinnerView = LayoutInflater.from(this).inflate(R.layout.activity_popup_listview, null);
        fieldAdapter = new BaseSpinnerListAdapter(this, mIncuFieldArrList);
        fieldListview = (ListView) spinnerView.findViewById(R.id.popuplistview);
        fieldListview.setAdapter(fieldAdapter);
        fieldPopupwindwow = new PopupWindow(spinnerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        fieldPopupwindwow.setOutsideTouchable(true);
        fieldPopupwindwow.setBackgroundDrawable(new BitmapDrawable());
        fieldPopupwindwow.setFocusable(true);
        fieldPopupwindwow.setContentView(spinnerView);

        fieldListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tvField.setText("项目领域");
                    tvField.setTextColor(getResources().getColor(R.color.default_text_color_black));
                } else {
                    tvField.setText("" + mIncuFieldArrList.get(position));
                    tvField.setTextColor(getResources().getColor(R.color.select_shape_color_green));
                }
                fieldPopupwindwow.dismiss();
                fieldAdapter.setSelectedPosition(position);
                fieldAdapter.notifyDataSetInvalidated();
                mcurrField = position;
                page = 1;
                isPullDown = true;
                new IncubatorAchieveListHttpRequest(new IncubatorAchieveListBean(page + "", perPage + "", mcurrField + "", mcurrPeriod + "", mcurrProgress + "",
                        SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
            }
        });

        fieldPopupwindwow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("项目领域".equals(tvField.getText().toString())) {
                    tvField.setTextColor(getResources().getColor(R.color.default_text_color_black));
                }
                tvField.setCompoundDrawables(null, null, rightDrawableGrey, null);

            }
        });


    }

    /**
     * Same set-up as the period popup, for the progress filter over the resource progress labels.
     */
    private void initPopProgress() {
        View spinnerView = LayoutInflater.from(this).inflate(R.layout.activity_popup_listview, null);
        progressAdapter = new BaseSpinnerListAdapter(this, mIncuProgressArrList);
        progressListview = (ListView) spinnerView.findViewById(R.id.popuplistview);
        progressListview.setAdapter(progressAdapter);
        progressPopupwindow = new PopupWindow(spinnerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        progressPopupwindow.setOutsideTouchable(true);
        progressPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        progressPopupwindow.setFocusable(true);
        progressPopupwindow.setContentView(spinnerView);

        progressListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    tvProgress.setText("项目进度");
                    tvProgress.setTextColor(getResources().getColor(R.color.default_text_color_black));
                } else {
                    tvProgress.setText("" + mIncuProgressArrList.get(position));
                    tvProgress.setTextColor(getResources().getColor(R.color.select_shape_color_green));
                }
                progressPopupwindow.dismiss();
                progressAdapter.setSelectedPosition(position);
                progressAdapter.notifyDataSetInvalidated();
                mcurrProgress = position;
                page = 1;
                isPullDown = true;
                new IncubatorAchieveListHttpRequest(new IncubatorAchieveListBean(page + "", perPage + "", mcurrField + "", mcurrPeriod + "", mcurrProgress + "",
                        SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
            }
        });
        progressPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("项目进度".equals(tvProgress.getText().toString())) {
                    tvProgress.setTextColor(getResources().getColor(R.color.default_text_color_black));
                }
                tvProgress.setCompoundDrawables(null, null, rightDrawableGrey, null);
            }
        });


    }


    /**
     * Adapter over dataList that renders each row through IncubatorAchieveViewHolder.
     */
    public class MyListviewAdapter extends BaseAdapter {
        private IncubatorAchieveViewHolder holder;

        @Override
        public int getCount() {
            // Reports zero rows when dataList is null.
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
            if (convertView == null) {
                convertView = LayoutInflater.from(IncubatorAchieveActivity.this).inflate(R.layout.activity_incubatorachieve_activity_item, parent, false);
                holder = new IncubatorAchieveViewHolder();
                holder.bindView(convertView);
                holder.fillData(convertView, dataList.get(position));
                convertView.setTag(holder);
            } else {
                holder = (IncubatorAchieveViewHolder) convertView.getTag();
                holder.fillData(convertView, dataList.get(position));
            }
            return convertView;
        }
    }

    /**
     * Caches the row's child views once, then copies each bean's text fields and logo into them.
     */
    class IncubatorAchieveViewHolder implements Holder<IncubatorAchieveListResponseInfo.HatchListBean> {

        private ImageView ivIncubatorImg;
        private TextView tvIncubatorTitle;
        private TextView tvIncubatorContent;
        private TextView tvAchieveField;
        private TextView tvAchievePeriod;
        private TextView tvAchieveProgress;

        @Override
        public void bindView(View rootView) {
            ivIncubatorImg = (ImageView) rootView.findViewById(R.id.iv_incubatorachieve_img);
            tvIncubatorTitle = (TextView) rootView.findViewById(R.id.tv_incubator_title);
            tvIncubatorContent = (TextView) rootView.findViewById(R.id.tv_incubator_content);
            tvAchieveField = (TextView) rootView.findViewById(R.id.tv_achieve_field);
            tvAchievePeriod = (TextView) rootView.findViewById(R.id.tv_achieve_number);
            tvAchieveProgress = (TextView) rootView.findViewById(R.id.tv_achieve_progress);

        }

        @Override
        public void fillData(View rootView, IncubatorAchieveListResponseInfo.HatchListBean bean) {
            tvIncubatorTitle.setText(bean.getProjectName());
            tvIncubatorContent.setText(bean.getIntroduction());
            tvAchieveProgress.setText(bean.getProgressStr());
            tvAchievePeriod.setText(bean.getPeriodStr());
            tvAchieveField.setText(bean.getFieldStr());
            ImageLoader.getInstance().displayImage(bean.getLogoPic(), ivIncubatorImg, Constants.DISPLAY_IMAGE_OPTIONS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialogUtil.dismiss();
    }
}
