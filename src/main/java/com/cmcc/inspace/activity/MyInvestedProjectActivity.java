/*
 * Shows the projects the signed-in user has invested in, one page of ten at a time. getHttpData
 * requests the first page with the login token, and the list's load-more callback asks for the
 * page held in page. Both replies reach handler, where what 50 sends the body to processData,
 * which appends the items, advances page when a full page came back and tells the list whether
 * more can load; what 9998 shows the empty state and toasts the message. Tapping a row opens
 * ProjectDetailActivity for that project.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.CrowdFundListResponseInfo;
import com.cmcc.inspace.http.request.InvestedProjectsHttpRequest;
import com.cmcc.inspace.http.requestbean.InvestedProjectsBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.viewholders.ProjectViewHolder;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

//我投资的项目
public class MyInvestedProjectActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView textviewTitlename;
	private ImageView imageviewTitleback;
	private Handler handler;
	private ProgressDialogUtil progressDialogUtil;
	private TextView tvNoSearchResult;
	private PullToRefreshListView ptlvSearchList;
	/**
	 * Number of the next page to ask for; it advances only after a full page has been appended.
	 */
	private int page = 1;
	/**
	 * A reply shorter than this marks the last page.
	 */
	private int pageSize = 10;
	private String tag = "MyInvestedProjectActivity";//日志标记

	private ArrayList<CrowdFundListResponseInfo.RaiseListBean> dataList;
	private CrowdFundListResponseInfo projectSearchListInfo;
	private MyListviewAdapter adapter;
	private String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_invested);
		context = this;
		initView();
		initClick();
		initData();
	}

	private void initView() {
		dataList = new ArrayList<>();
		progressDialogUtil = new ProgressDialogUtil(context);
		textviewTitlename = (TextView) findViewById(R.id.textview_titlename);
		textviewTitlename.setText("我投资的项目");
		imageviewTitleback = (ImageView) findViewById(R.id.imageview_titleback);
		imageviewTitleback.setOnClickListener(this);
		ptlvSearchList = (PullToRefreshListView) findViewById(R.id.ptlv_search_list);
		tvNoSearchResult = (TextView) findViewById(R.id.tv_no_search_result);

		userId = SharedPreferencesUitls.getString(context, "userId", "");

		// Only scroll-to-bottom loading is enabled, and it stays off until a first full page sets
		// hasMoreData.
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

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the stored page without resetting it or showing the dialog; processData
				// appends the result.
				new InvestedProjectsHttpRequest(new InvestedProjectsBean(SharedPreferencesUitls.getString(context, "login_token", ""), page + "", pageSize + ""), handler).doRequest();
			}
		});

		// Assigned after the listener above is made, which still works because the listener reads
		// the field when it fires.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtils.e(tag, (String) msg.obj);
				switch (msg.what) {
					case 9998:
						showNoSearchResult();
						progressDialogUtil.dismiss();
						ptlvSearchList.onPullUpRefreshComplete();//不要忘了执行这个方法
						ToastUtils.show(context, (String) msg.obj);
						break;
					case 50:
						processData((String) msg.obj);
						break;
				}
			}
		};
	}

	/**
	 * Decided by the whole accumulated list, so an empty later page does not hide earlier results.
	 */
	private void showNoSearchResult() {
		if (dataList.size() > 0) {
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
		ptlvSearchList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ProjectDetailActivity.class);
				// The primary key is passed as a string under "itemName", the project name under
				// "itemLabel".
				intent.putExtra("itemName", dataList.get(position).getPrimaryKey() + "");
				intent.putExtra("itemLabel", dataList.get(position).getProjectName());
				startActivity(intent);
			}
		});
	}

	private void getHttpData() {
		// Starts again from the first page and shows the progress dialog before sending.
		page = 1;
		progressDialogUtil.show();
		new InvestedProjectsHttpRequest(new InvestedProjectsBean(SharedPreferencesUitls.getString(context, "login_token", ""), page + "", pageSize + ""), handler).doRequest();
	}

	private void initData() {
		getHttpData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageview_titleback:
				finish();
				break;
		}
	}

	/**
	 * 错误信息处理
	 *
	 * @param jsonData
	 */
	private void processFailData(String jsonData) {
		ErrorResponse errorResponse = GsonUtils.json2Bean(jsonData, ErrorResponse.class);
		if (errorResponse == null) {
			ToastUtils.show(context, "网络不可用");
			return;
		}

		String errorMessage = errorResponse.getErrorMessage();
		//没有数据的错误不提示
		if (!errorMessage.equals("没有数据")) {
			ToastUtils.show(context, errorMessage);
		}
	}

	//解析服务器返回数据
	private void processData(String jsonData) {
		// A failing response runs the same cleanup as the 9998 branch: error toast, empty-state
		// check, dialog and loading footer closed.
		if (!ParseResonseUtil.isResponseCorrect(jsonData)) {
			ParseResonseUtil.toastProcessError(jsonData, context);
			showNoSearchResult();
			progressDialogUtil.dismiss();
			ptlvSearchList.onPullUpRefreshComplete();
			return;
		}

		if ("".equals(jsonData) || jsonData == null) {
			return;
		}

		projectSearchListInfo = GsonUtils.json2Bean(jsonData, CrowdFundListResponseInfo.class);
		if (projectSearchListInfo == null) {
			ToastUtils.show(context, "网络不可用");
			return;
		}
		// Pages are appended in the order their replies arrive.
		dataList.addAll(projectSearchListInfo.getRaiseList());
		adapter.notifyDataSetChanged();
		ptlvSearchList.onPullUpRefreshComplete();
		// With pageSize 10, a reply of 10 moves page from 1 to 2 and keeps loading on; a reply of
		// 7 leaves page alone and stops further loads.
		if (projectSearchListInfo.getRaiseList().size() < pageSize) {
			ptlvSearchList.setHasMoreData(false);
		} else {
			page++;
			ptlvSearchList.setHasMoreData(true);
		}
		showNoSearchResult();
		progressDialogUtil.dismiss();
	}

	/**
	 * Reads dataList directly; getItem and getItemId both return the position.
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
			// A new row is inflated and its holder stored in the tag once; recycled rows fetch
			// that holder and only refill it.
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
}
