package com.cmcc.inspace.adapters;

import android.content.Context;

import com.cmcc.inspace.viewholders.ViewHolder;
import com.umeng.utils.CommonUtils;

import java.util.List;

/**
 * A CommonAdapter whose rows can also be added and removed one at a time, as comments are.
 */
public abstract class InspaceCommonAdapter<T, H extends ViewHolder> extends CommonAdapter<T, H> {

    public InspaceCommonAdapter(Context context) {
        super(context);
    }

    public void addToFirst(T item) {
        mDataSet.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        if (item != null) {
            mDataSet.remove(item);
            notifyDataSetChanged();
        }
    }

    /** Appends data after the rows already there. */
    public void addData(List<T> data) {
        if (!CommonUtils.isListEmpty(data)) {
            mDataSet.addAll(data);
            notifyDataSetChanged();
        }
    }
}
