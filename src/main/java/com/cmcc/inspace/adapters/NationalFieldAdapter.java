/*
 * Lists project counts per field. Each row shows a color marker, the field name, the count, its
 * share of the summed total and a trend value with an up or down arrow. updateListViewData fills
 * the data, then recomputes total, which setItemData uses as the percentage denominator.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.View;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.NationEnterStatResp;
import com.cmcc.inspace.util.FormatValueStringUtil;
import com.cmcc.inspace.viewholders.NationalFieldViewHolder;

import java.util.List;

public class NationalFieldAdapter extends CommonAdapter<NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean,NationalFieldViewHolder>{
    /**
     * Sum of getProjectNum over mDataSet, recomputed only in updateListViewData. Data added by any
     * other route leaves it stale.
     */
    public int total;
    /**
     * When true, the trend column shows "--" instead of a number, but the arrow is still chosen by
     * the trend's sign.
     */
    public boolean isAll=false;
    public NationalFieldAdapter(Context context) {
        super(context);


    }

    @Override
    protected NationalFieldViewHolder createViewHolder() {
        return new NationalFieldViewHolder();
    }
    @Override
    public void updateListViewData(List<NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean> dataSrc) {
        super.updateListViewData(dataSrc);
        // Reset before summing so repeated updates do not add onto the previous total. For
        // example, counts 3, 5 and 2 give total 10, and the first row's percentage is computed
        // from 3 and 10.
        total=0;
        for (NationEnterStatResp.ProjectStateNumListBean.ProjectStateNumDetailBean bean:mDataSet
             ) {
            total=total+bean.getProjectNum();
        }
    }

    @Override
    protected void setItemData(int position, NationalFieldViewHolder holder, View convertView) {
        // The first row's marker uses enter_orange, the second enter_green, and every later row
        // main_color.
        if (position==0){
            holder.viewField.setBackgroundColor(mContext.getResources().getColor(R.color.enter_orange));
        }else if (position==1){
            holder.viewField.setBackgroundColor(mContext.getResources().getColor(R.color.enter_green));
        }else {
            holder.viewField.setBackgroundColor(mContext.getResources().getColor(R.color.main_color));
        }
            holder.tvFieldName.setText(mDataSet.get(position).getProjectSort());
            holder.tvFieldNum.setText(""+mDataSet.get(position).getProjectNum());
            holder.tvFieldPercent.setText(FormatValueStringUtil.caculatePercent(mDataSet.get(position).getProjectNum(),total));
        if (isAll==true){
            holder.tvFieldTrendPercent.setText("--");
        }else {
            // The sign is dropped because the arrow below shows direction. A trend of -12 shows
            // "12%" next to the down arrow.
            holder.tvFieldTrendPercent.setText(Math.abs(mDataSet.get(position).getProjectTrend()) +"%");
        }

        if (mDataSet.get(position).getProjectTrend()>0){
            holder.ivImgArrow.setBackground(mContext.getResources().getDrawable(R.drawable.img_arrow_up_color));
            holder.ivImgArrow.setVisibility(View.VISIBLE);
        }else if (mDataSet.get(position).getProjectTrend()<0){
                holder.ivImgArrow.setBackground(mContext.getResources().getDrawable(R.drawable.img_arrow_down_color));
            holder.ivImgArrow.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the arrow's space in the layout when the trend is
            // zero.
            holder.ivImgArrow.setVisibility(View.INVISIBLE);
        }
    }
}
