/*
 * Shows a company's startup index and rank above a ranked list of companies. onCreate sets up the
 * context, a Handler and the progress dialog that onCreateView uses, so that order must hold.
 * onCreateView builds a list with a header view and sends two HTTP requests that reply through the
 * handler: message 62 carries the company's own index, 63 the ranking list, and 9998 or 9999 mean
 * the network is unavailable. Clicks in the header open the index description screen or the
 * show-index screen, which gets the last parsed index when there is one.
 */
package com.cmcc.inspace.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.IndexDescActivity;
import com.cmcc.inspace.activity.ShowIndexActivity;
import com.cmcc.inspace.adapters.EnterRankAdapter;
import com.cmcc.inspace.bean.response.ComEnterIndexResp;
import com.cmcc.inspace.bean.response.EnterIndexRankResp;
import com.cmcc.inspace.http.request.CompanyStartUpHttpRequest;
import com.cmcc.inspace.http.request.StartUpRankHttpRequest;
import com.cmcc.inspace.http.requestbean.CompanyStartupIndexBean;
import com.cmcc.inspace.http.requestbean.StartUpRankBean;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;

public class EnterIndexFragment extends BaseEnterWindFragment implements View.OnClickListener {
    private final String tag = "EnterIndexFragment";
    private Context mContext;
    private ListView listView;
    private EnterRankAdapter enterRankAdapter;
    private TextView tvShowIndex, tvIndexDetail, tvIndexDes, tvEnterIndex, tvCompanyName, tvMyRank, tvIndexBelow;
    /**
     * Shared by both requests; replies are told apart by msg.what.
     */
    private Handler handler;
    private ComEnterIndexResp comEnterIndexResp;
    private ProgressDialogUtil progressDialogUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are inflated without a parent; the head layout becomes the list header, so
        // its text views scroll with the list.
        View view = View.inflate(mContext, R.layout.fragment_enter_index, null);
        View inflate = View.inflate(mContext, R.layout.enter_index_head, null);
        listView = (ListView) view.findViewById(R.id.lv_enter_indez);

        tvShowIndex = (TextView) inflate.findViewById(R.id.tv_show_index);
        tvIndexDetail = (TextView) inflate.findViewById(R.id.tv_index_detail);
        tvIndexDes = (TextView) inflate.findViewById(R.id.tv_index_des);
        tvEnterIndex = (TextView) inflate.findViewById(R.id.tv_enter_index);
        tvCompanyName = (TextView) inflate.findViewById(R.id.tv_company_name);
        tvMyRank = (TextView) inflate.findViewById(R.id.tv_my_rank);
        tvIndexBelow = (TextView) inflate.findViewById(R.id.tv_index);
        enterRankAdapter = new EnterRankAdapter(mContext);

        listView.setDivider(null);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(inflate);
        listView.setAdapter(enterRankAdapter);

        //初始化点击事件
        tvIndexDetail.setOnClickListener(this);
        tvShowIndex.setOnClickListener(this);

        // One dialog covers both requests; the handler dismisses it on the first reply of any
        // kind.
        progressDialogUtil.show();
        // Company name and login token come from shared preferences and default to empty strings
        // when missing.
        CompanyStartupIndexBean indexBean = new CompanyStartupIndexBean(SharedPreferencesUitls.getString(mContext, "company", ""), SharedPreferencesUitls.getString(mContext, "login_token", ""));
        CompanyStartUpHttpRequest companyStartUpHttpRequest = new CompanyStartUpHttpRequest(indexBean, handler);
        companyStartUpHttpRequest.doRequest();
        // Sent independently of the index request; the replies may arrive in either order because
        // each one updates different views.
        StartUpRankBean startUpRankBean = new StartUpRankBean("1", "100", SharedPreferencesUitls.getString(mContext, "login_token", ""));
        StartUpRankHttpRequest startUpRankHttpRequest = new StartUpRankHttpRequest(startUpRankBean, handler);
        startUpRankHttpRequest.doRequest();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // A Handler built without a Looper binds to the thread running onCreate, the main thread,
        // so handleMessage can update views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message object is cast to String, failure codes included.
                LogUtils.e(tag + "的数据", (String) msg.obj);
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    case 62:
                        processData((String) msg.obj);
                        break;
                    case 63:
                        processRankData((String) msg.obj);
                        break;
                    case 9998:
                    case 9999:
                        //网络不可用
                        ToastUtils.show(mContext, "网络不可用");
                        break;
                }
            }
        };
        progressDialogUtil = new ProgressDialogUtil(mContext);
    }


    /**
     * 解析数据
     */
    private void processData(String jsonStr) {
        // On an error response a toast is shown and the header keeps its previous text.
        if (!ParseResonseUtil.isResponseCorrect(jsonStr)) {
            ParseResonseUtil.toastProcessError(jsonStr, mContext);
            return;
        }
        comEnterIndexResp = GsonUtils.json2Bean(jsonStr, ComEnterIndexResp.class);
        // The rounded value is written back into the response, so the header and the extra passed
        // in onClick show the same one-decimal figure.
        double roundIndex = FormatValueStringUtil.roundDouble(comEnterIndexResp.getStartupIndex(), 1);
        comEnterIndexResp.setStartupIndex(roundIndex);
        tvIndexDes.setText(comEnterIndexResp.getStartupIndexDes());
        tvEnterIndex.setText("" + comEnterIndexResp.getStartupIndex());
        tvIndexBelow.setText("" + comEnterIndexResp.getStartupIndex());
        // The rank is shown as "第N名", for example "第3名" for rank 3.
        tvMyRank.setText("第" + comEnterIndexResp.getIndexRank() + "名");
        tvCompanyName.setText(SharedPreferencesUitls.getString(mContext, "company", ""));

    }

    private void processRankData(String jsonStr) {
        if (!ParseResonseUtil.isResponseCorrect(jsonStr)) {
            ParseResonseUtil.toastProcessError(jsonStr, mContext);
            return;
        }
        EnterIndexRankResp enterIndexRankResp = GsonUtils.json2Bean(jsonStr, EnterIndexRankResp.class);
        enterRankAdapter.updateListViewData(enterIndexRankResp.getIndexRankList());
    }

    @Override
    public void setTimeSlot(int page) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_index_detail:
                //跳转到指数详情
                startActivity(new Intent(mContext, IndexDescActivity.class));
                break;
            case R.id.tv_show_index:
                //跳转到展示指数
                Intent intent = new Intent(mContext, ShowIndexActivity.class);
                // If the index reply has not been parsed yet, the screen opens with no extras.
                if (comEnterIndexResp != null) {
                    intent.putExtra("index", comEnterIndexResp.getStartupIndex() + "");
                    intent.putExtra("indexDes", comEnterIndexResp.getStartupIndexDes() );
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case a request has not replied by the time the fragment is
        // destroyed.
        progressDialogUtil.dismiss();
    }
}
