/*
 * Base RecyclerView adapter that keeps items in one ArrayList, which subclasses read through
 * mDataSet while binding. Each mutator changes that list and then calls notifyDataSetChanged for a
 * full refresh. The exception is addDatasOnly, which leaves notifying to the caller. getDataSource
 * returns the live list, so changes made through it are not announced either.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cmcc.inspace.util.LogUtils;
import com.umeng.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyleViewCommonAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected Context mContext = null;
    /**
     * Final, so the list object is never replaced; updateListViewData clears and refills this same
     * instance.
     */
    protected final List<T> mDataSet = new ArrayList<T>();

    public RecyleViewCommonAdapter(Context context) {
        this.mContext = context;
    }

    /***
     * 返回适配器中数据项个数
     *
     * @return 适配器中数据项个数
     */
    public int getCount() {
        return mDataSet.size();
    }


    /**
     * 获取position对应的数据项
     *
     * @param position 数据项的位置
     * @return 对应位置的数据项。如果position超出范围，则会抛出IndexOutOfBoundsException
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }


    /**
     * 获取position对应的数据项id
     *
     * @param position 数据项的位置
     * @return 对应位置的id
     */
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it, as addToFirst does.
        return position;
    }

    /**
     * 在列表头部增加一个数据项。
     *
     * @param item 待添加的数据项
     */
    public void addToFirst(T item) {
        mDataSet.add(0, item);
        notifyDataSetChanged();
    }

    public void deletePosition(int pos) {
        // ArrayList.remove(int) throws IndexOutOfBoundsException for a position outside 0 to
        // size-1, before any notification is sent.
        mDataSet.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * 批量增加数据项。
     *
     * @param items 待添加的数据项
     */
    public void addToFirst(List<T> items) {
        // Inserts the items at the head of the list, before the existing ones.
        mDataSet.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * 删除一个数据项
     *
     * @param item 待删除的数据项
     */
    public void removeItem(T item) {
        if (item != null) {
            // remove(Object) uses equals and removes only the first match. The adapter is notified
            // even if nothing matched.
            mDataSet.remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据项集合，一般用于遍历集合。
     *
     * @return 数据项集合
     */
    public List<T> getDataSource() {
        return mDataSet;
    }

    /**
     * 更新列表项数据。
     *
     * @param dataSrc 新List
     */
    public void updateListViewData(List<T> dataSrc) {
        // Clearing first means the adapter ends up empty whenever CommonUtils.isListEmpty reports
        // dataSrc as empty. It is still notified in that case.
        mDataSet.clear();

        if (!CommonUtils.isListEmpty(dataSrc)) {
            mDataSet.addAll(dataSrc);
            LogUtils.d("", "updating listview");
            LogUtils.d("", "updated listview");
        }

        notifyDataSetChanged();
    }


    /**
     * 添加数据
     */
    public void addData(T data) {
        // A null item is ignored and sends no notification.
        if (data != null) {
            mDataSet.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void addData(List<T> data) {
        if (!CommonUtils.isListEmpty(data)) {
            mDataSet.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds without notifying, so the caller must call notifyDataSetChanged afterwards.
     * ArrayList.addAll throws a NullPointerException for a null list.
     */
    public void addDatasOnly(List<T> data) {
        mDataSet.addAll(data);
    }

}
