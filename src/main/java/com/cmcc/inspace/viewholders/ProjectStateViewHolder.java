/*
 * Holds a project state's text and its connecting line view for a RecyclerView adapter.
 */
package com.cmcc.inspace.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class ProjectStateViewHolder extends RecyclerView.ViewHolder{

	public TextView tvProjectState;

	public View viewLine;

	public ProjectStateViewHolder(View itemView) {
		super(itemView);
		// Looked up once when the holder is created and reused on every bind.
		tvProjectState = itemView.findViewById(R.id.tv_project_state);
		viewLine = itemView.findViewById(R.id.project_state_line);
	}
}
