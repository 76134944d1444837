/*
 * Fills grid cells with a project count above its project-type name, taking both from mDataSet at
 * the cell's position. The count's text color is chosen by position alone, so reordering the data
 * changes which count gets which color.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.ProjectNumResponseInfo;
import com.cmcc.inspace.viewholders.MainPageStatViewHolder;

public class MainPageGridStatAdpater extends CommonAdapter<ProjectNumResponseInfo.OurProjectNumListBean,MainPageStatViewHolder>{

    public MainPageGridStatAdpater(Context context) {
        super(context);
    }

    @Override
    protected MainPageStatViewHolder createViewHolder() {
        return new MainPageStatViewHolder();
    }

    @Override
    protected void setItemData(int position, MainPageStatViewHolder holder, View convertView) {

                // Concatenating with "" turns the count into a String, so TextView.setText shows
                // it as text rather than looking it up as a resource id.
                holder.tvStatNum.setText(""+mDataSet.get(position).getProjectNum());
                holder.tvStatName.setText(mDataSet.get(position).getProjectTypeName());
        // Positions 0 to 3 get their own color. Later positions use the main text color.
        if (position==0){
            holder.tvStatNum.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }else if (position==1){
            holder.tvStatNum.setTextColor(Color.parseColor("#FF708B"));
        }else if (position==2){
            holder.tvStatNum.setTextColor(Color.parseColor("#FFC75D"));
        }else if (position==3){
            holder.tvStatNum.setTextColor(Color.parseColor("#2EC8A2"));
        }else {
            holder.tvStatNum.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        }
    }

}
