/*
 * Shows company project states as RecyclerView items labelled with the name, a space and the
 * count, highlighting the item at currentPostion. The adapter registers itself as each item view's
 * click listener when the holder is created. Each bind stores the position as the view's tag, and
 * onClick forwards that tag to the OnItemClickListener if one is set.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.ComProjectStatNumRep;
import com.cmcc.inspace.viewholders.ProjectStateViewHolder;

public class ProjectStateAdapter extends RecyleViewCommonAdapter<ComProjectStatNumRep.ProjectStateNumListBean, ProjectStateViewHolder> implements View.OnClickListener{
    private OnItemClickListener onItemClickListener;
    /**
     * Read only in onBindViewHolder, so a change appears only after the adapter is told to rebind
     * its items.
     */
    public int currentPostion=0;
    public ProjectStateAdapter(Context context) {
        super(context);
    }

    @Override
    public ProjectStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_project_state, parent, false);
        v.setOnClickListener(this);
        ProjectStateViewHolder vh = new ProjectStateViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProjectStateViewHolder holder, int position) {
        holder.tvProjectState.setText(mDataSet.get(position).getProjectStateName()+" "+ mDataSet.get(position).getProjectStateNum());
        // The divider is hidden at position 3 alone, which is the last item when there are exactly
        // four states.
        if (position==3){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        if (position==currentPostion){
            holder.tvProjectState.setSelected(true);
        }else {
            holder.tvProjectState.setSelected(false);
        }
        // onClick reads this tag with an (int) cast. Because it is rewritten on every bind, a
        // recycled view reports the position it currently shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The item count is the base class getCount, the size of mDataSet.
        return getCount();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null)
            //注意这里使用getTag方法获取数据
            onItemClickListener.onItemClick(v,(int)v.getTag());
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
