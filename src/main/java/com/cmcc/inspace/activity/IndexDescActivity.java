/*
 * Shows a company's index breakdown. On create it fills fixed rule text and the company name from
 * shared preferences, shows a progress dialog and sends a request built from the stored company
 * and login token. The reply reaches the handler, which closes the dialog and, for message code
 * 64, parses the body into a total shown in tvIndex and per-item rows handed to
 * IndexInstructionAdapter. Codes 9998 and 9999 only show a network-unavailable toast.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.adapters.IndexInstructionAdapter;
import com.cmcc.inspace.bean.response.IndexInstructionResp;
import com.cmcc.inspace.http.request.GetIndexDescHttpRequest;
import com.cmcc.inspace.http.requestbean.IndexDescBean;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.NoScrollListView;

/**
 * Handles its own clicks, so the back arrow is routed to onClick below.
 */
public class IndexDescActivity extends BaseActivity implements View.OnClickListener{

    private  final String tag = "indexDescActivity";
    private Context mContext;
    private Handler handler;
    private ProgressDialogUtil progressDialogUtil;
    private IndexInstructionAdapter indexInstructionAdapter;
    //UI
    private TextView tvTitle,tvCompanyName,tvIndex,tvRule;
    private ImageView ivBack;
    private NoScrollListView noScrollListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the handler and the utility calls can reach the activity as a Context.
        mContext=this;
        setContentView(R.layout.activity_index_instruction);
        progressDialogUtil = new ProgressDialogUtil(mContext);
        tvTitle= (TextView) findViewById(R.id.textview_titlename);
        ivBack=(ImageView)findViewById(R.id.imageview_titleback);
        tvCompanyName= (TextView) findViewById(R.id.tv_my_company);
        tvIndex= (TextView) findViewById(R.id.tv_index);
        noScrollListView= (NoScrollListView) findViewById(R.id.lv_index_des);
        tvRule= (TextView) findViewById(R.id.tv_rule);
        tvTitle.setText("指数说明");
        //rule
        tvRule.setText("1.双创指数是基于该公司在本期双创表现（包括注册、申报、众筹、评审、入孵等" +
                "环节数据），综合计算出的一个分值，用来衡量公司在集团双创的创新创业热情，" +
                "每天凌晨更新。\n" +
                "2.双创指数范围是0-100。\n" +
                "3.双创指数仅体现各公司在集团双创中的创新创业热情，不代表各公司在其他" +
                "创新活动中的表现。");
        // Falls back to an empty name when nothing is stored; the same stored company value is
        // also sent in the request below.
        tvCompanyName.setText(SharedPreferencesUitls.getString(mContext,"company",""));//get company name from sp
        ivBack.setOnClickListener(this);
        //init list view
        indexInstructionAdapter=new IndexInstructionAdapter(this);
        noScrollListView.setAdapter(indexInstructionAdapter);
        //init handler
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is cast to String for every code, so each message sent here must carry a
                // String or null.
                LogUtils.e(tag + "的数据", (String) msg.obj);
                // Dismissed before the switch, so the dialog closes for any code, including ones
                // not listed.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    case 64:
                        processData((String)msg.obj);
                        break;
                    case 9998:
                    case 9999:
                        ToastUtils.show(mContext, "网络不可用");
                        break;
                }
            }
        };
        // Shown before the request and closed only by the handler once a message arrives.
        progressDialogUtil.show();
        new GetIndexDescHttpRequest(new IndexDescBean(SharedPreferencesUitls.getString(mContext, "company", ""),SharedPreferencesUitls.getString(mContext, "login_token", "")), handler).doRequest();
    }

    private void processData(String responseData){
        // On a rejected response the error is toasted and neither the index text nor the list is
        // changed.
        if (!ParseResonseUtil.isResponseCorrect(responseData)) {
            ParseResonseUtil.toastProcessError(responseData, mContext);
            return;
        }
        IndexInstructionResp indexInstructionResp= GsonUtils.json2Bean(responseData,IndexInstructionResp.class);
        if(indexInstructionResp!=null){
            // The total goes through Double.valueOf and formatDoubleString, and the empty-string
            // prefix turns the result into text for setText.
            tvIndex.setText(""+ FormatValueStringUtil.formatDoubleString(Double.valueOf(indexInstructionResp.getTotalIndex())));
            indexInstructionAdapter.updateListViewData(indexInstructionResp.getItemIndex());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back arrow is handled; any other id falls through and does nothing.
        switch (v.getId()) {
            case (R.id.imageview_titleback):
                //返回
                finish();
                break;
        }
    }
}
