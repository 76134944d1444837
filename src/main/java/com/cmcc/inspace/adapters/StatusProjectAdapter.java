/*
 * Fills each list row with the project's name, status name and sort value, read from mDataSet at
 * the row's position.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.View;

import com.cmcc.inspace.bean.response.ComProjectListResp;
import com.cmcc.inspace.viewholders.StatusProjectViewHolder;

public class StatusProjectAdapter extends CommonAdapter<ComProjectListResp.ProjectListBean,StatusProjectViewHolder> {
    public StatusProjectAdapter(Context context) {
        super(context);
    }
    @Override
    protected StatusProjectViewHolder createViewHolder() {
        return new StatusProjectViewHolder();
    }

    @Override
    protected void setItemData(int position, StatusProjectViewHolder holder, View convertView) {
        // The three getters are passed straight to setText, so the bean should return text for
        // each field.
        holder.tvProjectName.setText(mDataSet.get(position).getProjectName());
        holder.tvProjectStatus.setText(mDataSet.get(position).getProjectStatusName());
        holder.tvProjectSort.setText(mDataSet.get(position).getProjectSort());
    }

}
