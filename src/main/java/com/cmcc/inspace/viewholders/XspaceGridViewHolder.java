/*
 * Holds the picture, content text and location text of a grid cell for a RecyclerView adapter.
 */
package com.cmcc.inspace.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class XspaceGridViewHolder extends RecyclerView.ViewHolder {

	public ImageView ivXspacePic;

	public TextView tvXspaceContent;

	public TextView tvXspaceLoc;

	public XspaceGridViewHolder(View itemView) {
		super(itemView);
		// Looked up once here, so every bind reuses the same view references.
		ivXspacePic = itemView.findViewById(R.id.iv_xspace_pic);
		tvXspaceContent = itemView.findViewById(R.id.tv_xspace_content);
		tvXspaceLoc = itemView.findViewById(R.id.tv_xspace_loc);
	}
}
