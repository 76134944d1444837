/*
 * Holds the name, number and description views of an item_index_instruction row.
 */
package com.cmcc.inspace.viewholders;

import android.widget.TextView;

import com.cmcc.inspace.R;

public class IndexInstructionViewHolder extends ViewHolder {

	public TextView tvIndexName;

	public TextView tvIndexNumber;

	public TextView tvIndexDesc;

	@Override
	protected void initWidgets() {
		super.initWidgets();
		//初始化布局控件
		tvIndexName = findViewById(R.id.tv_index_name);
		tvIndexNumber = findViewById(R.id.tv_index_number);
		tvIndexDesc = findViewById(R.id.tv_index_desc);
	}

	@Override
	protected int getItemLayout() {
		//设置item布局文件
		return R.layout.item_index_instruction;
	}
}
