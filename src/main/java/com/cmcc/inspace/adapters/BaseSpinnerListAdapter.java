/*
 * Backs a popup list of plain values, rendering each as text and colouring one chosen row green.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.inspace.R;

import java.util.ArrayList;

public class BaseSpinnerListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList list;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public BaseSpinnerListAdapter(Context mContext, ArrayList list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the list element; callers read values from their own list.
        return position;
    }

    /**
     * Does not refresh the list; the new highlight appears only after notifyDataSetChanged or a
     * redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag, so the row is inflated and
        // searched only once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_popupwindow_base_item, null);
            holder.textview = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String concatenation lets any element type show, and a null element shows as "null".
        holder.textview.setText("" + list.get(position));
        if (selectedPosition == position) {
            holder.textview.setTextColor(mContext.getResources().getColor(R.color.select_shape_color_green));
        } else {
            holder.textview.setTextColor(mContext.getResources().getColor(R.color.default_text_color_black));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView textview;
    }

}
