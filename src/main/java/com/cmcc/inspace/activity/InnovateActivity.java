/*
 * Lists innovation results page by page in a pull-to-refresh list. On create, a cached first-page
 * reply that passes the response check is rendered at once, then page 1 is requested from the
 * network. Pull-down resets page to 1 and sets isPullDown so the next reply replaces dataList;
 * pull-up increments page and appends. Each reply reaches the handler and then processData, which
 * fills dataList, refreshes MyListviewAdapter, ends both refresh indicators, records whether more
 * pages exist and caches the body when page is 1. Message code 9998 rolls page back and shows a
 * retry area when nothing is loaded; tapping it requests the current page again.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.InnovateListResponseInfo;
import com.cmcc.inspace.http.request.InnovateListHttpRequest;
import com.cmcc.inspace.http.requestbean.InnovateListBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：创新成果的activity
 */
public class InnovateActivity extends BaseActivity {
    private String tag = "InnovateActivity";

    private MyListviewAdapter myListviewAdapter;
    private ProgressDialogUtil progressDialogUtil;
    private Context context;
    /**
     * 1-based page index sent with each request; raised before a pull-up request and lowered again
     * on code 9998 while above 1.
     */
    private int page = 1;
    /**
     * Also the last-page threshold: a reply with fewer than this many items turns off further
     * loading.
     */
    private int perPage = 10;
    private Handler handler;
    /**
     * Starts true so the first reply clears the list. On launch the cached rows are drawn while it
     * is true, then the network page-1 reply arrives with it still true and replaces them instead
     * of duplicating them.
     */
    private boolean isPullDown = true;
    /**
     * item的集合
     */
    private List<InnovateListResponseInfo.CategoryListBean> dataList;

    private TextView textViewTitleName;
    private ImageView imageViewTitleBack;
    private PullToRefreshListView lvInnovateResult;
    private LinearLayout llFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innovate);

        context = this;

        initView();
        initClick();
        initData();
    }

    /**
     * 初始化声明
     */
    private void initView() {
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("创新成果");

        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);

        lvInnovateResult = (PullToRefreshListView) findViewById(R.id.lv_innovate_result);
        llFail= (LinearLayout) findViewById(R.id.ll_fail);
        //执行下拉刷新
        lvInnovateResult.setPullRefreshEnabled(true);
        //不支持pullLoadListener
        lvInnovateResult.setPullLoadEnabled(false);
        //开启滑动自动加载
        lvInnovateResult.setScrollLoadEnabled(true);

        dataList = new ArrayList<>();
        myListviewAdapter = new MyListviewAdapter();

        // The adapter goes on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        lvInnovateResult.getRefreshableView().setAdapter(myListviewAdapter);
        progressDialogUtil = new ProgressDialogUtil(this);

        // Created without a looper argument, so messages are handled on the main thread that runs
        // onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag, (String) msg.obj);
                // Closed before the switch so the dialog ends for every code, handled or not.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    case 11:
                        processData((String) msg.obj);
                        // Cleared only after processData, so the reply just handled still saw the
                        // pull-down flag; later replies append unless a pull-down sets it again.
                        isPullDown = false;
                        break;
                    case 9998:
                        // Both indicators are ended because the handler does not track which
                        // gesture started the request.
                        lvInnovateResult.onPullDownRefreshComplete();
                        lvInnovateResult.onPullUpRefreshComplete();
                        Toast.makeText(InnovateActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        // The retry area appears only when no rows are shown; cached rows keep it
                        // hidden.
                        if(dataList.size()==0){
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // Undoes the increment of a failed pull-up: if page went from 2 to 3 and
                        // failed, it returns to 2, so the next pull-up asks for page 3 again; page
                        // never drops below 1.
                        if(page>1){
                            page--;
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        progressDialogUtil.dismiss();
    }

    /**
     * Parses the body as ErrorResponse and toasts its message, or a generic network message when
     * parsing yields null.
     */
    private void processFailData(String responseBody) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(responseBody,
                ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(InnovateActivity.this, "网络不可用");
            return;
        }
        ToastUtils.show(InnovateActivity.this, errorResponse.getErrorMessage());
    }

    /**
     * 处理数据
     */
    private void processData(String responseBody) {
        // A rejected body is toasted, both indicators are ended and the method returns without
        // touching dataList.
        if(!ParseResonseUtil.isResponseCorrect(responseBody)){
            ParseResonseUtil.toastProcessError(responseBody,context);
            lvInnovateResult.onPullDownRefreshComplete();
            lvInnovateResult.onPullUpRefreshComplete();
            return;
        }
        if(!"".equals(responseBody)&&responseBody!=null){
            InnovateListResponseInfo responseInfo = GsonUtils.json2Bean(responseBody, InnovateListResponseInfo.class);
            // A body that passes the check but does not parse still ends both indicators so the
            // list does not stay in its refreshing state.
            if (responseInfo == null) {
                ToastUtils.show(this, "网络不可用");
                lvInnovateResult.onPullDownRefreshComplete();
                lvInnovateResult.onPullUpRefreshComplete();
                return;
            }
            if (isPullDown) {
                // Cleared once the reply parses, so a pull-down replaces the list instead of
                // appending to it.
                dataList.clear();
            }
            // New items are appended after any clearing above, then the adapter is told to redraw.
            dataList.addAll(responseInfo.getCategoryList());
            myListviewAdapter.notifyDataSetChanged();

            lvInnovateResult.onPullDownRefreshComplete();
            lvInnovateResult.onPullUpRefreshComplete();

            // With perPage 10, a reply of 7 items turns loading off; exactly 10 keeps it on, so
            // one more page may be requested and come back empty.
            if (responseInfo.getCategoryList().size() < perPage) {
                lvInnovateResult.setHasMoreData(false);
            } else {
                lvInnovateResult.setHasMoreData(true);
            }
            //缓存第一页的数据
            if(page==1) {
                // Only page-1 bodies are written to this key, which initData reads on the next
                // launch.
                LocalCacheTextUitls.saveString(context, "cache_innovate_result", responseBody);
            }
        }
    }

    private void initClick() {
        // Retries with the current page, which code 9998 has already rolled back, and leaves
        // isPullDown unchanged.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new InnovateListHttpRequest(new InnovateListBean("" + page,
                        "" + perPage), handler).doRequest();
            }
        });
        //点击返回
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击跳转
        lvInnovateResult.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InnovateActivity.this,
                        InnovateDetailActivity.class);
                intent.putExtra("itemLabel", dataList.get(position).getTitle());
                intent.putExtra("itemName", "" + dataList.get(position).getPrimaryKey());
                startActivity(intent);
            }
        });
        lvInnovateResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //请求新的数据
                page = 1;
                // Set before the request so the reply clears the old rows instead of appending to
                // them.
                isPullDown = true;
                new InnovateListHttpRequest(new InnovateListBean(""+page,
                        ""+perPage), handler).doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; a 9998 reply lowers it again.
                page++;
                isPullDown = false;
                new InnovateListHttpRequest(new InnovateListBean(""+page,
                        ""+perPage), handler).doRequest();
            }
        });
    }

    private void initData() {
        // Only a cached body that passes isResponseCorrect is rendered; the network request below
        // is sent either way.
        String cacheContent= LocalCacheTextUitls.getString(context,"cache_innovate_result","");
        if(ParseResonseUtil.isResponseCorrect(cacheContent)){
            processData(cacheContent);
        }
        progressDialogUtil.show();
        new InnovateListHttpRequest(new InnovateListBean(""+page,
                ""+perPage), handler).doRequest();
    }
    /**
     * bindView looks up the row's child views once when a row is inflated; fillData runs on every
     * getView to show the given item.
     */
    class InnovateViewHolder implements Holder<InnovateListResponseInfo.CategoryListBean>{

        private ImageView ivInnovateImg;//创新的图片
        private TextView tvInnovateTitle,tvInnovateContent,tvDownload;//创新的标题，创新描述、下载
        private LinearLayout llDownload;//下载

        @Override
        public void bindView(View rootView) {
            ivInnovateImg = (ImageView) rootView.findViewById(R.id.iv_innovate_img);//创新的图片
            tvInnovateTitle = (TextView) rootView.findViewById(R.id.tv_innovate_title);//创新的标题
            tvInnovateContent = (TextView) rootView.findViewById(R.id.tv_innovate_content);//创新描述
            tvDownload = (TextView) rootView.findViewById(R.id.tv_download);//下载
            llDownload = (LinearLayout) rootView.findViewById(R.id.ll_download);
        }

        @Override
        public void fillData(View rootView, final InnovateListResponseInfo.CategoryListBean itemInnovate) {
            tvInnovateTitle.setText(itemInnovate.getTitle());
            tvInnovateContent.setText(itemInnovate.getIntroduction());
            ImageLoader.getInstance().displayImage(itemInnovate.getLogoUrl(), ivInnovateImg, Constants.DISPLAY_IMAGE_OPTIONS);
            // Only a value of 1 shows the download label and makes the area clickable; any other
            // value hides the label and turns clicking off.
            if (itemInnovate.getIsDownloadable() == 1) {
                tvDownload.setVisibility(View.VISIBLE);
                llDownload.setClickable(true);
                llDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or null download URL makes the click do nothing.
                        if (!"".equals(itemInnovate.getDownUrl()) && itemInnovate.getDownUrl() != null) {
                            //下载跳转
                            Intent intent = new Intent();
                            // A VIEW intent with the URL as data lets the system choose an app to
                            // open the download link.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(itemInnovate.getDownUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                tvDownload.setVisibility(View.GONE);
                llDownload.setClickable(false);
            }
        }
    }

    public class MyListviewAdapter extends BaseAdapter {
        /**
         * One holder field is reused: each getView call assigns it the holder of the row being
         * drawn.
         */
        private InnovateViewHolder holder;

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position rather than the bean; the item-click listener reads dataList
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated, bound and tagged with their holder; recycled rows take the
            // holder from the tag and only refill their data.
            if (convertView == null) {
                convertView = LayoutInflater.from(InnovateActivity.this).inflate(
                        R.layout.activity_innovate_item, parent, false);

                holder = new InnovateViewHolder();
                holder.bindView(convertView);
                holder.fillData(convertView, dataList.get(position));
                convertView.setTag(holder);
            } else {
                holder = (InnovateViewHolder) convertView.getTag();
                holder.fillData(convertView, dataList.get(position));
            }
            return convertView;
        }
    }
}
