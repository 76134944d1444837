/*
 * Loads and shows one incubation-achievement record, fetched by the projectId Intent extra.
 * initData sends the request with the stored login token, and the Handler built in initView
 * receives the reply: code 70 goes to processData, while 9998 shows the tap-to-retry panel and a
 * toast. processData parses the JSON, fills the progress and result sections, and collects the
 * result picture URLs. Those URLs are shared with the three thumbnails, whose clicks open
 * ImagerPagerDisActivity at a string position. The share button and two expand/collapse toggles
 * also read state that processData set.
 */
package com.cmcc.inspace.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.IncubatorAchieveDetailResponseInfo;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.IncubatorAchieveDetailHttpRequest;
import com.cmcc.inspace.http.requestbean.IncubatorAchieveDetailBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 孵化成果详情
 */
public class IncubatorAchieveDetailActivity extends BaseActivity {

	private ImageView ivIncubatorachieveImg;
	private TextView tvIncubatorTitle, tvAchieveField, tvAchievePeriod,
			tvAchieveProgress, tvProCompany, tvIntoCompany, tvAchintroduction,
			tvAchieveresultDetail, tvSupportPlatform,
			tvResultCategory, tvEmail;

	private TextView textViewTitleName;

	private ImageView imageViewTitleBack, ivRight;

	private LinearLayout llFail;
	private ImageView ivFirst, ivSecond, ivThird;
	private View mSpiltView;
	private String[] picArray;
	private LinearLayout llAchieveResultDetail;
	private TextView tvAchieveProgressDetail, tvAchieveResultDetail;

	private LinearLayout llOpen;
	private TextView tvOpen;
	private LinearLayout llResultOpen;
	private TextView tvResultOpen;
	/**
	 * True while the progress text is in its collapsed state; each tap of llOpen flips it.
	 */
	private boolean openTag = true;
	/**
	 * The same flag for the result text toggle.
	 */
	private boolean isResultOpen = true;

	/**
	 * Stays null until a reply is parsed. The share click checks it, so sharing before data
	 * arrives does nothing.
	 */
	private IncubatorAchieveDetailResponseInfo.ProgressDetail progressDetail;
	private IncubatorAchieveDetailResponseInfo.ResultDetail resultDetail;

	private ProgressDialogUtil progressDialogUtil;
	private String tag = "InnovateAchieveDetailActivity";
	private Handler handler;

	private IncubatorAchieveDetailResponseInfo incubatorAchieveDetailResponseInfo;

	private Context mContext;

	// 传递成果详情项目ID
	private String mProjectId;
	/**
	 * Every picture URL from the result's comma-separated pic field goes here, including any past
	 * the third; the thumbnails hand the whole list to the gallery.
	 */
	private ArrayList<String> pictureUrlArray = new ArrayList<String>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incubatorachieve_detail);
		mContext = IncubatorAchieveDetailActivity.this;
		// The order is needed: initView creates the handler and progress dialog and reads
		// mProjectId, initClick needs the views, and initData needs the handler.
		initView();
		initClick();
		initData();
	}

	@SuppressLint("HandlerLeak")
	private void initView() {

		// May be null if the launcher did not put the extra; it is passed as is into the request
		// bean and the share link.
		mProjectId = getIntent().getStringExtra("projectId");

		textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
		textViewTitleName.setText("孵化成果详情");

		ivRight = (ImageView) findViewById(R.id.iv_right);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setBackgroundResource(R.drawable.img_share);

		imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);

		ivIncubatorachieveImg = (ImageView) findViewById(R.id.iv_incubatorachieve_img);
		tvIncubatorTitle = (TextView) findViewById(R.id.tv_incubator_title);
		tvAchieveField = (TextView) findViewById(R.id.tv_achieve_field);
		tvAchievePeriod = (TextView) findViewById(R.id.tv_achieve_number);
		tvAchieveProgress = (TextView) findViewById(R.id.tv_achieve_progress);
		tvProCompany = (TextView) findViewById(R.id.procompany);
		tvIntoCompany = (TextView) findViewById(R.id.intocompany);
		tvAchintroduction = (TextView) findViewById(R.id.tvachintroduction);
		tvAchieveresultDetail = (TextView) findViewById(R.id.tv_achieveresult_detail);
		tvSupportPlatform = (TextView) findViewById(R.id.tv_support_platform);
		tvResultCategory = (TextView) findViewById(R.id.tv_result_category);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		llFail = (LinearLayout) findViewById(R.id.ll_fail);

		ivFirst = (ImageView) findViewById(R.id.ivfirst);
		ivSecond = (ImageView) findViewById(R.id.ivsecond);
		ivThird = (ImageView) findViewById(R.id.ivthird);
		mSpiltView = findViewById(R.id.viewsplit);
		llAchieveResultDetail = (LinearLayout) findViewById(R.id.llresultdetail);

		tvAchieveProgressDetail = (TextView) findViewById(R.id.tv_achieve_progress_detail);
		tvAchieveResultDetail = (TextView) findViewById(R.id.tv_achieveresult_detail);

		llOpen = (LinearLayout) findViewById(R.id.ll_open);
		tvOpen = (TextView) findViewById(R.id.tv_open);

		llResultOpen = (LinearLayout) findViewById(R.id.ll_result_open);
		tvResultOpen = (TextView) findViewById(R.id.tv_result_open);

		progressDialogUtil = new ProgressDialogUtil(this);

		// Created on the main thread's looper, so handleMessage can touch views. The request
		// object is given this handler to post its result.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj is cast to String before the switch, so every message this handler
				// accepts must carry a String.
				LogUtils.e(tag + "的数据", (String) msg.obj);
				switch (msg.what) {
				// The only path that fills the screen; the dialog is dismissed after processData,
				// including when it returns early.
				case 70:
					processData((String) msg.obj);
					progressDialogUtil.dismiss();
					break;
				// Leaves the screen content as is, reveals llFail (whose click repeats the
				// request) and toasts the message text.
				case 9998:
					progressDialogUtil.dismiss();
					llFail.setVisibility(View.VISIBLE);
					Toast.makeText(IncubatorAchieveDetailActivity.this,
							(String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};

	}

	/**
	 * 处理从服务端返回的JSON串
	 * 
	 * @param jsonArrayStr
	 *            JSON串
	 */
	private void processData(String jsonArrayStr) {

		// An error reply is reported through ParseResonseUtil and stops here, so no views change.
		if (!ParseResonseUtil.isResponseCorrect(jsonArrayStr)) {
			ParseResonseUtil.toastProcessError(jsonArrayStr, mContext);
			progressDialogUtil.dismiss();
			return;
		}
		if ("".equals(jsonArrayStr) || jsonArrayStr == null) {
			return;
		}

		incubatorAchieveDetailResponseInfo = GsonUtils.json2Bean(jsonArrayStr,
				IncubatorAchieveDetailResponseInfo.class);
		// json2Bean can return null; that case only shows a toast and leaves llFail as it was.
		if (incubatorAchieveDetailResponseInfo == null) {
			ToastUtils.show(this, "网络不可用");
			return;
		}

		llFail.setVisibility(View.GONE);

		progressDetail = incubatorAchieveDetailResponseInfo.getProgressDetail();
		resultDetail = incubatorAchieveDetailResponseInfo.getResultDetail();
		if (progressDetail != null) {
			ImageLoader.getInstance().displayImage(progressDetail.getPic(),
					ivIncubatorachieveImg, Constants.DISPLAY_IMAGE_OPTIONS);

			tvAchieveField.setText(progressDetail.getFieldStr());
			tvAchievePeriod.setText(progressDetail.getPeriodStr());
			tvAchieveProgress.setText(progressDetail.getProgressStr());

			tvIncubatorTitle.setText(progressDetail.getProjectName());

			tvProCompany.setText("来源单位："+progressDetail.getProComany());
			// An empty accepting unit hides the label but keeps its space, since INVISIBLE, not
			// GONE, is used.
			if (TextUtils.isEmpty(progressDetail.getAcceptCompany())) {
				tvIntoCompany.setVisibility(View.INVISIBLE);
			} else {
				tvIntoCompany.setText("接盘单位："+progressDetail.getAcceptCompany());
			}

			tvAchintroduction.setText(progressDetail.getIntroduction());
			tvAchieveProgressDetail.setText(progressDetail.getProgressDetail());

			// The expand control stays hidden unless the text spans more than five lines.
			if (tvAchieveProgressDetail.getLineCount() > 5) {
				llOpen.setVisibility(View.VISIBLE);
			}
		}

		// A result section is shown only when the object exists and has a non-empty introduction;
		// otherwise the section and its divider are removed.
		if (resultDetail != null
				&& !TextUtils.isEmpty(resultDetail.toString())
				&& !TextUtils.isEmpty(resultDetail.getIntroduction())) {
			tvResultCategory.setText(resultDetail.getResultType());
			tvAchieveResultDetail.setText(resultDetail.getIntroduction());
			tvSupportPlatform.setText(resultDetail.getPlatform());
			tvEmail.setText(resultDetail.getEmail());

			if (tvAchieveResultDetail.getLineCount() > 5) {
				llResultOpen.setVisibility(View.VISIBLE);
			}
			// No picture string hides all three thumbnails, and pictureUrlArray stays empty.
			if (TextUtils.isEmpty(resultDetail.getPic())) {
				ivFirst.setVisibility(View.GONE);
				ivSecond.setVisibility(View.GONE);
				ivThird.setVisibility(View.GONE);
			} else {
				// For example, "a,b,c,d" splits into four URLs: all four join pictureUrlArray, and
				// the final else branch shows only a, b and c.
				picArray = resultDetail.getPic().split(",");
				if (picArray != null) {
					for (int i = 0; i < picArray.length; i++) {
						pictureUrlArray.add(picArray[i]);
					}
				}
				// With one URL the two unused thumbnails go INVISIBLE, and with two the third
				// does, so the row keeps its width.
				if (picArray.length == 1) {
					ImageLoader.getInstance().displayImage(picArray[0],
							ivFirst, Constants.DISPLAY_IMAGE_OPTIONS);
					ivSecond.setVisibility(View.INVISIBLE);
					ivThird.setVisibility(View.INVISIBLE);
				} else if (picArray.length == 2) {
					ImageLoader.getInstance().displayImage(picArray[0],
							ivFirst, Constants.DISPLAY_IMAGE_OPTIONS);
					ImageLoader.getInstance().displayImage(picArray[1],
							ivSecond, Constants.DISPLAY_IMAGE_OPTIONS);
					ivThird.setVisibility(View.INVISIBLE);
				} else {
					ImageLoader.getInstance().displayImage(picArray[0],
							ivFirst, Constants.DISPLAY_IMAGE_OPTIONS);
					ImageLoader.getInstance().displayImage(picArray[1],
							ivSecond, Constants.DISPLAY_IMAGE_OPTIONS);
					ImageLoader.getInstance().displayImage(picArray[2],
							ivThird, Constants.DISPLAY_IMAGE_OPTIONS);
				}
			}
		} else {
			llAchieveResultDetail.setVisibility(View.GONE);
			mSpiltView.setVisibility(View.GONE);
		}

	}

	private void initClick() {

		imageViewTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IncubatorAchieveDetailActivity.this.finish();
			}
		});

		llOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapsed to expanded raises the line limit to 100; expanded to collapsed sets
				// it to 4, and the label swaps between its two texts.
				if (openTag) {
					tvAchieveProgressDetail.setMaxLines(100);
					tvOpen.setText("收起");
					openTag = false;
				} else {
					tvAchieveProgressDetail.setMaxLines(4);
					tvOpen.setText("展开");
					openTag = true;
				}

			}
		});

		llResultOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same expand/collapse logic as the progress text, kept with its own flag so both
				// sections toggle separately.
				if (isResultOpen) {
					tvAchieveResultDetail.setMaxLines(100);
					tvResultOpen.setText("收起");
					isResultOpen = false;
				} else {
					tvAchieveResultDetail.setMaxLines(4);
					tvResultOpen.setText("展开");
					isResultOpen = true;
				}
			}
		});

		ivRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (progressDetail == null) {
					return;
				}
				// The share link is the share base URL plus these query parameters; itemLabel and
				// projectId both carry mProjectId.
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", "incubatorAchieveDetail");
				params.put("itemName", progressDetail.getProjectName());
				params.put("itemLabel", mProjectId);
				params.put("projectId", mProjectId);

				String url = HttpConstants.URL_NATIVE_SHARE;
				String requestUrl = OkHttpUtil.attachHttpGetParams(url, params);
				ShareDialog.show(IncubatorAchieveDetailActivity.this,
						requestUrl, "抢鲜看！双创孵化成果展示→",
						progressDetail.getProjectName() + "-和创空间",
						R.mipmap.img_icon);
			}
		});

		// Each thumbnail opens the gallery at its own index, passed as a string because
		// ImagerPagerDisActivity parses it with Integer.parseInt.
		ivFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImagerPagerDisActivity.class);
				intent.putExtra("urls", pictureUrlArray);
				intent.putExtra("position", "0");
				startActivity(intent);
				
			}
		});
		ivSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImagerPagerDisActivity.class);
				intent.putExtra("urls", pictureUrlArray);
				intent.putExtra("position", "1");
				startActivity(intent);
			}
		});
		ivThird.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImagerPagerDisActivity.class);
				intent.putExtra("urls", pictureUrlArray);
				intent.putExtra("position", "2");
				startActivity(intent);
			}
		});
		
		// Tapping the failure panel repeats the same request as initData with a fresh token read;
		// the reply comes back through the same handler.
		llFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressDialogUtil.show();
				IncubatorAchieveDetailBean incubatorAchieveDetailBean = new IncubatorAchieveDetailBean(
						mProjectId, SharedPreferencesUitls.getString(mContext,
								"login_token", ""));
				IncubatorAchieveDetailHttpRequest incubatorAchieveDetailHttpRequest = new IncubatorAchieveDetailHttpRequest(
						incubatorAchieveDetailBean, handler);
				incubatorAchieveDetailHttpRequest.doRequest();
			}
		});

	}

	/**
	 * 请求孵化成果详情数据
	 */
	private void initData() {
		// The dialog is shown before the request, and both handler branches dismiss it.
		progressDialogUtil.show();
		// An empty string is sent as the token when no login_token is stored.
		IncubatorAchieveDetailBean incubatorAchieveDetailBean = new IncubatorAchieveDetailBean(
				mProjectId, SharedPreferencesUitls.getString(mContext,
						"login_token", ""));
		IncubatorAchieveDetailHttpRequest incubatorAchieveDetailHttpRequest = new IncubatorAchieveDetailHttpRequest(
				incubatorAchieveDetailBean, handler);
		incubatorAchieveDetailHttpRequest.doRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog in case the activity closes while a request is still pending.
		progressDialogUtil.dismiss();
	}
}
