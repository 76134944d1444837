/*
 * Shows a fixed prize list in a ListView of seven rows. Row 0 is a header layout and row 6 is a
 * footer layout. Rows 1 to 5 each show one prize, taken from three parallel arrays of rank,
 * description and picture. The title bar gets a custom background color, and the back arrow closes
 * the screen.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class PrizeListActivity extends BaseActivity {

    private TextView textViewTitleName;
    private ImageView imageViewTitleBack;
    private RelativeLayout relativelayoutHeader;
    private ListView lvPrizeList;

    /**
     * These three arrays are parallel: entry i of each describes the same prize and is shown in
     * list row i + 1.
     */
    private String[] title = {"一等奖", "二等奖", "三等奖", "四等奖", "五等奖"};
    private String[] content = {"imac(3名)", "新版iphone(10名)", "中国移动品牌手机(30名)", "政企产品大礼包(50名)", "儿童智能手表(100名)"};
    private int[] image = {R.drawable.img_prize1, R.drawable.img_prize2, R.drawable.img_prize3, R.drawable.img_prize4, R.drawable.img_prize5};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_list);

        initView();
        initClick();
        initData();
    }

    private void initView() {
        // 初始化标题栏
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("奖品列表");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        relativelayoutHeader = (RelativeLayout) findViewById(R.id.relativelayout_header);
        // Gives this screen's title bar its own background color.
        relativelayoutHeader.setBackgroundColor(getResources().getColor(R.color.richlist_head_bg_color));

        lvPrizeList = (ListView) findViewById(R.id.lv_prize_list);
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        MyListViewAdapter myListViewAdapter = new MyListViewAdapter();
        lvPrizeList.setAdapter(myListViewAdapter);
        myListViewAdapter.notifyDataSetChanged();

    }

    class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Seven rows are one header, five prizes and one footer. This count must stay equal to
            // the array length plus two, or the prize rows will index past the arrays.
            return 7;
        }

        @Override
        public Object getItem(int position) {
            // No separate item objects exist; the row position stands in as both the item and its
            // id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            // convertView is never reused, and every row is inflated anew because rows use three
            // different layouts.
            if (position == 0) {
                view = View.inflate(PrizeListActivity.this, R.layout.prize_list_header, null);
            } else if (position == getCount() - 1) {
                view = View.inflate(PrizeListActivity.this, R.layout.item_prize_bottom, null);
            } else {
                view = View.inflate(PrizeListActivity.this, R.layout.item_prize_list, null);
                TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                TextView tv_mingci = (TextView) view.findViewById(R.id.tv_mingci);

                ImageView iv_prize = (ImageView) view.findViewById(R.id.iv_prize);

                // The header occupies position 0, so one is subtracted. Position 1 reads index 0
                // (一等奖, imac(3名), img_prize1), and position 5 reads index 4.
                tv_number.setText(title[position - 1]);
                tv_mingci.setText(content[position - 1]);
                iv_prize.setImageResource(image[position - 1]);
            }

            return view;

        }
    }
}
