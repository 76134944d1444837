/*
 * Searches incubator achievement projects by keyword and shows the results page by page in a
 * scrolling list. A search from the search button or the keyboard's search key goes through
 * getHttpData. It resets to page 1 and marks the next reply as a fresh result set; scrolling to
 * the end asks for the next page with the saved keyword. Replies reach the Handler, which passes
 * message 69 bodies to processData and shows message 9998 text as a toast. processData parses the
 * JSON, replaces or appends rows in dataList, advances page after a full page, and updates the
 * count, empty text and load-more state; tapping a row opens its detail screen.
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
import com.cmcc.inspace.bean.response.IncubatorAchieveListResponseInfo;
import com.cmcc.inspace.http.request.IncubatorAchieveSearchListHttpRequest;
import com.cmcc.inspace.http.requestbean.IncubatorAchieveSearchListBean;
import com.cmcc.inspace.interfaces.Holder;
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

public class IncubatorAchieveSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Next page number to request, starting at 1; getHttpData resets it and processData only
     * advances it after a full page has arrived.
     */
    private int page = 1;
    /**
     * Rows asked for per request; a reply with fewer rows than this ends scroll loading.
     */
    private int pageSize = 10;
    private MyListviewAdapter adapter;
    private Handler handler;
    private EditText etInput;
    private TextView tvNoSearchResult, tvRecordCount;
    private LinearLayout llSearch, llSearchDelete, llFinish;
    /**
     * Rows the adapter draws; cleared on a fresh search and appended to on each later page.
     */
    private List<IncubatorAchieveListResponseInfo.HatchListBean> dataList;
    private InputMethodManager imm;
    private Context mContext;
    private ProgressDialogUtil progressDialogUtil;
    private PullToRefreshListView ptlvSearchList;
    private String tag = "ProjectSearchActivity";
    private View viewLine;
    /**
     * True from the moment a new search is sent until a non-empty reply is shown; while true the
     * next reply replaces rows instead of appending, and showTvNoSearchResult keeps the empty text
     * visible.
     */
    private boolean searchTag = false;
    /**
     * Keyword of the last submitted search, reused for later pages so edits in the box do not
     * change them.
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
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearchDelete = (LinearLayout) findViewById(R.id.ll_search_delete);
        llFinish = (LinearLayout) findViewById(R.id.ll_finish);
        etInput = (EditText) findViewById(R.id.search_et_input);
        etInput.setHint("请输入项目名称");
        viewLine = findViewById(R.id.view_line);
        ptlvSearchList = (PullToRefreshListView) findViewById(R.id.ptlv_search_list);
        tvNoSearchResult = (TextView) findViewById(R.id.tv_no_search_result);
        tvRecordCount = (TextView) findViewById(R.id.tv_record_count);

        // Pulling in either direction is off, so more rows load only by scrolling to the end, and
        // that stays off until processData finds a full page.
        ptlvSearchList.setPullLoadEnabled(false);
        ptlvSearchList.setPullRefreshEnabled(false);
        ptlvSearchList.setScrollLoadEnabled(true);
        ptlvSearchList.setHasMoreData(false);
        adapter = new MyListviewAdapter();
        ptlvSearchList.getRefreshableView().setAdapter(adapter);

        // The handler field is read when the callback runs, not when it is created, so assigning
        // handler further down still reaches every scroll load.
        ptlvSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // Sends the text of the last submitted search with the current page, not whatever
            // text is in the box now.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                IncubatorAchieveSearchListHttpRequest request = new IncubatorAchieveSearchListHttpRequest(
                        new IncubatorAchieveSearchListBean(page + "", pageSize + "", SystemUtils.replaceBugString(searchKeyword), SharedPreferencesUitls.getString(mContext, "login_token", "")), handler);
                request.doRequest();
            }
        });

        // Replies arrive as strings in msg.obj and are logged first; code 69 goes to processData,
        // 9998 clears the spinner and footer and shows its text as a toast, and any other code is
        // only logged.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                switch (msg.what) {
                    case 69:
                        processData((String) msg.obj);
                        break;
                    case 9998:
                        showTvNoSearchResult();
                        progressDialogUtil.dismiss();
                        ptlvSearchList.onPullUpRefreshComplete();
                        Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };

    }

    /**
     * Hides the no-result text only when rows exist and no fresh search is pending. Example: a new
     * search that ends in message 9998 leaves searchTag true, so the text shows even though the
     * previous rows are still listed.
     */
    private void showTvNoSearchResult() {
        if (dataList.size() > 0 && !searchTag) {
            tvNoSearchResult.setVisibility(View.GONE);
        } else {
            tvNoSearchResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the screen it was shown on.
        progressDialogUtil.dismiss();

    }

    private void initClick() {
        llSearchDelete.setOnClickListener(this);
        llFinish.setOnClickListener(this);
        etInput.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        // position indexes dataList directly, the same list the adapter draws rows from.
        ptlvSearchList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, IncubatorAchieveDetailActivity.class);
                intent.putExtra("projectId", dataList.get(position).getProjectId());
                startActivity(intent);

            }
        });
        etInput.addTextChangedListener(new EditChangedListener());
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the editor's default handling never runs; only
                // the search key starts a query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm.isActive(etInput)) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Blank or whitespace-only input only shows a toast and sends nothing; the
                    // search button below applies the same check.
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

    /**
     * Starts a fresh search: page goes back to 1, searchTag is set so processData clears old rows,
     * and the trimmed keyword is saved for scroll loads. The spinner stays up until a reply or
     * error dismisses it.
     */
    private void getHttpData() {
        page = 1;
        searchTag = true;
        searchKeyword = etInput.getText().toString().trim();
        progressDialogUtil.show();
        // The login token is read from shared preferences under login_token and is sent as an
        // empty string when none is stored.
        IncubatorAchieveSearchListHttpRequest request = new IncubatorAchieveSearchListHttpRequest(new IncubatorAchieveSearchListBean(page + "", pageSize + "", SystemUtils.replaceBugString(etInput.getText().toString().trim()), SharedPreferencesUitls.getString(mContext, "login_token", "")), handler);
        request.doRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_delete:
                // setText fires EditChangedListener first, which makes the button INVISIBLE; the
                // next line then sets it GONE, so it ends GONE.
                etInput.setText("");
                    llSearchDelete.setVisibility(View.GONE);

                break;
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
            case R.id.ll_finish:
                // The keyboard is hidden before the screen is closed.
                SoftKeyUtil.hideSoftKey(mContext, llFinish);
                finish();
                break;
        }
    }


    /**
     * An unparsable error body shows a generic network toast; a parsed message is shown unless it
     * equals the one text compared here, which stays silent.
     */
    private void processFailData(String failResponse) {
        ErrorResponse model = GsonUtils.json2Bean(failResponse, ErrorResponse.class);
        if (model == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        String message = model.getErrorMessage();
        if (!message.equals("没有数据")) {
            ToastUtils.show(mContext, message);
        }
    }

    private void processData(String successData) {
        // A body the response checker rejects gets its error toast and ends both the spinner and
        // the footer's loading state, leaving dataList unchanged.
        if (!ParseResonseUtil.isResponseCorrect(successData)) {
            ParseResonseUtil.toastProcessError(successData, mContext);
            progressDialogUtil.dismiss();
            ptlvSearchList.onPullUpRefreshComplete();
            return;
        }
        if (!"".equals(successData) && successData != null) {
            IncubatorAchieveListResponseInfo info = GsonUtils.json2Bean(successData, IncubatorAchieveListResponseInfo.class);
            // JSON that cannot be parsed is handled like a network failure, with the same spinner
            // and footer cleanup.
            if (info == null) {
                ToastUtils.show(this, "网络不可用");
                progressDialogUtil.dismiss();
                ptlvSearchList.onPullUpRefreshComplete();
                return;
            }
            // A fresh search replaces the rows; a scroll load, where searchTag is already false,
            // appends to them.
            if (searchTag) {
                dataList.clear();
            }

            dataList.addAll(info.getHatchList());
            // The count shown is the server's total, not the number of rows loaded so far; an
            // empty result shows its 0 too.
            tvRecordCount.setText(Html.fromHtml("<html><body>" + "已为您查到" + info.getTotalCount() + "条记录" + "</body></html>"));

            // Nothing to show: scroll loading is turned off and showTvNoSearchResult shows the
            // empty text. searchTag stays true here because only the other branch clears it.
            if (dataList != null && dataList.size() < 1) {
                adapter.notifyDataSetChanged();
                progressDialogUtil.dismiss();
                ptlvSearchList.onPullUpRefreshComplete();
                ptlvSearchList.setHasMoreData(false);
                showTvNoSearchResult();
            } else {
                viewLine.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                ptlvSearchList.onPullDownRefreshComplete();
                ptlvSearchList.onPullUpRefreshComplete();
                // Example with pageSize 10: ten rows back means more may exist, so page goes from
                // 1 to 2 and scroll loading is turned on; seven rows means the end was reached and
                // page stays.
                if (info.getHatchList().size() < pageSize) {
                    ptlvSearchList.setHasMoreData(false);
                } else {
                    page++;
                    ptlvSearchList.setHasMoreData(true);
                }
                tvNoSearchResult.setVisibility(View.GONE);
                progressDialogUtil.dismiss();
                // Later replies now append until the next search sets the flag again.
                searchTag = false;
            }
        }

    }

    private void initData() {

    }

    public class MyListviewAdapter extends BaseAdapter {
        private IncubatorAchieveViewHolder holder;

        /**
         * Counts dataList directly, so every change to that list must be followed by
         * notifyDataSetChanged.
         */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the item layout and keeps its holder in the tag; a recycled row
            // reuses that holder and only refills it.
            if (null == convertView) {
                convertView = LayoutInflater.from(IncubatorAchieveSearchActivity.this).inflate(R.layout.activity_incubatorachieve_activity_item,
                        parent, false);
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
     * Caches a row's views once per inflated row so refilling a recycled row needs no further
     * lookups.
     */
    class IncubatorAchieveViewHolder implements Holder<IncubatorAchieveListResponseInfo.HatchListBean> {
        private ImageView ivIncubatorImg;
        private TextView tvIncubatorTitle, tvIncubatorContent, tvAchieveProgress, tvAchieveField, tvAchievePeriod;

        @Override
        public void bindView(View parentView) {
            ivIncubatorImg = (ImageView) parentView.findViewById(R.id.iv_incubatorachieve_img);

            tvIncubatorTitle = (TextView) parentView.findViewById(R.id.tv_incubator_title);
            tvIncubatorContent = (TextView) parentView.findViewById(R.id.tv_incubator_content);
            tvAchieveField = (TextView) parentView.findViewById(R.id.tv_achieve_field);
            tvAchievePeriod = (TextView) parentView.findViewById(R.id.tv_achieve_number);
            tvAchieveProgress = (TextView) parentView.findViewById(R.id.tv_achieve_progress);
        }

        @Override
        public void fillData(View parentView, IncubatorAchieveListResponseInfo.HatchListBean itemData) {
            tvIncubatorTitle.setText(itemData.getProjectName());
            tvIncubatorContent.setText(itemData.getIntroduction());
            tvAchieveProgress.setText(itemData.getProgressStr());
            tvAchievePeriod.setText(itemData.getPeriodStr());
            tvAchieveField.setText(itemData.getFieldStr());
            // Universal Image Loader loads the logo URL into the row's image view using the shared
            // display options.
            ImageLoader.getInstance().displayImage(itemData.getLogoPic(), ivIncubatorImg, Constants.DISPLAY_IMAGE_OPTIONS);

        }
    }

    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The delete button shows for any non-empty text, spaces included, and goes INVISIBLE,
            // keeping its layout space, when the box empties.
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
