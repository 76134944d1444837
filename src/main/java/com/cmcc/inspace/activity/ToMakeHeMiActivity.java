/*
 * Shows the list of tasks that earn 和米: it fetches them from the server with the stored login
 * token, keeps only task types 0, 1, 2 and 4, and lets the user act on each one. initData sends
 * the request, installs the adapter and then renders any cached response, so the list can fill
 * before the network answers. The handler routes each reply by message code to processData or
 * processInviteData. dataListFilter is the shared list that the adapter, isEnabled and the click
 * listener all index by position. Each task type also serves as the index into the three local
 * arrays for background, icon and title.
 */
package com.cmcc.inspace.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.InputCodeSuccessResponseInfo;
import com.cmcc.inspace.bean.response.ToMakeHeMiResponseInfo;
import com.cmcc.inspace.http.request.InputInviteCodeHttpRequest;
import com.cmcc.inspace.http.request.ToMakeHemiHttpRequest;
import com.cmcc.inspace.http.requestbean.InputInviteCodeBean;
import com.cmcc.inspace.http.requestbean.MakeHemiBean;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;

import java.util.ArrayList;

/**
 * 赚和米页面
 */
public class ToMakeHeMiActivity extends BaseActivity {


    private Context context;
    private ImageView imageViewTitleBack;
    private TextView textViewTitleName;
    private ListView lvMakeHeMiList;
    /**
     * hemiBg, hemiicon and hemiTitle are indexed by task type through setValue, so each must keep
     * its five entries in type order 0 to 4.
     */
    private int[] hemiBg = {R.drawable.img_hemi_invite_friends, R.drawable.img_hemi_invite_code, R.drawable.img_hemi_share, R.drawable.img_hemi_fatie, R.drawable.img_hemi_sign};
    private int[] hemiicon = {R.drawable.img_hemi_invite_friends_icon, R.drawable.img_hemi_invite_code_icon, R.drawable.img_hemi_share_icon, R.drawable.img_hemi_fatie_icon, R.drawable.img_hemi_sign_icon};
    private String[] hemiTitle = {"邀请好友", "输入邀请码", "分享页面", "话题发帖", "每日签到"};
    /**
     * dataList holds every parsed task; dataListFilter holds only the displayed ones and backs the
     * adapter. Both start empty in initView.
     */
    private ArrayList<ToMakeHeMiResponseInfo.InfoBean> dataList, dataListFilter;
    /**
     * These row views are reassigned each time getView inflates a row, so that setValue can reach
     * the row being built.
     */
    private RelativeLayout rlHemiBg;
    private ImageView ivHemiIcon;
    private TextView tvHemiTitle;
    private TextView tvHemiDetail;
    private TextView tvHemiCount;
    private MyListViewAdapter adapter;
    private Handler handler;
    /**
     * Holds only the type of the item last examined by the loop in processData.
     */
    private String taskType;
    private ProgressDialogUtil progressDialogUtil;
    private EditText etInputInviteCode;
    private LinearLayout llFail;
    /**
     * True for the initial load, so that failures reveal the retry panel. It is set false once an
     * invite code is submitted, after which failures only toast.
     */
    private boolean dataFailTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_make_he_mi);
        context = this;
        initView();
        initClick();
        initData();
    }

    private void initView() {
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("赚和米");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        lvMakeHeMiList = (ListView) findViewById(R.id.lv_make_himi_list);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        dataList = new ArrayList<>();
        dataListFilter = new ArrayList<>();
        // The handler is created on the main thread, so its replies run there. Codes are 42 for
        // the task list, 43 for the invite reply and 9998 for a connection failure, each carrying
        // its text in obj.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e("赚和米", (String) msg.obj);

                // progressDialogUtil is created in initData before any request is sent, so it
                // exists whenever a reply arrives.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    case 42:  //查询赚和米任务
                        processData((String) msg.obj);
                        break;
                    case 43:  //邀请码输入
                        processInviteData((String) msg.obj);
                        break;
                    case 9998://连接失败
                        if (dataFailTag) {
                            llFail.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        LogUtils.e("赚和米", "未知错误");
                        break;
                }
            }
        };
    }

    /**
     * On an error response it toasts and may show the retry panel. Otherwise it parses the JSON,
     * rebuilds dataListFilter, refreshes the adapter and caches the raw text. For example, types
     * 0, 1, 3, 4 leave 0, 1, 4 at rows 0, 1, 2, because type 3 is dropped.
     */
    private void processData(String info) {
        if (!ParseResonseUtil.isResponseCorrect(info)) {
            ParseResonseUtil.toastProcessError(info, context);
            if (dataFailTag) {
                llFail.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (!"".equals(info) && info != null) {
            ToMakeHeMiResponseInfo responseInfo = GsonUtils.json2Bean(info, ToMakeHeMiResponseInfo.class);
            if (responseInfo == null) {
                ToastUtils.show(context, "网络不可用");
                return;
            }
            // Replaces the list rather than appending to it, and dataListFilter is cleared next,
            // so a repeated reply never duplicates rows.
            dataList = responseInfo.getInfo();
            dataListFilter.clear();
            for (int i = 0; i < dataList.size(); i++) {
                taskType = dataList.get(i).getTaskType();
                ToMakeHeMiResponseInfo.InfoBean bean = dataList.get(i);
                Log.w("yunjun", "bean:" + taskType + "," + bean.getTaskDesc());
                if ("0".equals(taskType) || "1".equals(taskType) || "2".equals(taskType) || "4".equals(taskType)) {
                    dataListFilter.add(dataList.get(i));
                }
            }
            Log.w("yunjun", "size:" + dataListFilter.size());
            adapter.notifyDataSetChanged();
            // Only a reply that passed the response check and parsed is cached under this key,
            // which initData reads on the next launch.
            LocalCacheTextUitls.saveString(context, "cache_my_hemi_tasks", info);
        }

    }

    /**
     * On success it toasts the gain and the new total, stores the total under "assets" and asks
     * again for the task list. Any exception from parsing or from a missing info object is logged
     * and swallowed.
     */
    private void processInviteData(String info) {
        if (!ParseResonseUtil.isResponseCorrect(info)) {
            ParseResonseUtil.toastProcessError(info, context);
            if (dataFailTag) {
                llFail.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (!"".equals(info) && info != null) {
            try {
                InputCodeSuccessResponseInfo responseInfo = GsonUtils.json2Bean(info, InputCodeSuccessResponseInfo.class);
                if (responseInfo == null) {
                    ToastUtils.show(context, "网络不可用");
                    return;
                }
                // String.valueOf never returns null, so in effect the gain must be neither empty
                // text nor "0". A gain of 100 shows the toast, while 0 skips it but still saves
                // the balance below.
                if (String.valueOf(responseInfo.getInfo().getGains()) != null && !"".equals(String.valueOf(responseInfo.getInfo().getGains())) && !"0".equals(String.valueOf(responseInfo.getInfo().getGains()))) {
                    String heming = FormatValueStringUtil.fomatLongString(String.valueOf(responseInfo.getInfo().getGains()));
                    String assets = FormatValueStringUtil.fomatLongString(String.valueOf(responseInfo.getInfo().getTotalAssets()));
                    Toast.makeText(context, "您的和米增加" + heming + ";您的和米总额为" + assets, Toast.LENGTH_LONG).show();

                }
                //更新和米余额
                if (String.valueOf(responseInfo.getInfo().getTotalAssets()) != null && !"".equals(String.valueOf(responseInfo.getInfo().getTotalAssets()))) {
                    SharedPreferencesUitls.saveString(context, "assets", String.valueOf(responseInfo.getInfo().getTotalAssets()));
                }

                //刷新任务列表
                new ToMakeHemiHttpRequest(new MakeHemiBean(SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
            } catch (Exception e) {
                LogUtils.e("ToMakeHeMiActivity", e.getMessage());
            }

        }
    }

    /**
     * Parses an ErrorResponse and toasts its message, or "网络不可用" when parsing yields null.
     */
    private void processFailData(String info) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(info, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }
        String errorMessage = errorResponse.getErrorMessage();
        ToastUtils.show(context, errorMessage);
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The retry tap hides the panel and resends the list request, but leaves dataFailTag
        // unchanged, so after an invite submission a failed retry only toasts.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFail.setVisibility(View.GONE);
                progressDialogUtil.show();
                new ToMakeHemiHttpRequest(new MakeHemiBean(SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
            }
        });

        lvMakeHeMiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // position matches the adapter row in dataListFilter, and the type string must
                // parse as an integer. Only the share case (2) also finishes this screen.
                switch (Integer.parseInt(dataListFilter.get(position).getTaskType())) {
                    case 0:
                        intent = new Intent(context, InviteCodeDetailActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        inviteCodeDialog();
                        break;
                    case 2:
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("jump", "share");
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("jump", "topic");
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("jump", "sign");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 显示输入邀请码对话框
     */
    private void inviteCodeDialog() {
        // A new dialog is built on every tap, and etInputInviteCode is repointed at its field. The
        // reply to the submitted code comes back as message 43.
        final Dialog dialog = new Dialog(context, R.style.center_dialog);
        dialog.setContentView(R.layout.dialog_invite_code);

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
        etInputInviteCode = (EditText) dialog.findViewById(R.id.et_input_invite_code);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inviteCode = etInputInviteCode.getText().toString();
                // Empty input keeps the dialog open and shows a toast instead.
                if (!"".equals(inviteCode) && inviteCode != null) {
                    dialog.dismiss();
                    progressDialogUtil.show();
                    dataFailTag = false;
                    new InputInviteCodeHttpRequest(new InputInviteCodeBean(SharedPreferencesUitls.getString(context, "login_token", ""), inviteCode), handler).doRequest();
                } else {
                    Toast.makeText(context, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * The order matters: the fail flag and the progress dialog are set before the request goes
     * out. The adapter is attached before the cached data is processed, because processData calls
     * notifyDataSetChanged.
     */
    private void initData() {
        dataFailTag = true;
        progressDialogUtil = new ProgressDialogUtil(context);
        progressDialogUtil.show();
        new ToMakeHemiHttpRequest(new MakeHemiBean(SharedPreferencesUitls.getString(context, "login_token", "")), handler).doRequest();
        adapter = new MyListViewAdapter();
        lvMakeHeMiList.setAdapter(adapter);
        String cacheInfo = LocalCacheTextUitls.getString(context, "cache_my_hemi_tasks", "");
        // The cached JSON is rendered only when it passes the same response check as a live reply.
        if (ParseResonseUtil.isResponseCorrect(cacheInfo)) {
            processData(cacheInfo);
        }
    }

    /**
     * The row count is the size of dataListFilter. getItem returns the position, not the task
     * bean.
     */
    private class MyListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataListFilter.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows whose isTaskComplete is exactly "YES" are disabled, so ListView ignores taps on
         * them. Any other value, null included, leaves the row clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            String isTaskComplete = dataListFilter.get(position).getIsTaskComplete();
            if ("YES".equals(isTaskComplete)) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call without reusing convertView, and its views go
            // into activity fields, so setValue must run right after these lookups.
            View view = View.inflate(context, R.layout.item_make_hemi, null);
            rlHemiBg = (RelativeLayout) view.findViewById(R.id.rl_hemi_bg);
            ivHemiIcon = (ImageView) view.findViewById(R.id.iv_hemi_icon);
            tvHemiTitle = (TextView) view.findViewById(R.id.tv_hemi_title);
            tvHemiDetail = (TextView) view.findViewById(R.id.tv_hemi_detail);
            tvHemiCount = (TextView) view.findViewById(R.id.tv_hemi_count);
            setValue(Integer.parseInt(dataListFilter.get(position).getTaskType()));
            tvHemiDetail.setText(dataListFilter.get(position).getTaskDesc());
            tvHemiCount.setText(dataListFilter.get(position).getTaskEarn());

            String isTaskComplete = dataListFilter.get(position).getIsTaskComplete();
            // A completed task replaces the background that setValue just applied.
            if ("YES".equals(isTaskComplete)) {
                rlHemiBg.setBackgroundResource(R.drawable.img_hemi_limit_max);
            }
            return view;
        }
    }

    /**
     * The parameter is a task type, not a row position. For example, type 4 gives the
     * img_hemi_sign background, the sign icon and the title "每日签到".
     */
    private void setValue(int position) {
        Log.w("yunjun", "[setValue]" + position);
        rlHemiBg.setBackgroundResource(hemiBg[position]);
        ivHemiIcon.setBackgroundResource(hemiicon[position]);
        tvHemiTitle.setText(hemiTitle[position]);
    }
}
