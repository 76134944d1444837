/*
 * Binds startup-index ranking rows with the formatted index, rank number and company name.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.View;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.EnterIndexRankResp;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.viewholders.EnterRankViewHolder;

public class EnterRankAdapter extends CommonAdapter<EnterIndexRankResp.IndexRankListBean, EnterRankViewHolder> {
    public EnterRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected EnterRankViewHolder createViewHolder() {
        return new EnterRankViewHolder();
    }

    @Override
    protected void setItemData(int position, EnterRankViewHolder viewHolder, View convertView) {
        // The index is parsed as a double before formatting, so it must be numeric.
        viewHolder.tvIndexRank.setText(FormatValueStringUtil.formatDoubleString(Double.valueOf(mDataSet.get(position).getStartupIndex())) + "");
        viewHolder.tvListNumber.setText(mDataSet.get(position).getRank() + "");
        viewHolder.tvCompanyName.setText(mDataSet.get(position).getCompanyName());
        // The colour follows list position, not the rank value: the first three rows get red,
        // orange and yellow and the rest grey, which matches the rank only when the list is
        // sorted.
        if (position == 0) {
            viewHolder.tvListNumber.setTextColor(mContext.getResources().getColor(R.color.enter_red));
        } else if (position == 1) {
            viewHolder.tvListNumber.setTextColor(mContext.getResources().getColor(R.color.enter_orange));
        } else if (position == 2) {
            viewHolder.tvListNumber.setTextColor(mContext.getResources().getColor(R.color.enter_yellow));
        } else {
            viewHolder.tvListNumber.setTextColor(mContext.getResources().getColor(R.color.enter_grey));
        }
    }
}
