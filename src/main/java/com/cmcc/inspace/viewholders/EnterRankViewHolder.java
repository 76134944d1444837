/*
 * Holds the list number, company name and index rank views of an item_enter_index_rank row.
 */
package com.cmcc.inspace.viewholders;

import android.widget.TextView;

import com.cmcc.inspace.R;

public class EnterRankViewHolder extends ViewHolder{

	public TextView tvListNumber;

	public TextView tvCompanyName;

	public TextView tvIndexRank;
	@Override
	protected void initWidgets() {
		super.initWidgets();
		//初始化布局控件
		tvListNumber = findViewById(R.id.tv_list_number);
		tvCompanyName = findViewById(R.id.tv_company_name);
		tvIndexRank = findViewById(R.id.tv_index_rank);
	}

	@Override
	protected int getItemLayout() {
		//设置item布局文件
		return R.layout.item_enter_index_rank;
	}
}
