/*
 * Searches events by keyword and lists the results, loading more pages as the user scrolls. A
 * search from the search button or the keyboard's search action calls getHttpData, which resets
 * page to 1, sets searchTag and saves the keyword. Scrolling to the end makes the refresh listener
 * ask for the next page with that saved keyword. Both requests post their reply to the shared
 * handler, which passes success bodies to processData; processData clears dataList on a fresh
 * search, appends the page, updates the count and paging state, and the adapter draws dataList
 * through EventViewHolder. Tapping a row opens the event detail, or the login screen when not
 * logged in.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.ActivityListResponseInfo;
import com.cmcc.inspace.bean.response.DiscoverViewPagerListResponseInfo;
import com.cmcc.inspace.http.request.DiscoverSearchEventListHttpRequest;
import com.cmcc.inspace.http.requestbean.DiscoverEventSearchActivityBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.SoftKeyUtil;
import com.cmcc.inspace.util.SystemUtils;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoverEventSearchListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llSearch, llSearchDelete, llFinish;
    private EditText etInput;
    private PullToRefreshListView ptlvSearchList;
    private ActivityListResponseInfo activityListInfo;
    /**
     * page is the next page to request, starting at 1, and processData advances it after each full
     * page; pageSize is both the request size and the threshold that decides whether more pages
     * exist.
     */
    private int page = 1, pageSize = 10;
    private Context mContext;
    private List<ActivityListResponseInfo.ActivitiesBean> dataList;
    private MyListviewAdapter adapter;
    private Handler handler;
    private DiscoverViewPagerListResponseInfo discoverViewPagerListResponseInfo;
    private String tag = "ProjectSearchActivity";
    private ProgressDialogUtil progressDialogUtil;
    private View viewLine;
    private TextView tvNoSearchResult,tvRecordCount;
    /**
     * True from the moment a new search is sent until a non-empty result arrives; while set,
     * processData clears old rows before appending and showTvNoSearchResult keeps the no-result
     * text visible.
     */
    private boolean searchTag = false;
    private InputMethodManager imm;
    /**
     * Keyword of the last submitted search; later pages are requested with it.
     */
    private String searchKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incubatorachieve_search_activity);
        mContext = this;

        initView();
        initClick();
        initData();

    }

    private void initView() {
        dataList = new ArrayList<>();
        progressDialogUtil = new ProgressDialogUtil(mContext);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearchDelete = (LinearLayout) findViewById(R.id.ll_search_delete);
        llFinish = (LinearLayout) findViewById(R.id.ll_finish);
        etInput = (EditText) findViewById(R.id.search_et_input);
        etInput.setHint("请输入活动名称");
        viewLine = findViewById(R.id.view_line);
        ptlvSearchList = (PullToRefreshListView) findViewById(R.id.ptlv_search_list);
        tvNoSearchResult = (TextView) findViewById(R.id.tv_no_search_result);
        tvRecordCount = (TextView) findViewById(R.id.tv_record_count);
        // Only scroll-to-end loading is used; pull gestures are off, and loading more stays
        // disabled until a full first page arrives.
        ptlvSearchList.setPullLoadEnabled(false);
        ptlvSearchList.setPullRefreshEnabled(false);
        ptlvSearchList.setScrollLoadEnabled(true);
        ptlvSearchList.setHasMoreData(false);
        adapter = new MyListviewAdapter();
        ptlvSearchList.getRefreshableView().setAdapter(adapter);

        ptlvSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page held in page with searchKeyword rather than the current input
                // text, so editing the box without searching again does not change the query of
                // later pages. handler is read when this runs, and it is assigned below before any
                // scroll load can happen.
                DiscoverSearchEventListHttpRequest request = new DiscoverSearchEventListHttpRequest(new DiscoverEventSearchActivityBean(page + "", pageSize + "", SystemUtils.replaceBugString(searchKeyword), SharedPreferencesUitls.getString(mContext, "login_token", "")), handler);
                request.doRequest();
            }
        });
        // Receives replies from both request paths on the main thread. Code 73 carries the
        // response body for processData; code 9998 carries a message that is toasted after the
        // loading states are closed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                switch (msg.what) {
                    case 73:
                        processData((String) msg.obj);
                        break;
                    case 9998:
                        showTvNoSearchResult();
                        progressDialogUtil.dismiss();
                        ptlvSearchList.onPullUpRefreshComplete();
                        ToastUtils.show(mContext, (String) msg.obj);
                        break;

                }
            }
        };

    }

    private void showTvNoSearchResult() {
        // The no-result text hides only when rows exist and no new search is pending; for example,
        // an empty first result leaves dataList empty and searchTag true, so the text shows.
        if (dataList.size() > 0 && !searchTag) {
            tvNoSearchResult.setVisibility(View.GONE);
        } else {
            tvNoSearchResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it does not outlive the activity.
        progressDialogUtil.dismiss();
    }

    private void initClick() {
        llSearchDelete.setOnClickListener(this);
        llFinish.setOnClickListener(this);
        etInput.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        ptlvSearchList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, EventDetailActivity.class);
                intent.putExtra("time", dataList.get(position).getBeginTime() + "至" + dataList.get(position).getEndTime());
                intent.putExtra("itemLabel", dataList.get(position).getTitle());
                intent.putExtra("itemAddr", dataList.get(position).getLocation());
                intent.putExtra("sortName", "hotActivities");
                intent.putExtra("itemName", dataList.get(position).getActivityId() + "");
                // Every tap builds the detail intent first; if the user is not logged in, it is
                // replaced by the login intent and the row's data is not passed on.
                Intent intent2Login = new Intent(mContext, LoginActivity.class);
                if (!GlobalParamsUtil.getIslogin(mContext)) {
                    intent = intent2Login;
                }
                mContext.startActivity(intent);
            }
        });

        etInput.addTextChangedListener(new EditChangedListener());
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Only the search action starts a query, but true is returned for every action, so
                // the editor never handles any action itself.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm.isActive(etInput)) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Blank or whitespace-only input never reaches the server; a toast asks for a
                    // keyword instead.
                    if (!"".equals(etInput.getText().toString().trim())) {
                        getHttpData();
                    } else {
                        Toast.makeText(mContext, "请输入有效关键字", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    private void getHttpData() {
        // Reset before the request so that processData treats the reply as page 1 of a new result
        // set; the keyword is trimmed and saved for later pages.
        page = 1;
        searchTag = true;
        progressDialogUtil.show();
        searchKeyword = etInput.getText().toString().trim();
        DiscoverSearchEventListHttpRequest request = new DiscoverSearchEventListHttpRequest(new DiscoverEventSearchActivityBean(page + "", pageSize + "", SystemUtils.replaceBugString(searchKeyword), SharedPreferencesUitls.getString(mContext, "login_token", "")), handler);
        request.doRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_search:
                if (imm.isActive(etInput)) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (!"".equals(etInput.getText().toString().trim())) {
                    getHttpData();
                } else {
                    Toast.makeText(mContext, "请输入有效关键字", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_search_delete:
                // Clearing the text also fires onTextChanged, which sets the clear button
                // INVISIBLE; the next line then makes it GONE.
                etInput.setText("");
                llSearchDelete.setVisibility(View.GONE);
                break;
            case R.id.ll_finish:
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                SoftKeyUtil.hideSoftKey(mContext, llFinish);
                finish();
                break;
        }
    }

    //EditText输入框监听
    private class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button whenever the box holds any text, including only spaces.
            if (!"".equals(s.toString())) {
                llSearchDelete.setVisibility(View.VISIBLE);
            } else {
                llSearchDelete.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void processFailData(String msgStr) {
        // Parses an error body. A body that cannot be parsed gives a generic network toast, and a
        // server message is toasted unless it equals the fixed no-data text.
        ErrorResponse errorResponse = GsonUtils.json2Bean(msgStr, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(mContext, "网络不可用");
        } else {
            String msg = errorResponse.getErrorMessage();
            if (!msg.equals("没有数据")) {
                ToastUtils.show(mContext, msg);
            }
        }
    }

    private void processData(String msgStr) {
        // A reply that fails the common response check toasts the error, ends every loading state
        // and disables further paging, leaving dataList unchanged.
        if (!ParseResonseUtil.isResponseCorrect(msgStr)) {
            ParseResonseUtil.toastProcessError(msgStr, mContext);
            progressDialogUtil.dismiss();
            ptlvSearchList.onPullDownRefreshComplete();
            ptlvSearchList.onPullUpRefreshComplete();
            ptlvSearchList.setHasMoreData(false);
            return;
        }
        // Old rows are dropped only for a new search, so pages loaded by scrolling append to what
        // is already shown.
        if (searchTag) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        if (!"".equals(msgStr) && msgStr != null) {
            activityListInfo = GsonUtils.json2Bean(msgStr, ActivityListResponseInfo.class);
            // A body that does not parse or lacks the activities list is reported as a network
            // problem; the list, the count and the paging state are left as they were.
            if (activityListInfo == null || activityListInfo.getActivities() == null) {
                Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
                progressDialogUtil.dismiss();
                ptlvSearchList.onPullUpRefreshComplete();
            } else {
                dataList.addAll(activityListInfo.getActivities());
                // getCount() is used for the total shown, not the size of the list; an empty
                // result shows its 0 too.
                tvRecordCount.setText(Html.fromHtml("<html><body>已为您查到" + activityListInfo.getCount() + "条记录</body></html>"));
                // Checks the whole list, not just this page: an empty reply on a fresh search
                // leaves nothing, so paging stops and the no-result text shows.
                if (dataList.size() < 1) {
                    progressDialogUtil.dismiss();
                    ptlvSearchList.onPullUpRefreshComplete();
                    ptlvSearchList.setHasMoreData(false);
                    showTvNoSearchResult();
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    ptlvSearchList.onPullDownRefreshComplete();
                    ptlvSearchList.onPullUpRefreshComplete();
                    // A short page means the end. With pageSize 10, a reply of 7 stops paging,
                    // while a reply of exactly 10 moves page from 1 to 2 and allows another scroll
                    // load, even if that next page turns out empty.
                    if (activityListInfo.getActivities().size() < pageSize) {
                        ptlvSearchList.setHasMoreData(false);
                    } else {
                        page++;
                        ptlvSearchList.setHasMoreData(true);
                    }
                    tvNoSearchResult.setVisibility(View.GONE);
                    progressDialogUtil.dismiss();
                    // Cleared only here, after rows have been received.
                    searchTag = false;
                }
            }
        }
    }

    private class MyListviewAdapter extends BaseAdapter {

        /**
         * One holder field serves every getView call; it is reassigned on each call and only used
         * within it.
         */
        EventViewHolder holder;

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
            // A new row view gets its holder built and stored as the view's tag, while a recycled
            // row reuses the holder from its tag; both paths fill it from dataList at the same
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_discover_event_listview, parent, false);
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

    class EventViewHolder implements Holder<ActivityListResponseInfo.ActivitiesBean> {
        private ImageView ivProjectImg;
        private TextView tvEventTitle;
        private TextView tvEventTime;
        private TextView tvEventAddress;

        @Override
        public void bindView(View rect) {
            ivProjectImg = (ImageView) rect.findViewById(R.id.iv_project_img);
            tvEventTitle = (TextView) rect.findViewById(R.id.tv_event_title);
            tvEventTime = (TextView) rect.findViewById(R.id.tv_event_time);
            tvEventAddress = (TextView) rect.findViewById(R.id.tv_event_address);
        }

        @Override
        public void fillData(View convertview, ActivityListResponseInfo.ActivitiesBean item) {
            tvEventTitle.setText(item.getTitle());
            String beginTime = item.getBeginTime();
            String endTime = item.getEndTime();
            // Keeps only the first 10 characters of a time, so a 16-character value loses its last
            // 6; shorter or null values stay as they are.
            if (beginTime != null && beginTime.length() >= 10) {
                beginTime = beginTime.substring(0, 10);
            }
            // Compares the untrimmed begin time with the fixed marker; when it matches, only that
            // value is shown, with no end time.
            if ("待定".equals(item.getBeginTime())) {
                tvEventTime.setText(beginTime);
            } else {
                if (endTime != null && endTime.length() >= 10) {
                    endTime = endTime.substring(0, 10);
                }
                tvEventTime.setText(beginTime + " - " + endTime);
            }
            tvEventAddress.setText(item.getLocation());
            // Loads the image asynchronously into the reused ImageView with the app's shared
            // display options.
            ImageLoader.getInstance().displayImage(item.getFullImgUrl(), ivProjectImg, Constants.DISPLAY_IMAGE_OPTIONS);
        }
    }

    /**
     * Empty; onCreate calls it after initView and initClick.
     */
    private void initData() {
    }
}
