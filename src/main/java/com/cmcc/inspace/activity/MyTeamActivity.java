/*
 * Shows the team members in a grid backed by a fixed in-memory list of eight entries, each with a
 * null icon and the same name. onCreate runs initData before initView because initView builds the
 * adapter from context and arrayList, which initData sets. The back button finishes the screen.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.TeamateBean;

import java.util.ArrayList;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener
{
	private Context context;
	private TextView textViewTitle;
	private ImageView imageViewBack;
	private GridView gridviewTeamates;
	/**
	 * Backing list read by the adapter for the count and for each cell.
	 */
	private ArrayList<TeamateBean> arrayList;


	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_team);
		// Must precede initView: otherwise context is still null when the adapter calls
		// LayoutInflater.from.
		initData();
		initView();
	}


	private void initView()
	{
		imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
		imageViewBack.setOnClickListener(this);
		textViewTitle = (TextView) findViewById(R.id.textview_titlename);
		textViewTitle.setText("我的团队");
		gridviewTeamates = (GridView) findViewById(R.id.gridview_myteamates);
		// context here was assigned in initData.
		MyTeamatesAdapter myTeamatesAdapter = new MyTeamatesAdapter(context);
		gridviewTeamates.setAdapter(myTeamatesAdapter);
	}


	private void initData()
	{
		context = this;
		arrayList = new ArrayList<>();
		// The icon argument is null for every entry, and fillData never reads it.
		TeamateBean teamateBean1 = new TeamateBean(null, "小明");
		TeamateBean teamateBean2 = new TeamateBean(null, "小明");
		TeamateBean teamateBean3 = new TeamateBean(null, "小明");
		TeamateBean teamateBean4 = new TeamateBean(null, "小明");
		TeamateBean teamateBean5 = new TeamateBean(null, "小明");
		TeamateBean teamateBean6 = new TeamateBean(null, "小明");
		TeamateBean teamateBean7 = new TeamateBean(null, "小明");
		TeamateBean teamateBean8 = new TeamateBean(null, "小明");
		arrayList.add(teamateBean1);
		arrayList.add(teamateBean2);
		arrayList.add(teamateBean3);
		arrayList.add(teamateBean4);
		arrayList.add(teamateBean5);
		arrayList.add(teamateBean6);
		arrayList.add(teamateBean7);
		arrayList.add(teamateBean8);
	}


	@Override public void onClick(View v)
	{
		// Only the back button is registered with this listener.
		switch (v.getId())
		{
			case R.id.imageview_titleback:
				//返回按钮
				finish();
				break;
		}
	}


	class MyTeamatesAdapter extends BaseAdapter
	{
		public LayoutInflater inflater;


		public MyTeamatesAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}


		@Override public int getCount()
		{
			return arrayList.size();
		}


		@Override public Object getItem(int position)
		{
			return arrayList.get(position);
		}


		@Override public long getItemId(int position)
		{
			return position;
		}


		@Override public View getView(int position, View convertView, ViewGroup parent)
		{
			MyHolder myHolder;
			// A new cell gets a holder stored in its tag; a recycled cell reuses that holder, and
			// only the name is rebound.
			if (convertView == null)
			{
				myHolder = new MyHolder();
				convertView = inflater.inflate(R.layout.item_my_teamate, parent, false);
				myHolder.bindView(convertView);
				myHolder.fillData(arrayList.get(position), convertView);
				convertView.setTag(myHolder);
			}
			else
			{
				myHolder = (MyHolder) convertView.getTag();
				myHolder.fillData(arrayList.get(position), convertView);
			}
			return convertView;
		}
	}


	class MyHolder
	{
		private ImageView imageviewTeamate;
		private TextView  textviewTeamate;


		void bindView(View view)
		{
			// The icon view is bound but never set, so cells show whatever image the layout
			// provides.
			imageviewTeamate = (ImageView) view.findViewById(R.id.imgeview_teamate_icon);
			textviewTeamate = (TextView) view.findViewById(R.id.textview_teamate_name);
		}


		void fillData(TeamateBean teamateBean, View convertView)
		{
			textviewTeamate.setText(teamateBean.getTeamateName());
		}
	}
}
