/*
 * Shows maker spaces as RecyclerView items, each with an icon loaded by ImageLoader, a name and a
 * location. Tapping an item starts MakerSpaceActivity. The Intent carries the item's position,
 * key, name and content URL as extras, read from mDataSet when the tap happens.
 */
package com.cmcc.inspace.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.ChaungkeSpaceGuideResponseInfo;
import com.cmcc.inspace.makerspace.MakerSpaceActivity;
import com.cmcc.inspace.viewholders.XspaceGridViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class XspaceGridViewAdapter extends RecyleViewCommonAdapter<ChaungkeSpaceGuideResponseInfo.SpaceListBean,XspaceGridViewHolder>{
    public XspaceGridViewAdapter(Context context) {
        super(context);
    }
    @Override
    public XspaceGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike the project-state adapters, no click listener is set here; onBindViewHolder
        // attaches one to each item view.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.item_xspace_entries, parent, false);
        XspaceGridViewHolder vh = new XspaceGridViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(XspaceGridViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage(mDataSet.get(position).getSpaceIconUrl(),holder.ivXspacePic, Constants.DISPLAY_IMAGE_OPTIONS);
        holder.tvXspaceContent.setText(mDataSet.get(position).getSpaceName());
        holder.tvXspaceLoc.setText(mDataSet.get(position).getSpaceLoc());
        // The listener is replaced on every bind, so the position it captures belongs to the item
        // currently shown in this view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,  MakerSpaceActivity.class);
                // If reading the bean throws, for example an index out of range after the list
                // shrank, the trace is printed. The activity is still started with whatever extras
                // were added before the failure.
                try {

                    // The receiving activity gets these values under the exact keys spacePosition,
                    // spaceKey, spaceName and spaceContentUrl.
                    intent.putExtra("spacePosition", position);
                    intent.putExtra("spaceKey", mDataSet.get(position).getSpaceKey());
                    intent.putExtra("spaceName", mDataSet.get(position).getSpaceName());
                    intent.putExtra("spaceContentUrl",mDataSet.get(position).getSpaceContentUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the size of mDataSet, taken from the base getCount.
        return getCount();
    }


}
