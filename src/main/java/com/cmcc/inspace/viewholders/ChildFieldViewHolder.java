/*
 * Holds the rank, name, count, percent, trend text and arrow image of an item_child_field_rank
 * row.
 */
package com.cmcc.inspace.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class ChildFieldViewHolder extends ViewHolder{

	public TextView tvFieldRank;

	public TextView tvFieldName;

	public TextView tvFieldNum;

	public TextView tvFieldPercent;

	public TextView tvFieldTrendPercent;

	public ImageView ivImgArrow;

	@Override
	protected void initWidgets() {
		super.initWidgets();
		// Called by ViewHolder.inflate once the layout is inflated, so the fields stay null until
		// an item has been inflated.
		tvFieldRank = findViewById(R.id.tv_field_rank);
		tvFieldName = findViewById(R.id.tv_field_name);
		tvFieldNum = findViewById(R.id.tv_field_num);
		tvFieldPercent = findViewById(R.id.tv_field_percent);
		tvFieldTrendPercent = findViewById(R.id.tv_field_trend);
		ivImgArrow = findViewById(R.id.iv_img_arrow);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_child_field_rank;
	}
}
