/*
 * Shows a score screen titled 晒一晒. The index value and its description come from the launching
 * Intent, and the company name comes from stored preferences. The share button snapshots the score
 * panel into a bitmap for the share dialog. onCreate binds the views and click handlers, onClick
 * either shares or finishes, and onDestroy releases the snapshot kept in btp.
 */
package com.cmcc.inspace.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.util.SharedPreferencesUitls;

public class ShowIndexActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvProCompany;
	
	private TextView tvIndext;
	private TextView tvIndexDesc;
	
	/**
	 * These initial values are always replaced in onCreate, by the Intent extras or by the null
	 * fallbacks, so 再接再厉 is never displayed.
	 */
	private String index="0";
	private String indexDes="再接再厉";
	
	private ImageView ivShare;
	private LinearLayout llIndexBack;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_index);
		ivBack=(ImageView)findViewById(R.id.imageview_titleback);
		tvTitle=(TextView)findViewById(R.id.textview_titlename);
		tvProCompany=(TextView)findViewById(R.id.tv_pro_company);

		tvIndext=(TextView)findViewById(R.id.tv_index);
		tvIndexDesc=(TextView)findViewById(R.id.tv_enter_desc);

		//获取传过来的index和indexDes值
		index=getIntent().getStringExtra("index");
		indexDes=getIntent().getStringExtra("indexDes");
		// Missing extras fall back to 0 for the index and to an empty description, so setText
		// never receives null.
		if(index==null){ index="0"; }
		if(indexDes==null){ indexDes=""; }
					
		tvTitle.setText("晒一晒");
		tvIndext.setText(index);
		tvIndexDesc.setText(indexDes);
		String company= SharedPreferencesUitls.getString(this, "company", "");
		tvProCompany.setText(company);
		
		ivShare=(ImageView)findViewById(R.id.iv_right);
		llIndexBack=(LinearLayout)findViewById(R.id.ll_index_background);

		ivShare.setBackground(getResources().getDrawable(R.drawable.img_share));
		ivShare.setVisibility(View.VISIBLE);

		ivShare.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}
	private Bitmap btp;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_right:
				// The panel is rendered through its drawing cache, so the shared image shows the
				// score layout as it looks on screen; the bitmap is kept in btp so onDestroy can
				// recycle it.
				llIndexBack.setDrawingCacheEnabled(true);
				llIndexBack.buildDrawingCache();
				btp = llIndexBack.getDrawingCache();
				ShareDialog.show(this,btp);
				break;
			case R.id.imageview_titleback:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Skipped when the user never shared, or when the bitmap is already recycled.
		if (btp != null && !btp.isRecycled())
		{
			btp.recycle();
			btp = null;
		}
	}
}
