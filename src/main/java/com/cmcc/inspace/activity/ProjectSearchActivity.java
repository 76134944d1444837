/*
 * Runs a paged keyword search over project listings and shows the hits in a list that loads more
 * rows when scrolled to the end. A search from the keyboard action or the search button goes
 * through getHttpData, which resets to page 1, saves the keyword and starts
 * ProjectSearchListHttpRequest. Later pages are fetched by the list's scroll-load callback with
 * the same keyword. Replies come back through handler: successful bodies go to processData and
 * failures to a toast path. page, searchTag and dataList are shared by these paths, and searchTag
 * tells processData whether to replace the list or append to it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.CrowdFundListResponseInfo;
import com.cmcc.inspace.http.request.ProjectSearchListHttpRequest;
import com.cmcc.inspace.http.requestbean.ProjectSearchListBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SoftKeyUtil;
import com.cmcc.inspace.util.SystemUtils;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.viewholders.ProjectViewHolder;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 项目搜索类
 *
 */

public class ProjectSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Next page number to request. It is reset to 1 for each new search and advanced only when a
     * full page comes back.
     */
    private int page = 1;
    /**
     * Sent with every request, and also the threshold processData uses to decide whether more
     * pages exist.
     */
    private int pageSize = 10;
    private ArrayList<CrowdFundListResponseInfo.RaiseListBean> dataList;
    private MyListviewAdapter adapter;
    private Handler handler;
    private LinearLayout llSearchDelete;
    private LinearLayout llSearch;
    private LinearLayout llFinish;
    private EditText etInput;
    private TextView tvNoSearchResult;
    private View viewLine;
    private TextView tvRecordCount;
    private Context context;
    private String tag = "ProjectSearchActivity";
    private CrowdFundListResponseInfo projectSearchListInfo;
    private InputMethodManager imm;
    private ProgressDialogUtil progressDialogUtil;
    private PullToRefreshListView ptlvSearchList;
    /**
     * True from the start of a new search until its first reply has been processed. While it is
     * set, processData clears the list, so a new search replaces the old results instead of
     * extending them.
     */
    private boolean searchTag = false;
    /**
     * Keyword of the current search, used by scroll loads.
     */
    private String searchKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        context = this;
        initView();
        initClick();
        initData();
    }

    private void initView() {
        dataList = new ArrayList<>();
        progressDialogUtil = new ProgressDialogUtil(context);
        //获取系统的输入管理
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearchDelete = (LinearLayout) findViewById(R.id.ll_search_delete);
        llFinish = (LinearLayout) findViewById(R.id.ll_finish);
        etInput = (EditText) findViewById(R.id.search_et_input);
        viewLine = findViewById(R.id.view_line);
        ptlvSearchList = (PullToRefreshListView) findViewById(R.id.ptlv_search_list);
        tvNoSearchResult = (TextView) findViewById(R.id.tv_no_search_result);
        tvRecordCount = (TextView) findViewById(R.id.tv_record_count);
        // Only scroll loading is enabled. It starts with no more data, so nothing loads before the
        // first search reports a full page.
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

            // Fires when the list is scrolled to its end while more data is flagged. It requests
            // the stored page with no progress dialog and leaves searchTag false, so the reply is
            // appended.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The keyword is the one saved by the current search, not the field's current text.
                new ProjectSearchListHttpRequest(
                        new ProjectSearchListBean("" + page, "" + pageSize, searchKeyword)
                        , handler).doRequest();
            }
        });
        
        
        // The scroll listener above reads the handler field only when it fires, so assigning the
        // field here, after the listener is set, still reaches it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message is logged with obj cast to String, so both branches expect a
                // String payload.
                LogUtils.e(tag, (String) msg.obj);
                switch (msg.what) {
                    // Messages with what 37 carry the response body to processData.
                    case 37:
                        processData((String) msg.obj);
                        break;
                    // Messages with what 9998 end the request as a failure: the empty-result text
                    // is refreshed, the dialog and the scroll-load footer are closed, and obj is
                    // shown as a toast.
                    case 9998:
                        showTvNoSearchResult();
                        progressDialogUtil.dismiss();
                        ptlvSearchList.onPullUpRefreshComplete();
                        ToastUtils.show(context, (String) msg.obj);
                        break;

                }
            }
        };

    }

    /**
     * The empty text is hidden only when results exist and no new search is pending. While
     * searchTag is still true, for example after a new search fails, it is shown even if older
     * rows remain.
     */
    private void showTvNoSearchResult() {
        //搜索不到内容才显示 没有搜索到
        if (dataList.size() > 0 && searchTag == false) {
            tvNoSearchResult.setVisibility(View.GONE);
        } else {
            tvNoSearchResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialogUtil.dismiss();
    }

    private void initClick() {
        llSearchDelete.setOnClickListener(this);
        llFinish.setOnClickListener(this);
        etInput.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        // position indexes dataList directly, because the adapter draws its rows from the same
        // list in the same order.
        ptlvSearchList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentProjectDetail = new Intent(context, ProjectDetailActivity.class);
                intentProjectDetail.putExtra("itemName",  "" + dataList.get(position).getPrimaryKey());
                intentProjectDetail.putExtra("itemLabel",dataList.get(position).getProjectName());
                startActivity(intentProjectDetail);
            }
        });

        //键盘的监听器   监听文本的变化
        etInput.addTextChangedListener(new EditChangedListener());
        // Returning true consumes every editor action, not only search, so the IME's default
        // handling never runs for them.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //键盘上enter键盘的接口
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //当按下搜索 且输入内字年符不为空
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //如果键盘在输入状态，关闭输入状态
                    if (imm.isActive(etInput)) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // A keyword made only of spaces counts as empty and is rejected with a toast
                    // instead of a request.
                    if (!"".equals(etInput.getText().toString().trim())) {
                        getHttpData();
                    } else {
                        ToastUtils.show(context, "请输入有效关键字");
                    }

                }
                return true;
            }
        });
    }

    /**
     * 访问网络加载数据
     */
    private void getHttpData() {
        // A new search always starts at page 1 and sets searchTag, so its first reply replaces the
        // list.
        page = 1;
        searchTag = true; //搜索是true，下拉刷新是false
        // The cleaned keyword is saved for later scroll loads, so editing the field afterwards
        // does not change the pages being fetched.
        searchKeyword = SystemUtils.replaceBugString(etInput.getText().toString());
        progressDialogUtil.show();
        new ProjectSearchListHttpRequest(
                new ProjectSearchListBean("" + page, "" + pageSize, SystemUtils.replaceBugString(etInput.getText().toString()))
                , handler).doRequest();
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search button follows the keyboard search path: it hides the soft input if
            // active, then searches unless the trimmed text is empty.
            case R.id.ll_search:
                if (imm.isActive(etInput)) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (!"".equals(etInput.getText().toString().trim())) {
                    getHttpData();
                } else {
                    ToastUtils.show(context, "请输入有效关键字");
                }
                break;
            case R.id.ll_search_delete:
                // Clearing the text fires EditChangedListener, which sets the delete button
                // INVISIBLE. The GONE on the next line runs after it and wins.
                etInput.setText("");
                llSearchDelete.setVisibility(View.GONE);
                break;
            case R.id.ll_finish:
                SoftKeyUtil.hideSoftKey(context, llFinish);
                finish();
                break;

        }
    }

    /**
     * Parses an error body. A null parse is reported as network unavailable, and the server
     * message is toasted unless it equals "没有数据".
     */
    private void processFailData(String failStr) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(failStr, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String errorMsg = errorResponse.getErrorMessage();
        if (!errorMsg.equals("没有数据")) {
            ToastUtils.show(context, errorMsg);
        }
    }

    private void processData(String jsonData) {
        // Bodies that ParseResonseUtil rejects are toasted through it, and the dialog and footer
        // are closed. Accepted bodies are parsed into CrowdFundListResponseInfo.
        if (ParseResonseUtil.isResponseCorrect(jsonData)) {
            if (!"".equals(jsonData) && jsonData != null) {
                projectSearchListInfo = GsonUtils.json2Bean(jsonData, CrowdFundListResponseInfo.class);
                if(projectSearchListInfo!=null) {
                    if (searchTag) {
                        dataList.clear();
                    }
                    // The header shows the server's total count, not the number of rows loaded so
                    // far.
                    tvRecordCount.setText(Html.fromHtml("<html><body>" + "已为您查到" + projectSearchListInfo.getTotalCount() + "条记录" + "</body></html>"));
                    viewLine.setVisibility(View.VISIBLE);
                    dataList.addAll(projectSearchListInfo.getRaiseList());
                    adapter.notifyDataSetChanged();
                    ptlvSearchList.onPullUpRefreshComplete();
                    // A short page marks the end. With pageSize 10, a first reply of 10 rows moves
                    // page to 2 and enables scroll loading. A later reply of 4 rows turns scroll
                    // loading off and leaves page at 2.
                    if (projectSearchListInfo.getRaiseList().size() < pageSize) {
                        //这里关闭加载下一页 应为后台是没有数据了
                        ptlvSearchList.setHasMoreData(false);
                    } else {
                        page++;
                        ptlvSearchList.setHasMoreData(true);
                    }
                    progressDialogUtil.dismiss();
                    // Cleared only after a successful parse, so later scroll-load replies append.
                    searchTag = false;
                    showTvNoSearchResult();
                }else{
                    ToastUtils.show(context, "网络不可用");
                    progressDialogUtil.dismiss();
                    ptlvSearchList.onPullUpRefreshComplete();
                }
            }
        } else {
            ParseResonseUtil.toastProcessError(jsonData, context);
            progressDialogUtil.dismiss();
            ptlvSearchList.onPullUpRefreshComplete();

        }
    }

    /**
     * Adapter backed directly by dataList; getItem and getItemId both return the position itself.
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
            // A new row inflates the item layout and keeps its ProjectViewHolder in the view tag.
            // A recycled row reuses that holder and only refills it with the item at position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_listview_item, parent, false);
                ProjectViewHolder projectViewHolder = new ProjectViewHolder();
                projectViewHolder.bindView(convertView);
                projectViewHolder.fillData(convertView, dataList.get(position));
                convertView.setTag(projectViewHolder);
            } else {
                ProjectViewHolder projectViewHolder = (ProjectViewHolder) convertView.getTag();
                projectViewHolder.fillData(convertView, dataList.get(position));
            }
            return convertView;
        }

    }

    /**
     * Shows the delete button while the field has any text. When the field is empty it hides the
     * button as INVISIBLE, so the button keeps its space.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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


}
