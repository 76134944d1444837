/*
 * Binds ability-usage rows, showing each entry's name and use count.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.View;

import com.cmcc.inspace.bean.response.NationEnterStatResp;
import com.cmcc.inspace.viewholders.AbilityApplyViewHolder;

public class AbilityApplyAdapter extends CommonAdapter<NationEnterStatResp.FuncRequestListBean, AbilityApplyViewHolder> {
    public AbilityApplyAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbilityApplyViewHolder createViewHolder() {
        return new AbilityApplyViewHolder();
    }

    @Override
    protected void setItemData(int position, AbilityApplyViewHolder viewHolder, View convertView) {
        viewHolder.tvAbilityName.setText(mDataSet.get(position).getFuncName());
        viewHolder.tvAbilityTime.setText(mDataSet.get(position).getFuncNum()+"次");
        // The count serves both as "N次" text and as the progress value, so the bar's maximum, set
        // in the layout, caps how full it gets.
        viewHolder.progressBarAbility.setProgress(mDataSet.get(position).getFuncNum());
    }
}
