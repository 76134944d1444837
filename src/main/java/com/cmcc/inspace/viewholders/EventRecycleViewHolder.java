/*
 * Holds the icon and content text of an event row for a RecyclerView adapter.
 */
package com.cmcc.inspace.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class EventRecycleViewHolder extends RecyclerView.ViewHolder {

	public ImageView ivEventIcon;

	public TextView tvEventConent;

	public EventRecycleViewHolder(View itemView) {
		super(itemView);
		// Views are looked up once here, so binding later reuses them without searching again.
		ivEventIcon = itemView.findViewById(R.id.iv_event_icon);
		tvEventConent = itemView.findViewById(R.id.tv_event_content);
	}
}
