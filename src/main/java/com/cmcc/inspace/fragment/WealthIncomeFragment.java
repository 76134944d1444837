/*
 * Shows a paged list of wealth bill entries for the "type" and "userId" passed in the fragment
 * arguments. initData requests page 1 and shows a progress dialog. Pull-down resets to page 1 and
 * marks the load as a replace, and pull-up asks for the current page. The shared Handler sends
 * responses with what 25 to processData, which replaces or appends entries and moves the page on
 * only after a full page. Responses with what 9998 show their text and end the refresh.
 * MyListViewAdapter and ProjectViewHolder draw each entry with a signed amount.
 */
package com.cmcc.inspace.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.WealthBillResponseInfo;
import com.cmcc.inspace.http.request.WealthBillHttpRequest;
import com.cmcc.inspace.http.requestbean.WealthBillBean;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import java.util.ArrayList;

public class WealthIncomeFragment extends Fragment {
	private String tag = WealthIncomeFragment.class.getSimpleName();
	private ProgressDialogUtil progressDialogUtil;
	private ArrayList<WealthBillResponseInfo.EntryListBean> dataList;
	private MyListViewAdapter adapter;
	private Handler handler;
	//分页参数
	private int page = 1;
	/**
	 * The page size, also used as the threshold for deciding whether more data exists.
	 */
	private int perPage = 10;
	private String userId;
	private Context mContext;
	//是否是下拉刷新数据
	private boolean isPullDown;
	//账单列表
	private PullToRefreshListView lvMyWealthBillList;
	//账单列表对象
	private WealthBillResponseInfo wealthBillInfo;
	/**
	 * Read from the arguments; "1" shows amounts with a plus sign, "2" with a minus, and any other
	 * value leaves the amount text unset.
	 */
	private String type;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext is set in onCreate, which runs before onCreateView.
		View view = View.inflate(mContext, R.layout.fragment_wealth, null);
		// initView must run before initData, because it creates the handler, dataList and adapter
		// that initData uses.
		initView(view);
		initClick();
		initData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	private void initView(View view) {
		Bundle bundle = getArguments();
		type = bundle.getString("type");
		userId = bundle.getString("userId");
		lvMyWealthBillList = (PullToRefreshListView) view.findViewById(R.id.lv_my_wealth_bill_list);
		lvMyWealthBillList.getRefreshableView().setVerticalScrollBarEnabled(false);
		lvMyWealthBillList.setPullLoadEnabled(false);
		lvMyWealthBillList.setPullRefreshEnabled(true);
		lvMyWealthBillList.setScrollLoadEnabled(true);
		dataList = new ArrayList<WealthBillResponseInfo.EntryListBean>();
		adapter = new MyListViewAdapter();
		lvMyWealthBillList.getRefreshableView().setAdapter(adapter);

		lvMyWealthBillList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarts from page 1, and isPullDown makes processData clear the old rows before
				// adding new ones.
				page = 1;
				isPullDown = true;
				new WealthBillHttpRequest(new WealthBillBean(SharedPreferencesUitls.getString(mContext, "login_token", ""), page + "", perPage + "", type), handler).doRequest();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the current page, which already points past the last full page; after
				// one full first page, page is 2.
				new WealthBillHttpRequest(new WealthBillBean(SharedPreferencesUitls.getString(mContext, "login_token", ""), page + "", perPage + "", type), handler).doRequest();

			}
		});

		// Assigned after the refresh listener is installed, which still works because the listener
		// reads this field only when a refresh fires; msg.obj is always treated as a String.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtils.e(tag + "的数据", (String) msg.obj);
				// Dismissed for every message, including replies to refreshes that never showed
				// the dialog.
				progressDialogUtil.dismiss();
				switch (msg.what) {
					case 25:
						//财账单
						processData((String) msg.obj);
						break;
					case 9998:
						ToastUtils.show(mContext, (String) msg.obj);
						lvMyWealthBillList.onPullUpRefreshComplete();
						lvMyWealthBillList.onPullDownRefreshComplete();
						break;
				}
			}
		};
	}

	private void initData() {
		//数据初始化
		page = 1;
		// Clears any rows left from an earlier view creation.
		dataList.clear();

		//初始化进度对话框
		progressDialogUtil = new ProgressDialogUtil(mContext);

		//发起网络请求
		new WealthBillHttpRequest(new WealthBillBean(SharedPreferencesUitls.getString(mContext, "login_token", ""), page + "", perPage + "", type), handler).doRequest();

		//显示进度
		progressDialogUtil.show();
	}

	//处理数据
	private void processData(String string) {
		//判断返回的数据是否正确
		if (!ParseResonseUtil.isResponseCorrect(string)) {
			//当前数据返回为错误时，需要解析toast给出提示
			ParseResonseUtil.toastProcessError(string, mContext);
			lvMyWealthBillList.onPullUpRefreshComplete();
			lvMyWealthBillList.onPullDownRefreshComplete();
			return;
		}

		//解析为bean
		wealthBillInfo = GsonUtils.json2Bean(string, WealthBillResponseInfo.class);

		// A body that passed the check but failed to parse ends both refresh states with a generic
		// toast.
		if (wealthBillInfo == null) {
			ToastUtils.show(mContext, "网络不可用");
			lvMyWealthBillList.onPullUpRefreshComplete();
			lvMyWealthBillList.onPullDownRefreshComplete();
			return;
		}

		// Pull-down replaces the list; otherwise new entries are appended.
		if (isPullDown) {
			dataList.clear();
		}

		//添加数据
		dataList.addAll(wealthBillInfo.getEntryList());
		adapter.notifyDataSetChanged();
		lvMyWealthBillList.onPullUpRefreshComplete();
		// Both completions are called because this one path ends whichever gesture started the
		// load.
		lvMyWealthBillList.onPullDownRefreshComplete();
		//判断是否还有更多数据
		if (wealthBillInfo.getEntryList().size() < perPage) {
			//当前分页数据不足一页，设置为没有更多数据
			lvMyWealthBillList.setHasMoreData(false);
		} else {
			//当前为满数据，允许底部点击获取更多数据
			page++;
			// Example: 10 entries (equal to perPage) move page from 1 to 2 and keep loading on; 7
			// entries leave page unchanged and stop further loading.
			lvMyWealthBillList.setHasMoreData(true);
		}
		// Reset so later pull-up loads append instead of clearing.
		isPullDown = false;
	}

	//处理失败的数据
	private void processFailData(String failString) {
		// Parses an error body; a null result gives a generic toast, and otherwise the server's
		// error message is shown.
		ErrorResponse errorResponse1 = GsonUtils.json2Bean(failString, ErrorResponse.class);
		if (errorResponse1 == null) {
			ToastUtils.show(mContext, "网络不可用");
			return;
		}
		String message = errorResponse1.getErrorMessage();
		ToastUtils.show(mContext, message);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// progressDialogUtil is created in initData, so it is non-null only if the view was
		// created.
		progressDialogUtil.dismiss();
	}

	private void initClick() {
	}

	//适配器
	private class MyListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position, not the entry.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new row gets its holder stored in its tag; recycled rows reuse that holder and
			// only refill the data.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_team_wealth, viewGroup, false);
				ProjectViewHolder projectViewHolder = new ProjectViewHolder();
				projectViewHolder.bindView(view);
				projectViewHolder.fillData(view, dataList.get(i));
				view.setTag(projectViewHolder);
			} else {
				ProjectViewHolder projectViewHolder = (ProjectViewHolder) view.getTag();
				projectViewHolder.fillData(view, dataList.get(i));
			}
			return view;
		}
	}

	class ProjectViewHolder implements Holder<WealthBillResponseInfo.EntryListBean> {
		private TextView tvSource;
		private TextView tvTime;
		private TextView tvCount;

		@Override
		public void bindView(View view) {
			tvSource = (TextView) view.findViewById(R.id.tv_source);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvCount = (TextView) view.findViewById(R.id.tv_count);
		}

		@Override
		public void fillData(View cnvs, WealthBillResponseInfo.EntryListBean entryListBean) {
			tvSource.setText(entryListBean.getEntryStatusName());
			tvTime.setText(entryListBean.getCreatetimeStr());
			// The sign is chosen from the fragment-wide type, not from the entry.
			if ("1".equals(type)) {
				tvCount.setText("+" + FormatValueStringUtil.fomatLongString(entryListBean.getMoney()));
			} else if ("2".equals(type)) {
				tvCount.setText("-" + FormatValueStringUtil.fomatLongString(entryListBean.getMoney()));
			}
		}
	}
}
