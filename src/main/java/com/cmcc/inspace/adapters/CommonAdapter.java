package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cmcc.inspace.viewholders.ViewHolder;
import com.umeng.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter over a list of T. Each row's view comes from a holder H made by
 * createViewHolder, is reused through the view's tag, and is filled by setItemData.
 */
public abstract class CommonAdapter<T, H extends ViewHolder> extends BaseAdapter {

    protected Context mContext;
    /** Never replaced, only cleared and refilled, so getDataSource always returns this list. */
    protected final List<T> mDataSet = new ArrayList<T>();

    public CommonAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract H createViewHolder();

    protected abstract void setItemData(int position, H holder, View convertView);

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            holder = createViewHolder();
            // inflate stores the holder as the view's tag.
            convertView = holder.inflate(mContext, parent, false);
        } else {
            holder = (H) convertView.getTag();
        }
        setItemData(position, holder, convertView);
        return convertView;
    }

    /** The live list; changes made through it are not announced to the list view. */
    public List<T> getDataSource() {
        return mDataSet;
    }

    /** Replaces the rows with dataSrc; null or empty leaves the adapter empty. */
    public void updateListViewData(List<T> dataSrc) {
        mDataSet.clear();
        if (!CommonUtils.isListEmpty(dataSrc)) {
            mDataSet.addAll(dataSrc);
        }
        notifyDataSetChanged();
    }
}
