/*
 * Holds the avatar, optional image, text, user name, time, more button and comment-entry views of
 * an item_msg_comment row. The lookups use the umeng RoundImageView and SquareImageView widgets.
 */
package com.cmcc.inspace.viewholders;

import android.view.View;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.umeng.common.ui.widgets.RoundImageView;
import com.umeng.common.ui.widgets.SquareImageView;

public  class InspaceCommentViewHolder extends ViewHolder{

	public RoundImageView userHeaderImageView;
	public SquareImageView mImg;
	public TextView contentTextView;
	public TextView userNameTextView;
	public TextView publishTimeTextView;
	public View moreBtn;
	public View mCommentView;
	/**
	 * 初始化ViewHolder中的组件
	 */
	@Override
	protected void initWidgets() {
		super.initWidgets();
		// Each cast throws ClassCastException if the layout gives that id a different view type.
		// moreBtn and mCommentView are kept as plain View, so only the View API is used on them.
		contentTextView = (TextView) findViewById(R.id.umeng_comm_msg_comment_content);
		userHeaderImageView = (RoundImageView) findViewById(R.id.umeng_comm_msg_comment_header);
		userNameTextView = (TextView) findViewById(R.id.umeng_comm_comment_name);
		publishTimeTextView = (TextView) findViewById(R.id.umeng_comm_comment_time_tv);
		moreBtn = findViewById(R.id.umeng_comm_msg_comment_more);
		mCommentView = findViewById(R.id.umeng_comm_msg_comment_comment_tv);
		mImg = (SquareImageView) findViewById(R.id.uemng_comm_comment_img);


	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_msg_comment;
	}

}
