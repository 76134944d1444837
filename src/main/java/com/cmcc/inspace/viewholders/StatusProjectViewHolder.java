/*
 * Holds the name, sort and status views of an item_status_project row.
 */
package com.cmcc.inspace.viewholders;

import android.widget.TextView;

import com.cmcc.inspace.R;

public class StatusProjectViewHolder extends ViewHolder{

	public TextView tvProjectName;

	public TextView tvProjectSort;

	public TextView tvProjectStatus;

	@Override
	protected void initWidgets() {
		super.initWidgets();
		// Runs from ViewHolder.inflate after the ViewFinder exists; until then these fields are
		// null.
		tvProjectName = findViewById(R.id.tv_project_name);
		tvProjectSort = findViewById(R.id.tv_project_sort);
		tvProjectStatus = findViewById(R.id.tv_project_status);

	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_status_project;
	}
}
