/*
 * Shows project states as a row of selectable RecyclerView items, each labelled with the state's
 * name, a space and its count. The adapter itself is the click listener for every item view,
 * registered in onCreateViewHolder. onBindViewHolder stores the bound position in the view's tag,
 * and onClick reads it back to pass to the OnItemClickListener. Highlighting follows the public
 * currentPostion field.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.NationEnterStatResp;
import com.cmcc.inspace.viewholders.ProjectStateViewHolder;

public class NationProjectStateApdater extends RecyleViewCommonAdapter<NationEnterStatResp.ProjectStateNumListBean, ProjectStateViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;
    /**
     * Selection is applied only inside onBindViewHolder. After changing this value, callers must
     * trigger a rebind, such as notifyDataSetChanged, for the highlight to move.
     */
    public int currentPostion=0;

    public NationProjectStateApdater(Context context) {
        super(context);
    }

    @Override
    public ProjectStateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_project_state, parent, false);
        ProjectStateViewHolder  vh = new ProjectStateViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProjectStateViewHolder holder, int position) {
        holder.tvProjectState.setText(mDataSet.get(position).getProjectStateName()+" "+mDataSet.get(position).getProjectStateNum());
        // Only the item at position 3 hides its divider line; with four states this is the last
        // item, and any items after it show a divider.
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
        // The position is boxed into an Integer tag and unboxed by the (int) cast in onClick. The
        // tag is refreshed on every bind, so recycled views report their current position.
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    @Override
    public int getItemCount() {
        // Delegates to the base class count, which is the size of mDataSet.
        return getCount();
    }

    @Override
    public void onClick(View v) {

        if (onItemClickListener != null)
            //注意这里使用getTag方法获取数据
            onItemClickListener.onItemClick(v,(int)v.getTag());
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
