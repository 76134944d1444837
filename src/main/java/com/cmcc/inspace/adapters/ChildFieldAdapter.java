/*
 * Binds ranked child-field rows with count, share of the whole list, and trend arrow and
 * percentage.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.View;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.NationEnterStatResp;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.viewholders.ChildFieldViewHolder;

public class ChildFieldAdapter extends CommonAdapter<NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean.ProjectChildBean, ChildFieldViewHolder> {
    /**
     * When true, the trend text shows "--" instead of a percentage.
     */
    public boolean isAll = false;

    public ChildFieldAdapter(Context context) {
        super(context);
    }

    @Override
    protected ChildFieldViewHolder createViewHolder() {
        return new ChildFieldViewHolder();
    }

    @Override
    protected void setItemData(int position, ChildFieldViewHolder viewHolder, View convertView) {
        // The total is summed over the whole data set for every row bound. For counts 3 and 1, the
        // total is 4 and row 0 gets caculatePercent(3, 4).
        int totalNum = 0;
        for (NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean.ProjectChildBean child : mDataSet) {
            totalNum += child.getProjectChildNum();
        }
        // The rank is the 1-based list position, so the data set must already be sorted.
        viewHolder.tvFieldRank.setText(position + 1 + "");
        viewHolder.tvFieldNum.setText(mDataSet.get(position).getProjectChildNum() + "");
        viewHolder.tvFieldName.setText(mDataSet.get(position).getProjectChildSort());
        if (!isAll)
            viewHolder.tvFieldTrendPercent.setText(Math.abs(mDataSet.get(position).getProjectChildTrend()) + "%");
        else {
            viewHolder.tvFieldTrendPercent.setText("--");
        }
        viewHolder.tvFieldPercent.setText(FormatValueStringUtil.caculatePercent(mDataSet.get(position).getProjectChildNum(), totalNum));
        if (mDataSet.get(position).getProjectChildTrend() > 0) {
            viewHolder.ivImgArrow.setBackground(mContext.getResources().getDrawable(R.drawable.img_arrow_up_color));
            viewHolder.ivImgArrow.setVisibility(View.VISIBLE);
        } else if (mDataSet.get(position).getProjectChildTrend() < 0) {
            viewHolder.ivImgArrow.setBackground(mContext.getResources().getDrawable(R.drawable.img_arrow_down_color));
            viewHolder.ivImgArrow.setVisibility(View.VISIBLE);
        } else {
            // A zero trend hides the arrow but keeps its space, and "-" overrides both the
            // percentage and the "--" of isAll.
            viewHolder.ivImgArrow.setVisibility(View.INVISIBLE);
            viewHolder.tvFieldTrendPercent.setText("-");
        }
    }
}
