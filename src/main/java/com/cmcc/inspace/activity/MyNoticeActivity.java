/*
 * Shows the signed-in user's notices in a pull-to-refresh list, loaded ten at a time, and lets the
 * user open a notice or delete it by long press. Every request (first load, retry, pull down, pull
 * up, mark read, delete) sends the stored login token and reports to one shared Handler. That
 * handler hands list replies to processData, removes a deleted row, or shows the failure view. The
 * fields page and isPullDown carry paging state from each request to its reply: a pull-down asks
 * for page one and replaces the list, while other loads ask for the current page and append. The
 * adapter renders dataList directly, so each change to it here is followed by
 * notifyDataSetChanged.
 */
package com.cmcc.inspace.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.MyNoticeNewResponseInfo;
import com.cmcc.inspace.http.request.MyNoticeDeleteHttpRequest;
import com.cmcc.inspace.http.request.MyNoticeNewHttpRequest;
import com.cmcc.inspace.http.request.MyNoticeReadHttpRequest;
import com.cmcc.inspace.http.requestbean.MyNoticeDeleteBean;
import com.cmcc.inspace.http.requestbean.MyNoticeNewBean;
import com.cmcc.inspace.http.requestbean.MyNoticeReadBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 功能介绍：我的消息
 */
public class MyNoticeActivity extends BaseActivity {
    /**
     * Log tag passed to LogUtils for the handler's raw replies and the list size.
     */
    private String tag = "MyNoticeActivity";
    private Context context;

    //翻页
    private int page = 1;
    /**
     * Page size sent with every list request, and also the threshold processData uses to decide
     * whether another page exists; page, just above, starts at 1 and is the next page to ask for.
     */
    private int perPage = 10;
    /**
     * True makes the next list reply replace dataList, false makes it append; it starts true, so
     * the initial load also replaces.
     */
    private boolean isPullDown = true;
    /**
     * Page number sent as a string by pull-down, so a refresh always restarts from the first page
     * whatever page holds.
     */
    private String firstPage = "1";
    private ProgressDialogUtil progressDialogUtil;
    /**
     * Read from preferences in initData; when it is empty no initial request is sent.
     */
    private String userId;

    //数据
    private ArrayList<MyNoticeNewResponseInfo.MessagesBean> dataList;
    /**
     * Renders dataList through MyHolder rows.
     */
    private MyNoticeAdapter adapter;
    private Handler handler;
    /**
     * Row chosen by the last long press; the delete-success branch removes this index once the
     * request comes back.
     */
    private int currentPosition;

    //view
    private ImageView imageViewBack;
    private TextView textViewTitle;
    private LinearLayout llFail;
    private PullToRefreshListView ptlvNoticeList;
    private RelativeLayout rlNoData;
    private TextView tvNoNoticeMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notice);
        context = this;
        initView();
        initClick();
        initData();
    }

    private void initView() {
        imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
        textViewTitle = (TextView) findViewById(R.id.textview_titlename);
        textViewTitle.setText("我的消息");
        tvNoNoticeMessage = (TextView) findViewById(R.id.tv_no_notice_message);
        ptlvNoticeList = (PullToRefreshListView) findViewById(R.id.ptlv_notice_list);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);

        ptlvNoticeList.setPullRefreshEnabled(true);
        ptlvNoticeList.setPullLoadEnabled(false);
        ptlvNoticeList.setScrollLoadEnabled(true);

        progressDialogUtil = new ProgressDialogUtil(context);

        dataList = new ArrayList<>();
        adapter = new MyNoticeAdapter();
        ptlvNoticeList.getRefreshableView().setAdapter(adapter);

        // Created in onCreate on the main thread, so replies are handled on the UI thread. Every
        // message first logs its obj as a String and dismisses the progress dialog, whatever its
        // code; codes not listed fall through to default and do nothing more.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e(tag,(String)msg.obj);
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    // 消息列表返回
                    case 38:
                        processData((String)msg.obj);
                        break;
                    // 请求失败
                    case 9998:
                        // Both refresh indicators are ended because either a pull-down or a
                        // pull-up may have started the failed request.
                        ptlvNoticeList.onPullDownRefreshComplete();
                        ptlvNoticeList.onPullUpRefreshComplete();
                        // The failure view replaces the list only when nothing is loaded yet, and
                        // all pulling is turned off so tapping llFail is the way to retry; with
                        // rows already shown, only the toast appears.
                        if (dataList.size() == 0) {
                            llFail.setVisibility(View.VISIBLE);
                            ptlvNoticeList.setPullRefreshEnabled(false);
                            ptlvNoticeList.setPullLoadEnabled(false);
                            ptlvNoticeList.setScrollLoadEnabled(false);
                        }
                        Toast.makeText(context, (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    // 删除消息成功
                    case 39:
                        ToastUtils.show(context, "消息删除成功");
                        // Removes by the stored long-press index, not by message id, so the row
                        // must still sit at that position when the reply arrives.
                        dataList.remove(currentPosition);
                        adapter.notifyDataSetChanged();
                        //当前显示为空
                        if(dataList.size()==0) {
                            // With the last row gone the empty view is shown and pulling stays
                            // off; only llFail's click listener turns pulling back on.
                            rlNoData.setVisibility(View.VISIBLE);
                            ptlvNoticeList.setPullRefreshEnabled(false);
                            ptlvNoticeList.setPullLoadEnabled(false);
                            ptlvNoticeList.setScrollLoadEnabled(false);
                        } else {
                            rlNoData.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the progress dialog is not left showing once the activity is
        // destroyed.
        progressDialogUtil.dismiss();
    }

    /**
     * Parses one list-page reply: a rejected reply or unparseable body shows a toast and just ends
     * the refresh indicators, leaving dataList and page as they were.
     */
    private void processData(String response) {
        //结果判断
        boolean responseCorrect = ParseResonseUtil.isResponseCorrect(response);
        if (!responseCorrect) {
            ParseResonseUtil.toastProcessError(response,context);
            ptlvNoticeList.onPullDownRefreshComplete();
            ptlvNoticeList.onPullUpRefreshComplete();
            return;
        }
        if (response != null && !"".equals(response)) {
            MyNoticeNewResponseInfo myNoticeNewResponseInfo = GsonUtils.json2Bean(response, MyNoticeNewResponseInfo.class);
            if (myNoticeNewResponseInfo == null) {
                ToastUtils.show(context, "网络不可用");
                ptlvNoticeList.onPullDownRefreshComplete();
                ptlvNoticeList.onPullUpRefreshComplete();
                return;
            } else {
                // On refresh page goes back to 1 before the increment below, so a full first page
                // leaves page at 2.
                if (isPullDown) {
                    page = 1;
                    dataList.clear();
                }
                // The new page is appended after any rows kept from earlier pages when isPullDown
                // is false.
                dataList.addAll(myNoticeNewResponseInfo.getMessages());
                LogUtils.e(tag, "" + dataList.size());
                //当前显示为空
                if(dataList.size()==0) {
                    rlNoData.setVisibility(View.VISIBLE);
                    ptlvNoticeList.setPullRefreshEnabled(false);
                    ptlvNoticeList.setPullLoadEnabled(false);
                    ptlvNoticeList.setScrollLoadEnabled(false);
                } else {
                    rlNoData.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                ptlvNoticeList.onPullDownRefreshComplete();
                ptlvNoticeList.onPullUpRefreshComplete();

                //判断是否还有更多页
                if (myNoticeNewResponseInfo.getMessages().size() < perPage) {
                    ptlvNoticeList.setHasMoreData(false);
                } else {
                    page++;
                    ptlvNoticeList.setHasMoreData(true);
                }
            }

        }
    }

    /**
     * Shows the server's error message from an ErrorResponse body, or a network toast if the body
     * does not parse.
     */
    private void processFailData(String response) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(response, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String errorMessage = errorResponse.getErrorMessage();
        ToastUtils.show(context, errorMessage);
    }

    /**
     * Wires the retry view, back button, pull listeners, item tap and long press.
     */
    private void initClick() {
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载
                progressDialogUtil.show();

                //隐藏加载失败界面
                llFail.setVisibility(View.GONE);
                //改变上拉、下拉状态
                ptlvNoticeList.setPullRefreshEnabled(true);
                // Restores the same pull settings as initView, then requests the current page;
                // isPullDown is left as the last pull set it, so the reply replaces or appends
                // accordingly.
                ptlvNoticeList.setPullLoadEnabled(false);
                ptlvNoticeList.setScrollLoadEnabled(true);

                MyNoticeNewBean myNoticeNewBean = new MyNoticeNewBean(
                        SharedPreferencesUitls.getString(MyNoticeActivity.this, "login_token", ""),
                        page + "", perPage + "");
                MyNoticeNewHttpRequest myNoticeNewHttpRequest = new MyNoticeNewHttpRequest(myNoticeNewBean, handler);
                myNoticeNewHttpRequest.doRequest();
            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ptlvNoticeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉
                isPullDown = true;
                // Always asks for firstPage; processData then resets page and clears the list.
                MyNoticeNewBean myNoticeNewBean = new MyNoticeNewBean(
                        SharedPreferencesUitls.getString(MyNoticeActivity.this, "login_token", ""),
                        firstPage, perPage + "");
                MyNoticeNewHttpRequest myNoticeNewHttpRequest = new MyNoticeNewHttpRequest(myNoticeNewBean, handler);
                myNoticeNewHttpRequest.doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉
                isPullDown = false;
                // Asks for the page stored after the previous reply and appends the result.
                MyNoticeNewBean myNoticeNewBean = new MyNoticeNewBean(
                        SharedPreferencesUitls.getString(MyNoticeActivity.this, "login_token", ""),
                        page + "", perPage + "");
                MyNoticeNewHttpRequest myNoticeNewHttpRequest = new MyNoticeNewHttpRequest(myNoticeNewBean, handler);
                myNoticeNewHttpRequest.doRequest();
            }
        });

        ptlvNoticeList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击通知，更新点击状态
                   if ("NO".equals(dataList.get(position).getIsRead())) {
                       // The row is marked read locally first so its red dot clears at once; the
                       // server is then told, with its reply posted to the shared handler.
                       dataList.get(position).setIsRead("YES");
                       adapter.notifyDataSetChanged();

                       // 更新已读与未读消息信息
                       new MyNoticeReadHttpRequest(new MyNoticeReadBean(
                               SharedPreferencesUitls.getString(MyNoticeActivity.this, "login_token", ""),
                               dataList.get(position).getMessageId()), handler).doRequest();
                   }

                // The detail screen opens for every tap, read or unread, with the title, content
                // and date passed as extras.
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtra("noticeTitle", dataList.get(position).getTitle());
                intent.putExtra("noticeContent", dataList.get(position).getContent());
                intent.putExtra("noticeDate", dataList.get(position).getDate());
                startActivity(intent);


            }
        });
        //添加长按删除
        ptlvNoticeList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the dialog opens because the delete reply arrives later and the
                // handler needs this index.
                currentPosition = position;
                MyNoticeActivity.this.showDeleteDialog(position);
                return true;
            }
        });
    }

    //弹出对话框删除
    private void showDeleteDialog(final int position){
        // Builds the centred delete confirmation; deleting is started only from tv_delete.
        final Dialog dialog = new Dialog(context, R.style.center_dialog);
        dialog.setContentView(R.layout.dialog_notice_delete);
        // Tapping rl_dismiss closes the dialog without sending anything.
        RelativeLayout layout= (RelativeLayout) dialog.findViewById(R.id.rl_dismiss);
        TextView tv_delete= (TextView) dialog.findViewById(R.id.tv_delete);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                progressDialogUtil.show();
                // The message id is read from dataList at confirm time using the position captured
                // at long press.
                MyNoticeDeleteBean myNoticeDeleteBean = new MyNoticeDeleteBean(
                        SharedPreferencesUitls.getString(MyNoticeActivity.this, "login_token", ""),
                        dataList.get(position).getMessageId());
                MyNoticeDeleteHttpRequest myNoticeDeleteHttpRequest = new MyNoticeDeleteHttpRequest(myNoticeDeleteBean, handler);
                myNoticeDeleteHttpRequest.doRequest();

            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
    }
    /**
     * Sends the first list request for page 1 only when a userId is stored; otherwise the list
     * stays empty with no request made.
     */
    private void initData() {
        userId = SharedPreferencesUitls.getString(this, "userId", "");
        if (!"".equals(userId)) {
            progressDialogUtil.show();
            MyNoticeNewBean myNoticeNewBean = new MyNoticeNewBean(
                    SharedPreferencesUitls.getString(MyNoticeActivity.this, "login_token", ""),
                    page + "", perPage + "");
            MyNoticeNewHttpRequest myNoticeNewHttpRequest = new MyNoticeNewHttpRequest(myNoticeNewBean, handler);
            myNoticeNewHttpRequest.doRequest();
        }
    }

    /**
     * Adapter over dataList; a null list counts as zero rows.
     */
    private class MyNoticeAdapter extends BaseAdapter {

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
            // A new row view is inflated only when none is offered for reuse; its MyHolder is kept
            // as the view tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                MyHolder myHolder = new MyHolder();
                View view = View.inflate(context, R.layout.item_my_notice, null);
                myHolder.bindView(view);
                myHolder.fillData(dataList.get(position), view);
                view.setTag(myHolder);
                convertView = view;
            } else {
                MyHolder myHolder = (MyHolder) convertView.getTag();
                myHolder.fillData(dataList.get(position), convertView);
            }
            return convertView;
        }
    }

    class MyHolder {
        private TextView textviewNoticeTitle;
        private TextView textviewNoticeContent;
        private TextView textviewDate;
        private ImageView ivNoticeType;
        private TextView tvRedDot;

        void bindView(View v) {
            textviewNoticeTitle = (TextView) v.findViewById(R.id.tv_notice_title);
            textviewNoticeContent = (TextView) v.findViewById(R.id.tv_notice_content);
            textviewDate = (TextView) v.findViewById(R.id.tv_notice_date);
            ivNoticeType = (ImageView) v.findViewById(R.id.iv_message_icon);
            tvRedDot= (TextView) v.findViewById(R.id.tv_red_dot);
        }

        /**
         * Fills one row from a message. The red dot is set for both YES and NO because a recycled
         * row keeps the visibility left by the item it showed before.
         */
        void fillData(MyNoticeNewResponseInfo.MessagesBean data, View view) {
            textviewNoticeTitle.setText(data.getTitle());
            textviewNoticeContent.setText(data.getContent());
            textviewDate.setText(data.getDate());
            //显示红点
            if("NO".equals(data.getIsRead())) {
                tvRedDot.setVisibility(View.VISIBLE);
            }
            switch (data.getIsRead()){
                case "YES":
                    tvRedDot.setVisibility(View.GONE);
                    break;
                case "NO":
                    tvRedDot.setVisibility(View.VISIBLE);
                    break;
            }
            // Classification codes "1" to "4" each pick a different type icon.
            switch (data.getClassification()){
                case "1":
                    ivNoticeType.setImageResource(R.drawable.img_zudui_nm);
                    break;
                case "2":
                    ivNoticeType.setImageResource(R.drawable.img_zhongchou_nm);
                    break;
                case "3":
                    ivNoticeType.setImageResource(R.drawable.img_xiangmu_nm);
                    break;
                case "4":
                    ivNoticeType.setImageResource(R.drawable.img_xitong_nm);
                    break;
            }

        }
    }
}
