/*
 * Shows one crowdfunding project as a list item. bindView caches the views, then fillData fills
 * them from a RaiseListBean, so bindView must run first on the same view. fillData loads the logo
 * through ImageLoader, writes the investor count, the formatted raised amount and the title, and
 * chooses which stamp to show from getRaiseStatus.
 */
package com.cmcc.inspace.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.CrowdFundListResponseInfo;
import com.cmcc.inspace.interfaces.Holder;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProjectViewHolder implements Holder<CrowdFundListResponseInfo.RaiseListBean> {

	private ImageView ivProjectImg;

	private TextView tvInvestPeople;

	private TextView tvMoneyChouji;

	private TextView tvProjectTitle;

	private ImageView ivManeStamp;

	private ImageView ivCrowdsucStamp;
	/**
	 * Status codes compared in fillData. 200 and 400 share ivCrowdsucStamp with different images,
	 * and 150 uses ivManeStamp.
	 */
	private final int crowdMane=150;
	private final int crowdSuc=200;
	private final int rfSuc=400;

	@Override
	public void bindView(View view) {
		ivProjectImg = view.findViewById(R.id.iv_project_img);
		tvInvestPeople = view.findViewById(R.id.tv_invest_people);
		tvMoneyChouji = view.findViewById(R.id.tv_money_chouji);
		tvProjectTitle = view.findViewById(R.id.tv_project_title);
		ivManeStamp = view.findViewById(R.id.iv_crowd_mane);
		ivCrowdsucStamp = view.findViewById(R.id.iv_crowd_succss);
	}

	@Override
	public void fillData(View view, CrowdFundListResponseInfo.RaiseListBean data) {
		ImageLoader.getInstance().displayImage(data.getProjectLogoUrl(),ivProjectImg, Constants.DISPLAY_IMAGE_OPTIONS);
		tvInvestPeople.setText(data.getInvestNum()+"人投资");
		// The raised amount is passed through FormatValueStringUtil.fomatLongString, then wrapped
		// in the fixed prefix and suffix.
		tvMoneyChouji.setText("已筹集:"+FormatValueStringUtil.fomatLongString(data.getRaiseMoneyStr())+"和米");
		tvProjectTitle.setText(data.getProjectName());
		// Every branch sets both stamp visibilities, so a reused view never keeps the previous
		// item's stamp. For example, status 400 shows ivCrowdsucStamp with img_rfcg and hides
		// ivManeStamp, while any unlisted status hides both.
		if (data.getRaiseStatus()==crowdSuc){
			ivCrowdsucStamp.setVisibility(View.VISIBLE);
			ivManeStamp.setVisibility(View.GONE);
			ivCrowdsucStamp.setImageResource(R.drawable.img_crowdsuc_stamp);

		}else if (data.getRaiseStatus()==crowdMane){
			ivCrowdsucStamp.setVisibility(View.GONE);
			ivManeStamp.setVisibility(View.VISIBLE);
		}else if (data.getRaiseStatus()==rfSuc){

			ivCrowdsucStamp.setVisibility(View.VISIBLE);
			ivManeStamp.setVisibility(View.GONE);
			ivCrowdsucStamp.setImageResource(R.drawable.img_rfcg);
		}else {
			ivCrowdsucStamp.setVisibility(View.GONE);
			ivManeStamp.setVisibility(View.GONE);
		}
	}
}
