/*
 * Binds index description rows with name, point value and detail text.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.View;

import com.cmcc.inspace.bean.response.IndexInstructionResp;
import com.cmcc.inspace.viewholders.IndexInstructionViewHolder;

public class IndexInstructionAdapter extends CommonAdapter<IndexInstructionResp.ItemIndexBean, IndexInstructionViewHolder> {
    public IndexInstructionAdapter(Context context) {
        super(context);
    }

    @Override
    protected IndexInstructionViewHolder createViewHolder() {
        return new IndexInstructionViewHolder();
    }

    @Override
    protected void setItemData(int position, IndexInstructionViewHolder viewHolder, View convertView) {
        viewHolder.tvIndexName.setText(mDataSet.get(position).getName());
        viewHolder.tvIndexNumber.setText(mDataSet.get(position).getPoint() + "");
        // Each comma in the detail becomes a line break, so "a,b" shows as two lines.
        viewHolder.tvIndexDesc.setText(mDataSet.get(position).getDetail().replaceAll(",", "\n"));
    }
}
