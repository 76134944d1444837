/*
 * Shows a paged list of demand records for one sort name taken from the fragment arguments, with
 * pull-down refresh and loading of further pages as the list is scrolled. When its view is created
 * it first shows any cached first-page response, then requests page one from the network. Every
 * request posts its result to one shared Handler, which sends successful replies to processData
 * and handles failures by rolling the page back. The page counter, the isPullDown flag and
 * dataList are shared by the refresh listener, the handler and processData, so page and isPullDown
 * are set before each request is sent.
 */
package com.cmcc.inspace.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.MyDemandListDetailNativeActivity;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.MyDemandListResponseInfo;
import com.cmcc.inspace.http.request.MyDemandListHttpRequest;
import com.cmcc.inspace.http.requestbean.MyDemandListBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的需求
 */

public class MyDemandListFragment extends Fragment{
    /**
     * Taken from the hosting activity in onCreate, which runs before onCreateView, so it is set
     * before inflation and adapter use.
     */
    private Context mContext;
    private View view;
    /**
     * 1-based number of the last requested page: reset to 1 on pull-down, raised by one for each
     * further page, and lowered again when that page fails.
     */
    private int page=1;
    private int perPage=10;
    /**
     * True while a pull-down refresh is in flight, so processData replaces rows instead of
     * appending; the handler clears it after each successful reply.
     */
    private boolean isPullDown;
    private PullToRefreshListView ptlvDemandList;
    private MyDemandListAdapter adapter;
    private Handler handler;
    private ArrayList<MyDemandListResponseInfo.RequirementListBean> dataList;
    private LinearLayout llFail;
    private ProgressDialogUtil progressDialogUtil;
    private String tag="";
    private String sortName;
    /**
     * Each item's statement value is compared with these two codes in fillData to choose the badge
     * text and background.
     */
    private String bigPropositionType="2";//需求分为大命题和小命题
    private String smallProPositionType="1";
    private String bigContent="大命题";
    private String smallContent="小命题";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; mContext must already have been set by onCreate.
        view=View.inflate(mContext, R.layout.fragment_my_demand_list,null);
        // Order matters: initView creates the handler and the list before initData sends the first
        // request that posts to that handler.
        initView();
        initClick();
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        progressDialogUtil=new ProgressDialogUtil(mContext);
    }

    private void initView() {
        // Requires arguments carrying sort_name, which selects both the server query and the cache
        // key.
        sortName=getArguments().getString("sort_name");
        ptlvDemandList= (PullToRefreshListView) view.findViewById(R.id.ptlv_demand_list);
        llFail= (LinearLayout) view.findViewById(R.id.ll_fail);
        ptlvDemandList.getRefreshableView().setVerticalScrollBarEnabled(false);
        // Pulling up is switched off while scroll loading is on, so further pages come from
        // reaching the end of the list, not from a pull gesture.
        ptlvDemandList.setPullLoadEnabled(false);
        ptlvDemandList.setPullRefreshEnabled(true);
        ptlvDemandList.setScrollLoadEnabled(true);
        dataList=new ArrayList<>();
        adapter=new MyDemandListAdapter();
        ptlvDemandList.getRefreshableView().setAdapter(adapter);
        ptlvDemandList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 with isPullDown set makes processData clear the old rows
                // and rewrite the cache.
                page=1;
                isPullDown=true;
                new MyDemandListHttpRequest(new MyDemandListBean(""+page,""+perPage,sortName),handler).doRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the failure branch lowers it again, so
                // a failed page 3 leaves page at 2 and the next load asks for 3 again.
                page++;
                isPullDown=false;
                new MyDemandListHttpRequest(new MyDemandListBean(""+page,""+perPage,sortName),handler).doRequest();
            }
        });
        // Built with no Looper argument, so it is bound to the thread running initView, the main
        // thread, and its callbacks may update views.
        handler=new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is cast to String for every message code.
                Log.e(tag+"的数据",(String)msg.obj);
                progressDialogUtil.dismiss();
                LogUtils.e(tag+"的数据",(String) msg.obj);
                switch (msg.what) {
                    // The refresh indicators are closed, and the failure panel is shown only when
                    // nothing is listed, so earlier or cached rows stay visible.
                    case 9998:
                        Toast.makeText(mContext,"网络不可用",Toast.LENGTH_SHORT).show();
                        ptlvDemandList.onPullUpRefreshComplete();
                        ptlvDemandList.onPullDownRefreshComplete();
                        if (dataList.size()==0){
                            llFail.setVisibility(View.VISIBLE);
                        }
                        // Whether more pages exist is judged from the row count: 20 rows with
                        // perPage 10 leaves remainder 0 and keeps loading on, while 15 rows leaves
                        // 5 and turns it off.
                        if (dataList.size()%perPage!=0){
                            ptlvDemandList.setHasMoreData(false);
                        }else {
                            ptlvDemandList.setHasMoreData(true);
                        }
                        // Undoes the page++ of a failed load; page 1 is never lowered.
                        if (page>1){
                            page--;
                        }
                        break;
                    // isPullDown is cleared after the reply is handled so a later scroll load
                    // appends.
                    case 33:
                        processData((String)msg.obj,false);
                        isPullDown=false;
                        break;
                }
            }
        };
    }

    /**
     * isCache is true only for the stored response shown by initData, which is displayed but not
     * saved again; a failed validation closes both indicators and stops further loading.
     */
    private void processData(String response,boolean isCache) {
        if (!ParseResonseUtil.isResponseCorrect(response)) {
            ParseResonseUtil.toastProcessError(response,mContext);
            ptlvDemandList.onPullUpRefreshComplete();
            ptlvDemandList.onPullDownRefreshComplete();
            ptlvDemandList.setHasMoreData(false);

            return;
        }
        if ("".equals(response) || response == null) {
            return;
        }
        MyDemandListResponseInfo bean=GsonUtils.json2Bean(response,MyDemandListResponseInfo.class);
        if (bean==null){
            ToastUtils.show(mContext,"网络不可用");
            ptlvDemandList.onPullUpRefreshComplete();
            ptlvDemandList.onPullDownRefreshComplete();
            return;
        }
        // A pull-down replaces rows; a live page-one reply also clears them, so cached rows shown
        // at startup are replaced, not duplicated.
        if (isPullDown){

            dataList.clear();
        }
        if (page==1&&!isCache){
            dataList.clear();
            // The key includes sortName, so each sort keeps its own first page.
            LocalCacheTextUitls.saveString(mContext,"cache_my_demand_list_"+sortName,response);
        }
        dataList.addAll(bean.getRequirementList());
        adapter.notifyDataSetChanged();
            ptlvDemandList.onPullUpRefreshComplete();
            ptlvDemandList.onPullDownRefreshComplete();
            // A short page ends paging: with perPage 10, a reply of 7 items turns loading off,
            // while exactly 10 keeps it on.
            if (bean.getRequirementList().size()<perPage){
                //没有更多数据
                ptlvDemandList.setHasMoreData(false);
            }else {
                ptlvDemandList.setHasMoreData(true);
            }
        }


    private void initClick() {
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current page, which the failure branch has already rolled back,
                // so the page that failed is asked for again.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                new MyDemandListHttpRequest(new MyDemandListBean(""+page,""+perPage,sortName),handler).doRequest();
            }
        });
        ptlvDemandList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                Intent i=new Intent(mContext, MyDemandListDetailNativeActivity.class);
                // The click position indexes dataList directly; the id is passed as a string.
                i.putExtra("itemId",""+dataList.get(position).getRequirementId());
                i.putExtra("itemLabel",dataList.get(position).getRName());
                startActivity(i);
            }
        });
    }

    /**
     * Cached rows are shown first with isCache true; because page is still 1, the live reply that
     * follows clears them and saves itself as the new cache.
     */
    private void initData() {
        String cache= LocalCacheTextUitls.getString(mContext,"cache_my_demand_list_"+sortName,"");
        if (ParseResonseUtil.isResponseCorrect(cache)){
            processData(cache,true);
        }
        new MyDemandListHttpRequest(new MyDemandListBean(""+page,""+perPage,sortName),handler).doRequest();
        progressDialogUtil.show();


    }

    /**
     * Parses an error body and toasts its message, or a generic network message when parsing gives
     * null.
     */
    private void processFailData(String json) {
        ErrorResponse errorResponse= GsonUtils.json2Bean(json,ErrorResponse.class);
        if (errorResponse==null){
            ToastUtils.show(mContext,"网络不可用");
        }else {
            String erroeMsg=errorResponse.getErrorMessage();
            ToastUtils.show(mContext,erroeMsg);
        }

    }

    /**
     * Reads the enclosing fragment's dataList directly; the notifyDataSetChanged call in
     * processData is what makes it redraw.
     */
    public class MyDemandListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList==null?0:dataList.size();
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
            View v;
            MyViewHolder holder;
            // A row layout is inflated only when there is no recycled view; the holder kept in the
            // view's tag avoids repeated findViewById on recycled rows.
            if (convertView==null){
                v= LayoutInflater.from(mContext).inflate(R.layout.item_my_demand_list,parent,false);
                holder=new MyViewHolder();
                holder.bindView(v);
                holder.fillData(v,dataList.get(position));
                v.setTag(holder);
            }else {
                v=convertView;
                holder= (MyViewHolder) v.getTag();
                holder.fillData(v,dataList.get(position));
            }
            return v;
        }
    }
    /**
     * Binds one row's text views once in bindView, then refills them for each item shown in that
     * row.
     */
    public class MyViewHolder implements Holder<MyDemandListResponseInfo.RequirementListBean>{


        private TextView tvDemandTitle;
        private TextView tvDemandContent;//大命题或小命题
        private TextView tvPublishUnit;
        private TextView tvPublishTime;
        private TextView tvCategary;
        private TextView tvTimeLimit;
        private TextView tvDabangStatus;//状态
        private TextView tvDabangCount;//奖励
        @Override
        public void bindView(View v) {
             tvDemandTitle= (TextView) v.findViewById(R.id.tv_demand_title);
             tvDemandContent= (TextView) v.findViewById(R.id.tv_demand_content);
             tvPublishUnit= (TextView) v.findViewById(R.id.tv_publish_unit);
             tvPublishTime= (TextView) v.findViewById(R.id.tv_publish_time);
             tvCategary= (TextView) v.findViewById(R.id.tv_categary);
             tvTimeLimit= (TextView) v.findViewById(R.id.tv_time_limit);
             tvDabangStatus= (TextView) v.findViewById(R.id.tv_dabang_status);
             tvDabangCount= (TextView) v.findViewById(R.id.tv_dabang_count);

        }

        @Override
        public void fillData(View v, MyDemandListResponseInfo.RequirementListBean requirementListBean) {
            tvDemandTitle.setText(requirementListBean.getRName());
            // Statement "2" chooses the big-proposition badge and "1" the small one; any other
            // value leaves the badge's text and background untouched.
            if (bigPropositionType.equals(requirementListBean.getStatement())){
                tvDemandContent.setBackgroundResource(R.drawable.shape_textview_big_proposition_bg);
                tvDemandContent.setText(bigContent);

            }else if (smallProPositionType.equals(requirementListBean.getStatement())){
                tvDemandContent.setBackgroundResource(R.drawable.shape_textview_small_proposition_bg);
                tvDemandContent.setText(smallContent);
            }
            tvPublishUnit.setText(requirementListBean.getCompany());
            tvPublishTime.setText(requirementListBean.getReleaseTime());
            tvCategary.setText(requirementListBean.getIndustryValue());
            tvTimeLimit.setText(requirementListBean.getRTime());
            tvDabangStatus.setText(requirementListBean.getStatusValue());
            tvDabangCount.setText(requirementListBean.getBonus());

        }
    }

}
