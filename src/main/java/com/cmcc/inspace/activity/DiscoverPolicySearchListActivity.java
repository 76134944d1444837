/*
 * Searches policies by keyword and shows the matches in a list that loads further pages as the
 * user scrolls. A search from the keyboard's search action or the search button resets paging to
 * page 1, stores the trimmed keyword and sends a request whose reply comes back to the handler.
 * Scrolling to the end requests the next page for the same keyword. The handler passes code 72 to
 * processData, which replaces the rows for a new search and otherwise appends them, then updates
 * the count and paging state. Tapping a row opens the policy detail when logged in with a stored
 * token, and the login screen otherwise.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.DiscoverViewPagerListResponseInfo;
import com.cmcc.inspace.http.request.DiscoverSearchPolicyListHttpRequest;
import com.cmcc.inspace.http.requestbean.DiscoverPolicySearchActivityBean;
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

import java.util.ArrayList;
import java.util.List;

public class DiscoverPolicySearchListActivity extends BaseActivity implements View.OnClickListener  {

    private Context mContext;
    private InputMethodManager imm;
    private LinearLayout llSearch;
    private LinearLayout llSearchDelete;
    private LinearLayout llFinish;
    private EditText etInput;
    private PullToRefreshListView ptlvSearchList;
    private TextView tvNoSearchResult;
    private TextView tvRecordCount;
    private ProgressDialogUtil progressDialogUtil;
    private View viewLine;
    /**
     * Page number sent with the next request. It starts at 1, each new search resets it to 1, and
     * it advances only after a reply brings a full page.
     */
    private int page = 1;
    /**
     * Rows requested per page. A reply with fewer policies than this marks the end of the results.
     */
    private int pageSize = 10;
    private List<DiscoverViewPagerListResponseInfo.Policys> dataList;
    private MyListviewAdapter adapter;
    private String tag = "ProjectSearchActivity";
    /**
     * True from the moment a new search is sent until a non-empty reply is processed. While it is
     * true, processData clears the old rows first and showTvNoSearchResult shows the empty notice.
     */
    private boolean searchTag = false;
    /**
     * Keyword of the last submitted search; later pages are requested with it.
     */
    private String searchKeyword = "";
    /**
     * Created in initView after the scroll listener is set, and passed to both request paths, so
     * it exists before any request can be sent.
     */
    private Handler handler;
    private DiscoverViewPagerListResponseInfo discoverViewPagerListResponseInfo;
    /**
     * Read again on each row tap, so a login made after the screen opened is honored.
     */
    private Boolean isLogin = false;


    /**
     * initView must run before initClick, because initClick attaches listeners to views and to imm
     * that initView looks up.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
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
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearchDelete = (LinearLayout) findViewById(R.id.ll_search_delete);
        llFinish = (LinearLayout) findViewById(R.id.ll_finish);
        etInput = (EditText) findViewById(R.id.search_et_input);
        etInput.setHint("请输入政策名称");
        viewLine = (View) findViewById(R.id.view_line);
        ptlvSearchList = (PullToRefreshListView) findViewById(R.id.ptlv_search_list);
        tvNoSearchResult = (TextView) findViewById(R.id.tv_no_search_result);
        tvRecordCount = (TextView) findViewById(R.id.tv_record_count);

        // Only scroll-to-end loading is used. Pull gestures are off, and loading stays off until a
        // reply shows a full page.
        ptlvSearchList.setPullLoadEnabled(false);
        ptlvSearchList.setPullRefreshEnabled(false);
        ptlvSearchList.setScrollLoadEnabled(true);
        ptlvSearchList.setHasMoreData(false);

        adapter = new MyListviewAdapter();
        ptlvSearchList.getRefreshableView().setAdapter(adapter);

        isLogin= GlobalParamsUtil.getIslogin(mContext);

        ptlvSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Pull-down refresh is disabled above, so this is left empty.
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // searchTag is false here, so this page is appended, for the keyword of the last search.
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new DiscoverSearchPolicyListHttpRequest(new DiscoverPolicySearchActivityBean(page + "",
                        pageSize + "", SystemUtils.replaceBugString(searchKeyword)),
                        handler).doRequest();
            }
        });

        // Messages carry the reply text in obj. Code 72 is a reply to parse. Code 9998 carries a
        // message to toast after the progress dialog and scroll loading are closed. Other codes
        // are only logged.
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);

                LogUtils.e(tag, (String) msg.obj);
                switch (msg.what) {
                    case 72:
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

    /**
     * The notice is hidden only when rows exist and no new search is pending. A failure during a
     * new search shows it even over the old rows, because searchTag is still true then.
     */
    private void showTvNoSearchResult() {
        if (dataList.size() > 0 && searchTag == false) {
            tvNoSearchResult.setVisibility(View.GONE);
        } else {
            tvNoSearchResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the dialog if the screen ends while a request is still running.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        progressDialogUtil.dismiss();
    }

    private void initClick() {
        llSearchDelete.setOnClickListener(this);
        llFinish.setOnClickListener(this);
        etInput.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        // Both the login flag and a non-empty stored login_token are required. Otherwise the login
        // screen opens and no detail is shown.
        ptlvSearchList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                isLogin= GlobalParamsUtil.getIslogin(mContext);
                if (isLogin && !TextUtils.isEmpty(
                        SharedPreferencesUitls.getString(mContext, "login_token", ""))) {
                    // The detail screen gets the row's fields as extras; publishTime comes from
                    // getPublishTimeStr and policyArea from getPolicyScope.
                    Intent intent=new Intent(mContext,DiscoverPolicyDetailActivity.class);

                    intent.putExtra("audience",dataList.get(position).getAudience());
                    intent.putExtra("policyName",dataList.get(position).getPolicyName());
                    intent.putExtra("policySort",dataList.get(position).getPolicySort());
                    intent.putExtra("policyUrl",dataList.get(position).getPolicyUrl());
                    intent.putExtra("publishTime",dataList.get(position).getPublishTimeStr());
                    intent.putExtra("policyArea",dataList.get(position).getPolicyScope());
                    startActivity(intent);


                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);

                }
            }
        });

        // Shows the clear button while the field has text.
        etInput.addTextChangedListener(new EditChangedListener());
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other editor actions do nothing here, yet returning true below consumes every
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // toggleSoftInput flips the keyboard, so it is called only while the field is
                    // the active input target.
                    if (imm.isActive(etInput)) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }


                    // A keyword made only of spaces counts as empty and sends nothing.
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
     * Starts a new search: page 1 and searchTag true make processData replace the list. The
     * keyword is trimmed and stored, and later pages read searchKeyword rather than the field, so
     * they stay on this search even if the text is edited. Example: typing " tax " sends "tax" for
     * page 1, and a full reply of 10 rows moves page to 2 for the next scroll.
     */
    private void getHttpData() {
        page = 1;
        searchTag = true;
        progressDialogUtil.show();
        searchKeyword = etInput.getText().toString().trim();
        new DiscoverSearchPolicyListHttpRequest(new DiscoverPolicySearchActivityBean(page + "",
                pageSize + "", SystemUtils.replaceBugString(searchKeyword)), handler).doRequest();
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_finish:
                SoftKeyUtil.hideSoftKey(mContext, llFinish);
                finish();
                break;
            // Applies the same keyboard and empty-keyword checks as the keyboard's search action.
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
                // Clearing the text also fires the TextWatcher, which sets the button INVISIBLE;
                // the GONE below then takes effect after it.
                etInput.setText("");
                llSearchDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * A body that does not parse as an ErrorResponse gives a network-unavailable toast. The
     * server's 没有数据 message is not shown, and any other message is.
     */
    private void processFailData(String msgStr) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(msgStr, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(mContext, "网络不可用");
            return;
        }
        String errorMessage = errorResponse.getErrorMessage();
        if (!errorMessage.equals("没有数据")) {
            ToastUtils.show(mContext, errorMessage);
        }
    }

    /**
     * A reply rejected by ParseResonseUtil is toasted and ends the loading state without touching
     * the list. Otherwise a new search clears the rows first and the policies are appended. With
     * rows present, a reply of exactly pageSize items advances page and keeps scroll loading on,
     * while a shorter reply turns it off. Example: 10 rows on page 1 set page to 2; a later reply
     * of 4 rows leaves page at 2 and stops loading.
     */
    private void processData(String response) {
        if (!ParseResonseUtil.isResponseCorrect(response)) {
            ParseResonseUtil.toastProcessError(response, mContext);
            progressDialogUtil.dismiss();
            ptlvSearchList.onPullUpRefreshComplete();
            return;
        }

        // a new search replaces the previous results
        if (searchTag==true) {
            dataList.clear();
            // The adapter is told at once, so the list view does not keep drawing rows that were
            // removed.
            adapter.notifyDataSetChanged();
        }

                if ("".equals(response) || response == null) {

                } else {
                    Log.e("sonchcng", response + "");
                    //将根据搜索内容得到的分页和项目集合存入bean对象
                    discoverViewPagerListResponseInfo = GsonUtils.json2Bean(response, DiscoverViewPagerListResponseInfo.class);
                    // A body that does not parse, or has no policy list, is reported as a network
                    // failure and adds nothing to the list.
                    if (discoverViewPagerListResponseInfo == null || discoverViewPagerListResponseInfo.getPolicys() == null) {
                        Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
                        progressDialogUtil.dismiss();
                        ptlvSearchList.onPullUpRefreshComplete();
                        return;
                    } else {
                        dataList.addAll(discoverViewPagerListResponseInfo.getPolicys());
                        // getCount is the server's total of matches, not the size of this page
                        // or of dataList; an empty result shows its 0 too.
                        tvRecordCount.setText(Html.fromHtml("<html><body>已为您查到" + discoverViewPagerListResponseInfo.getCount() + "条记录</body></html>"));

                        // Reached only when the list is still empty after appending. searchTag
                        // stays true here, so showTvNoSearchResult shows the notice.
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
                            // Compares the size of this reply, not the total, against pageSize.
                            if (discoverViewPagerListResponseInfo.getPolicys().size() < pageSize) {
                                ptlvSearchList.setHasMoreData(false);
                            } else {
                                page++;
                                ptlvSearchList.setHasMoreData(true);
                            }
                            tvNoSearchResult.setVisibility(View.GONE);
                            progressDialogUtil.dismiss();
                            // Clearing searchTag makes the next reply, which comes from scrolling,
                            // append rather than replace.
                            searchTag = false;
                        }
                    }
                }


    }

    private void initData() {

    }

    /**
     * bindView looks up a row's text views once, when the row is inflated. fillData then writes
     * one policy's fields into them each time the row is shown.
     */
    class EventViewHolder implements Holder<DiscoverViewPagerListResponseInfo.Policys> {

        private TextView tvPolicysContent;
        private TextView tvPolicysArea;
        private TextView tvPolicysType;
        private TextView tvPolicysCrowd;
        private TextView tvPolicysTime;

        @Override public void bindView(View convertView) {

            tvPolicysContent = (TextView) convertView.findViewById(R.id.tv_policy_content);
            tvPolicysArea = (TextView) convertView.findViewById(R.id.tv_policy_area);
            tvPolicysType = (TextView) convertView.findViewById(R.id.tv_policy_type);
            tvPolicysCrowd = (TextView) convertView.findViewById(R.id.tv_policy_crowd);
            tvPolicysTime = (TextView) convertView.findViewById(R.id.tv_policy_time);


        }

        @Override public void fillData(View convertView, DiscoverViewPagerListResponseInfo.Policys policys) {

            tvPolicysArea.setText(policys.getPolicyScope());
            tvPolicysContent.setText(policys.getPolicyName());
            tvPolicysTime.setText(policys.getPublishTimeStr());
            tvPolicysCrowd.setText(policys.getAudience());
            tvPolicysType.setText(policys.getPolicySort());

        }
    }

    /**
     * Rows read dataList directly, so notifyDataSetChanged must follow every change to it.
     */
    private class MyListviewAdapter extends BaseAdapter {
        /**
         * Scratch field that each getView call overwrites with the holder of the row being built.
         */
        private EventViewHolder holder;

        @Override public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * A new row gets a holder stored in its tag, while a recycled row reuses the holder from
         * its tag. bindView therefore runs once per row view, and fillData runs on every call.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.itme_discover_viewpager_policy_listview, parent, false);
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

    /**
     * INVISIBLE when the text is empty keeps the button's space in the layout.
     */
    private class EditChangedListener implements TextWatcher {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!"".equals(s.toString())) {
                llSearchDelete.setVisibility(View.VISIBLE);
            } else {
                llSearchDelete.setVisibility(View.INVISIBLE);
            }
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void afterTextChanged(Editable s) {

        }
    }

}
