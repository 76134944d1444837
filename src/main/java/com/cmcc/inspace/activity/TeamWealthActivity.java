/*
 * Shows the team's asset total, read from the value stored under "teamAssets" in shared
 * preferences, or "0" when none is saved. The title is set in code and the back arrow finishes the
 * activity. The vote button is made invisible but keeps a click listener that only shows a toast.
 * An adapter is attached to a list view that initView has already made invisible. It reports ten
 * rows, each a newly inflated item layout whose text views are looked up but not filled.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.util.SharedPreferencesUitls;

/**
 * 团队资产
 */
public class TeamWealthActivity extends BaseActivity {

    private TextView textviewTitlename;
    private ImageView imageviewTitleback;
    /**
     * 去拉票
     */
    private TextView tvSet;

    /**
     * team资产
     */
    private TextView tvTeamWealth;
    /**
     * 目标金额
     */
    private TextView tvTargetMoney;
    /**
     * 资产列表
     */
    private ListView lvTeamWealthList;
    /**
     * 已投资金额
     */
    private TextView tvInvestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_wealth);
        initView();
        initClick();
        initData();
    }


    /**
     * 初始化view
     */
    private void initView() {
        textviewTitlename = (TextView) findViewById(R.id.textview_titlename);
        textviewTitlename.setText("团队资产");
        imageviewTitleback = (ImageView) findViewById(R.id.imageview_titleback);
        tvSet = (TextView) findViewById(R.id.tv_set);
        // INVISIBLE keeps the button's space in the title bar while hiding it.
        tvSet.setVisibility(View.INVISIBLE);
        tvSet.setText(R.string.go_support_text);
        tvTeamWealth = (TextView) findViewById(R.id.tv_team_wealth);
        // The stored string is shown as-is, with no number formatting.
        tvTeamWealth.setText(SharedPreferencesUitls.getString(this, "teamAssets", "0"));
        tvTargetMoney = (TextView) findViewById(R.id.tv_target_money);
        tvInvestCount = (TextView) findViewById(R.id.tv_invest_count);
        lvTeamWealthList = (ListView) findViewById(R.id.lv_team_wealth_list);

        lvTeamWealthList.setVisibility(View.INVISIBLE);
    }


    /**
     * 添加点击事件
     */
    private void initClick() {
        imageviewTitleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TeamWealthActivity.this, "去拉票点击", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 初始化adapter
     */
    private void initData() {
        MyListViewAdapter adapter = new MyListViewAdapter();
        lvTeamWealthList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class MyListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A fixed row count that does not depend on any data.
            return 10;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new view on every call instead of reusing the recycled view. Because no
            // parent is given, layout params on the item root are not applied.
            View inflate = View.inflate(TeamWealthActivity.this, R.layout.item_activity_team_wealth, null);
            /**
             * 资金来源
             */
            TextView tvSource = (TextView) inflate.findViewById(R.id.tv_source);
            /**
             * 时间
             */
            TextView tvTime = (TextView) inflate.findViewById(R.id.tv_time);
            /**
             * 金额
             */
            TextView tvCount = (TextView) inflate.findViewById(R.id.tv_count);

            return inflate;
        }
    }

}
