/*
 * Shows the detail of one project field passed in through the intent: its list position, a
 * serialized ProjectStateNumDetailBean, the overall total and a timeSlot. onCreate fills the
 * header, which holds the color bar, count, share of the total, trend and arrow. It then hands the
 * bean's child list to ChildFieldAdapter, whose isAll flag follows timeSlot.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.adapters.ChildFieldAdapter;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.NationEnterStatResp;
import com.cmcc.inspace.util.FormatValueStringUtil;

/**
 * Title:ChildFieldActivity
 * 
 *
 */
public class ChildFieldActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private Context mContext;
	private View viewRec;
	private TextView tvSubFieldName;
	private TextView tvSubFieldNum;
	private TextView tvSubTrend;
	private ImageView ivArrow;
	private TextView tvOurRank;
	private ChildFieldAdapter childFieldAdapter;
	private ListView lvChildField;
	/**
	 * Index of the field in the list on the previous screen; it is only used to pick the color
	 * bar, and it defaults to 0.
	 */
	private int position;
	private NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean projectStateNumDetailBean;
	private int total;
	private int timeSlot;
	private TextView tvSubPercent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_child_field);
		position = getIntent().getIntExtra("position", 0);
		projectStateNumDetailBean = (NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean) getIntent()
				.getSerializableExtra("data");
		total = getIntent().getIntExtra("total", 0);
		timeSlot = getIntent().getIntExtra("timeSlot", 0);
		ivBack = (ImageView) findViewById(R.id.imageview_titleback);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.textview_titlename);
		tvTitle.setText("领域详情");
		viewRec = findViewById(R.id.view);
		tvSubFieldName = (TextView) findViewById(R.id.tv_sub_field);
		tvSubFieldNum = (TextView) findViewById(R.id.tv_sub_num);
		tvSubPercent = (TextView) findViewById(R.id.tv_sub_percent);
		tvSubTrend = (TextView) findViewById(R.id.tv_sub_trend);
		ivArrow = (ImageView) findViewById(R.id.iv_img_arrow);
		tvOurRank = (TextView) findViewById(R.id.tv_our_rank);
		lvChildField = (ListView) findViewById(R.id.lv_child_field);
		childFieldAdapter = new ChildFieldAdapter(mContext);
		lvChildField.setAdapter(childFieldAdapter);

		// Positions 0 to 2 take their drawable from Constants.CHILD_FIELD_DRAWABLE; every later
		// position gets the green drawable.
		if (position <= 2) {
			viewRec.setBackground(getResources().getDrawable(
					Constants.CHILD_FIELD_DRAWABLE[position]));
		} else {
			viewRec.setBackground(getResources().getDrawable(
					R.drawable.img_rectengle_green_child_field));
		}
		
		tvSubFieldNum.setText("" + projectStateNumDetailBean.getProjectNum());
		tvSubTrend.setText("" + projectStateNumDetailBean.getProjectTrend());
		tvSubFieldName.setText(projectStateNumDetailBean.getProjectSort());
		// The percentage is this field's project count against the total extra, formatted by
		// FormatValueStringUtil.
		tvSubPercent.setText(FormatValueStringUtil.caculatePercent(
				projectStateNumDetailBean.getProjectNum(), total));
		// timeSlot 0 shows the trend's absolute value with a percent sign and sets isAll to false;
		// any other slot shows "--" and sets isAll to true. For a trend of -12 in slot 0, the text
		// is "12%" beside a down arrow.
		if (timeSlot == 0) {
			tvSubTrend.setText(Math.abs(projectStateNumDetailBean
					.getProjectTrend()) + "%");
			childFieldAdapter.isAll=false;
		} else {
			tvSubTrend.setText("--");
			childFieldAdapter.isAll=true;
		}
		// The arrow follows the trend's sign. A zero trend makes the arrow INVISIBLE, keeping its
		// space, and replaces the text with "-" in every slot, overriding what was set above.
		if (projectStateNumDetailBean.getProjectTrend() > 0) {
			ivArrow.setBackground(mContext.getResources().getDrawable(
					R.drawable.img_arrow_up_color));
			ivArrow.setVisibility(View.VISIBLE);
		} else if (projectStateNumDetailBean.getProjectTrend() < 0){
			ivArrow.setBackground(mContext.getResources().getDrawable(
					R.drawable.img_arrow_down_color));
			ivArrow.setVisibility(View.VISIBLE);
		} else {
			ivArrow.setVisibility(View.INVISIBLE);
			tvSubTrend.setText("-");
		}
		
		// Rows are filled from the bean's child list after the isAll flag has been set.
		childFieldAdapter.updateListViewData(projectStateNumDetailBean
				.getProjectChild());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_titleback:
			finish();
			break;

		default:
			break;
		}
	}

}
