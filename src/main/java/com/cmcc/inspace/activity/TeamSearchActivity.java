/*
 * Searches teams by keyword and shows the results in a list that loads more rows when scrolled to
 * the bottom. A search starts from the soft-keyboard search key or the search button. It resets
 * paging to page 1, marks the search as new and sends a TeamListHttpRequest whose reply comes back
 * through handler. processData then replaces or extends arrayListTeam, which the adapter reads
 * directly. Scroll loading sends the next page with the stored searchKey, so later pages match the
 * last submitted keyword, not the text now in the box. Tapping a row opens TeamDetailActivity with
 * that team's name and label.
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

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.TeamListDetailResponseInfo;
import com.cmcc.inspace.http.request.TeamListHttpRequest;
import com.cmcc.inspace.http.requestbean.TeamListBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SoftKeyUtil;
import com.cmcc.inspace.util.SystemUtils;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 搜索
     */
    private LinearLayout llSearch;
    /**
     * 删除
     */
    private LinearLayout llSearchDelete;
    /**
     * 返回
     */
    private LinearLayout llFinish;
    /**
     * 输入框
     */
    private EditText etInput;
    /**
     * 分割线
     */
    private View viewLine;
    /**
     * 搜索结果列表
     */
    private PullToRefreshListView ptlvSearchList;
    /**
     * 无搜索结果标识
     */
    private TextView tvNoSearchResult;
    /**
     * 搜索结果数量
     */
    private TextView tvRecordCount;

    /**
     * adapter
     */
    private MyListviewAdapter adapter;

    /**
     * 请求到的数据bean
     */
    private TeamListDetailResponseInfo teamListDetailResponseInfo;

    private InputMethodManager imm;

    private ProgressDialogUtil progressDialogUtil;
    /**
     * 搜索列表ArrayList
     */
    private List<TeamListDetailResponseInfo.TeamFirstListBean.ItemsBean> arrayListTeam;
    /**
     * 页码
     */
    private int page = 1;
    /**
     * 每页大小
     */
    private int pageSize = 10;

    /**
     * Receives request results. It is assigned in initView after the refresh listener is
     * registered, which works because the listener reads the field only when a page load fires.
     */
    private Handler handler;

    /**
     * Used as the log tag for every message the handler receives.
     */
    private String tag = "ProjectSearchActivity";
    /**
     * 是否为新搜索标识
     */
    private boolean searchTag = false;
    /**
     * 当前搜索关键字
     */
    private String searchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        context = this;
        initView();
        initClick();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        arrayListTeam = new ArrayList<>();

        progressDialogUtil = new ProgressDialogUtil(context);
        /** 获取InputMethodManager */
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearchDelete = (LinearLayout) findViewById(R.id.ll_search_delete);
        llFinish = (LinearLayout) findViewById(R.id.ll_finish);
        etInput = (EditText) findViewById(R.id.search_et_input);
        // 设置hint
        etInput.setHint("请输入团队名称");
        viewLine = findViewById(R.id.view_line);
        ptlvSearchList = (PullToRefreshListView) findViewById(R.id.ptlv_search_list);
        tvNoSearchResult = (TextView) findViewById(R.id.tv_no_search_result);
        tvRecordCount = (TextView) findViewById(R.id.tv_record_count);

        // Pull gestures are off and only scroll-to-bottom loading is used. Loading stays inactive
        // until processData sees a full page and sets hasMoreData to true.
        ptlvSearchList.setPullLoadEnabled(false);
        ptlvSearchList.setPullRefreshEnabled(false);
        //scrollLoad:表示滚动到底自动加载
        ptlvSearchList.setScrollLoadEnabled(true);
        ptlvSearchList.setHasMoreData(false);

        /** 设置adapter */
        adapter = new MyListviewAdapter();
        ptlvSearchList.getRefreshableView().setAdapter(adapter);
        // 刷新事件
        ptlvSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 顶部刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉刷新数据
                // Requests the current page with the stored searchKey. page was already advanced
                // by processData after the previous full page: after page 1 returns 10 items, this
                // asks for page 2.
                new TeamListHttpRequest(new TeamListBean(page + "", pageSize + "", "9", SystemUtils.replaceBugString(searchKey), ""), handler).doRequest();
            }
        });

        handler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // msg.obj is cast to String for logging and in both branches, so every message
                // sent to this handler must carry a String.
                LogUtils.e(tag, (String) msg.obj);
                switch (msg.what) {
                    // Success branch: the raw response body goes to processData for parsing and
                    // merging.
                    case 12:
                        processData((String) msg.obj);
                        break;
                    // Failure branch: updates the no-result hint and closes the progress dialog
                    // and the load-more footer, so a later scroll can try again. It then toasts
                    // the message text.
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
     * 是否显示没有团队结果提示
     */
    private void showTvNoSearchResult() {
        // The hint is hidden only when results exist and no new search is pending. A failed new
        // search shows it even while old rows stay listed: 10 rows with searchTag true still gives
        // VISIBLE.
        if (arrayListTeam.size() > 0 && !searchTag) {
            tvNoSearchResult.setVisibility(View.GONE);
        } else {
            tvNoSearchResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog in case a request is still pending when the screen is
        // destroyed.
        progressDialogUtil.dismiss();
    }

    /**
     * 添加监听事件
     */
    private void initClick() {
        llSearchDelete.setOnClickListener(this);
        llFinish.setOnClickListener(this);
        etInput.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        ptlvSearchList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(context, TeamDetailActivity.class);
                // position indexes arrayListTeam directly, matching the adapter's row order. The
                // empty-string concatenation turns a null name into the text "null".
                mIntent.putExtra("itemName", "" + arrayListTeam.get(position).getItemName());
                mIntent.putExtra("itemLabel", "" + arrayListTeam.get(position).getItemLabel());
                startActivity(mIntent);
            }
        });

        // 输入框监听事件
        etInput.addTextChangedListener(new EditChangedListener());
        // 软键盘搜索点击事件
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener returns true for every action, so all IME actions count as handled,
                // not only search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是搜索键
                    // 隐藏软键盘
                    if (imm.isActive(etInput)) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Blank or whitespace-only input is rejected with a toast, and no request is
                    // sent.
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
     * 获取数据
     */
    private void getHttpData() {
        // Each new search restarts at page 1 and sets searchTag, so processData clears the old
        // results before adding new ones. The trimmed keyword is saved so load-more requests reuse
        // it.
        page = 1;
        searchTag = true;
        progressDialogUtil.show();
        searchKey = etInput.getText().toString().trim();
        new TeamListHttpRequest(new TeamListBean(page + "", pageSize + "", "9", SystemUtils.replaceBugString(searchKey), ""), handler).doRequest();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 返回键
            case R.id.ll_finish:
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                SoftKeyUtil.hideSoftKey(context, llFinish);
                finish();
                break;
            // 搜索
            case R.id.ll_search:
                // Same keyboard and empty-input handling as the keyboard search key, so both entry
                // points behave alike.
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
                // setText fires EditChangedListener synchronously, which makes this button
                // INVISIBLE. The next line then sets it GONE so it also gives up its space.
                etInput.setText("");
                llSearchDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 处理失败后吐司
     */
    private void processFailData(String result) {
        // Toasts the server's error message unless it is exactly 没有数据. A body that cannot be
        // parsed gives the generic network toast instead.
        ErrorResponse mErrorResponse = GsonUtils.json2Bean(result, ErrorResponse.class);
        if (mErrorResponse == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String error = mErrorResponse.getErrorMessage();
        if (!error.equals("没有数据")) {
            ToastUtils.show(context, error);
        }
    }

    // 解析成功网络返回的数据
    private void processData(String result) {
        // The dialog and the load-more footer are closed first, so they are released on every
        // early return below.
        progressDialogUtil.dismiss();
        ptlvSearchList.onPullUpRefreshComplete();
        // An unparseable response is toasted by ParseResonseUtil; the list and paging are
        // left unchanged.
        if (!ParseResonseUtil.isResponseCorrect(result)) {
            ParseResonseUtil.toastProcessError(result, context);
            return;
        }
        if ("".equals(result) || result == null) {
            return;
        }
        teamListDetailResponseInfo = GsonUtils.json2Bean(result, TeamListDetailResponseInfo.class);
        if (teamListDetailResponseInfo == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        // Only the first reply of a new search replaces the list. Load-more pages append to it.
        if (searchTag) {
            arrayListTeam.clear();
        }
        // Shows the server's total result count, not the number of rows loaded so far.
        tvRecordCount.setText(Html.fromHtml("<html><body>已为您查到" + teamListDetailResponseInfo.getTotalResults() + "条记录</body></html>"));
        viewLine.setVisibility(View.VISIBLE);
        arrayListTeam.addAll(teamListDetailResponseInfo.getTeamFirstList().getItems());
        adapter.notifyDataSetChanged();
        ptlvSearchList.onPullUpRefreshComplete();
        // A short page ends paging. With pageSize 10, a page of 7 turns off scroll loading and
        // leaves page unchanged. A page of 10 advances page and keeps loading on. An empty page
        // also counts as short.
        if (teamListDetailResponseInfo.getTeamFirstList().getItems().size() < pageSize) {
            ptlvSearchList.setHasMoreData(false);
        } else {
            page++;
            ptlvSearchList.setHasMoreData(true);
        }
        // A successful reply always hides the hint, however many items it held.
        tvNoSearchResult.setVisibility(View.GONE);
        progressDialogUtil.dismiss();
        // Clearing searchTag makes later pages append and lets showTvNoSearchResult hide the hint
        // when rows exist.
        searchTag = false;
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * Reads arrayListTeam live, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class MyListviewAdapter extends BaseAdapter {

        /**
         * Reassigned on each getView call and only used within that call.
         */
        private TeamViewHolder holder;

        @Override
        public int getCount() {
            return arrayListTeam.size();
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
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_team_listview, parent, false);
                holder = new TeamViewHolder();
                holder.bindView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TeamViewHolder) convertView.getTag();
            }
            holder.fillData(convertView, arrayListTeam.get(position));
            return convertView;
        }
    }

    /**
     * Caches a row's image and two text views so that filling a row needs no lookups.
     */
    class TeamViewHolder implements Holder<TeamListDetailResponseInfo.TeamFirstListBean.ItemsBean> {

        private ImageView ivProjectImg;
        private TextView tvProjectTitle, tvProjectContent;


        @Override
        public void bindView(View convertView) {
            ivProjectImg = (ImageView) convertView.findViewById(R.id.iv_project_img);
            tvProjectTitle = (TextView) convertView.findViewById(R.id.tv_project_title);
            tvProjectContent = (TextView) convertView.findViewById(R.id.tv_project_content);
        }

        @Override
        public void fillData(View convertView, TeamListDetailResponseInfo.TeamFirstListBean.ItemsBean data) {
            // Loads the row image from resUrl through the shared ImageLoader with the app-wide
            // display options.
            ImageLoader.getInstance().displayImage(data.getResUrl(), ivProjectImg, Constants.DISPLAY_IMAGE_OPTIONS);

            tvProjectTitle.setText(data.getItemLabel());
            tvProjectContent.setText(data.getItemSubLabel());

        }
    }

    /**
     * EditView的监听事件
     */
    private class EditChangedListener implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The clear button is shown only while the box holds text.
            if (!"".equals(s.toString())) {
                llSearchDelete.setVisibility(View.VISIBLE);
            } else {
                llSearchDelete.setVisibility(View.INVISIBLE);
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }
}
