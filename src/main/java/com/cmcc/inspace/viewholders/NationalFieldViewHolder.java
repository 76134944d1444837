/*
 * Holds the marker view, name, count, percent, trend text and arrow image of an
 * item_national_field row.
 */
package com.cmcc.inspace.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class NationalFieldViewHolder extends ViewHolder{

	public View viewField;

	public TextView tvFieldName;

	public TextView tvFieldNum;

	public TextView tvFieldPercent;

	public TextView tvFieldTrendPercent;

	public ImageView ivImgArrow;

	@Override
	protected void initWidgets() {
		super.initWidgets();
		//初始化布局控件
		viewField = findViewById(R.id.view_field);
		tvFieldName = findViewById(R.id.tv_field_name);
		tvFieldNum = findViewById(R.id.tv_field_num);
		tvFieldPercent = findViewById(R.id.tv_field_percent);
		tvFieldTrendPercent = findViewById(R.id.tv_field_trend);
		ivImgArrow = findViewById(R.id.iv_img_arrow);
	}

	@Override
	protected int getItemLayout() {
		//设置item布局文件
		return R.layout.item_national_field;
	}
}
