/*
 * Displays one notice whose title, content and date arrive as string extras on the starting
 * Intent. initData copies the extras into fields, and initView writes those fields into the text
 * views. For that reason initData must run before initView. If the order were swapped, the views
 * would receive the still-null fields and show no text. The title bar's back arrow closes the
 * screen.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

/**
 * 信息详情
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private String noticeTitle;
	private String noticeContent;
	private String noticeDate;
	private ImageView imageViewBack;
	private TextView textViewTitle;
	private TextView textViewNoticeTitle;
	private TextView textViewNoticeFrom;
	private TextView textViewNoticeContent;
	private TextView textViewDateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
		// Runs first so that the fields initView reads are already filled.
		initData();
		initView();

	}

	private void initView() {
		imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
		imageViewBack.setOnClickListener(this);
		textViewTitle = (TextView) findViewById(R.id.textview_titlename);
		textViewTitle.setText("消息详情");
		textViewNoticeTitle = (TextView) findViewById(R.id.tv_notice_title);
		textViewNoticeFrom = (TextView) findViewById(R.id.tv_notice_from);
		textViewNoticeContent = (TextView) findViewById(R.id.tv_notice_content);
		textViewDateTime = (TextView) findViewById(R.id.tv_date_time);
		textViewNoticeTitle.setText(noticeTitle);
		textViewNoticeContent.setText(noticeContent);
		textViewDateTime.setText(noticeDate);
	}

	private void initData() {
		context = this;
		noticeTitle = getIntent().getStringExtra("noticeTitle");
		noticeContent = getIntent().getStringExtra("noticeContent");
		noticeDate = getIntent().getStringExtra("noticeDate");
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener; any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.imageview_titleback:
			finish();
			break;

		default:
			break;
		}
	}
}
