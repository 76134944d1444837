/*
 * Holds the name and number views of an item_souye_stat row.
 */
package com.cmcc.inspace.viewholders;

import android.widget.TextView;

import com.cmcc.inspace.R;

public class MainPageStatViewHolder extends ViewHolder {

	public TextView tvStatName;

	public TextView tvStatNum;

	@Override
	protected void initWidgets() {
		super.initWidgets();
		//初始化布局控件
		tvStatName = findViewById(R.id.tv_stat_name);
		tvStatNum = findViewById(R.id.tv_stat_num);
	}

	@Override
	protected int getItemLayout() {
		//设置item布局文件
		return R.layout.item_souye_stat;
	}
}
