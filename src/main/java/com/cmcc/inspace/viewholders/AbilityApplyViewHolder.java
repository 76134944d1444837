/*
 * Holds the name, progress bar and time views of an item_ability_apply row.
 */
package com.cmcc.inspace.viewholders;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class AbilityApplyViewHolder extends ViewHolder {


	public TextView tvAbilityName;

	public ProgressBar progressBarAbility;

	public TextView tvAbilityTime;

	@Override
	protected void initWidgets() {
		super.initWidgets();
		// Runs from ViewHolder.inflate after the ViewFinder exists; until then these fields are
		// null.
		tvAbilityName = findViewById(R.id.tv_ability_name);
		progressBarAbility = findViewById(R.id.progress_ability);
		tvAbilityTime = findViewById(R.id.tv_ability_time);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_ability_apply;
	}
}
