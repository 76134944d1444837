/*
 * Shows a fixed, scrollable description of the space in one ListView: three titled text sections,
 * each followed by its photos. initData builds thirteen IncubatorBean entries in display order and
 * only then attaches IncubatorAdapter, which reads the shared incubatorBeans list. The adapter
 * reports two row types from each bean's type field and inflates either a text row or an image
 * row, caching its views in IncubatorTextHolder or IncubatorImgHolder. The title bar's back image
 * closes the screen.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.R;

import java.util.ArrayList;


public class IncubatorActivity extends BaseActivity {
    /**
     * Row type values that also serve as view-type indexes, so they must stay 0 and 1 to fit the 2
     * returned by getViewTypeCount.
     */
    private final int typeText = 0;
    private final int typeImg = 1;
    private ImageView imageViewTitleBack;
    private TextView textViewTitleName;
    private ListView listViewIncubator;
    private IncubatorBean incubatorBean1;
    private IncubatorBean incubatorBean2;
    private IncubatorBean incubatorBean3;
    private IncubatorBean incubatorBean4;
    private IncubatorBean incubatorBean5;
    private IncubatorBean incubatorBean6;
    private IncubatorBean incubatorBean7;
    private IncubatorBean incubatorBean8;
    private IncubatorBean incubatorBean9;
    private IncubatorBean incubatorBean10;
    private IncubatorBean incubatorBean11;
    private IncubatorBean incubatorBean12;
    private IncubatorBean incubatorBean13;
    /**
     * Rows in display order; filled once in initData and read by every adapter call.
     */
    private ArrayList<IncubatorBean> incubatorBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incubator);
        initView();
        initClick();
        initData();
    }

    private void initView() {
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("空间风采");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        listViewIncubator = (ListView) findViewById(R.id.listview_incubator);
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncubatorActivity.this.finish();
            }
        });
    }

    private void initData() {
        // Text rows pass imgId 0, which IncubatorTextHolder never reads.
        incubatorBean1 = new IncubatorBean("开放办公区", typeText, "大型办公大厅，共设置100-150个办公卡位；\n每期可容纳创业人员100-150人，为其提供基础的办公空间，同时提供、共享办公桌椅、空调。", 0);
        // Image rows pass an empty title and content; IncubatorImgHolder only draws imgId.
        incubatorBean2 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_one);
        incubatorBean3 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_seven);
        incubatorBean4 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_eight);
        incubatorBean5 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_nine);
        incubatorBean6 = new IncubatorBean("创意空间", typeText, "具备路演功能100平米的封闭式空间；\n完备幕布，投影体系；\n活动桌椅、展板，方便创业者沟通。", 0);
        incubatorBean7 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_four);
        incubatorBean8 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_six);
        incubatorBean9 = new IncubatorBean("开放交流区", typeText, "独立休闲区+交流区，含吧台、桌游、简易交流桌椅；\n两间办公室部分交流区面积共大约100平米；\n主题墙、创意涂鸦墙、成果展示墙。", 0);
        incubatorBean10 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_two);
        incubatorBean11 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_three);
        incubatorBean12 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_five);
        incubatorBean13 = new IncubatorBean("", typeImg, "", R.drawable.img_incubator_ten);

        incubatorBeans = new ArrayList<>();
        incubatorBeans.add(incubatorBean1);
        incubatorBeans.add(incubatorBean2);
        incubatorBeans.add(incubatorBean3);
        incubatorBeans.add(incubatorBean4);
        incubatorBeans.add(incubatorBean5);
        incubatorBeans.add(incubatorBean6);
        incubatorBeans.add(incubatorBean7);
        incubatorBeans.add(incubatorBean8);
        incubatorBeans.add(incubatorBean9);
        incubatorBeans.add(incubatorBean10);
        incubatorBeans.add(incubatorBean11);
        incubatorBeans.add(incubatorBean12);
        incubatorBeans.add(incubatorBean13);

        // Attached only after the list is filled, because the adapter calls incubatorBeans.size()
        // and a null list would throw there.
        IncubatorAdapter adapter = new IncubatorAdapter(this);
        listViewIncubator.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Row data for one list entry; type picks the layout and so decides which of the other fields
     * get shown.
     */
    public class IncubatorBean {
        public int type;
        public int imgId;
        public String title;
        public String content;

        public IncubatorBean(String title, int type, String content, int imgId) {
            this.title = title;
            this.type = type;
            this.content = content;
            this.imgId = imgId;
        }
    }

    public class IncubatorAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public IncubatorAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return incubatorBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return incubatorBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the bean's type, 0 or 1, directly; ListView needs a value below
            // getViewTypeCount.
            return incubatorBeans.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView only hands back a convertView of the same type as this position, so the
            // holder in its tag is the kind this branch casts to.
            if (incubatorBeans.get(position).type == typeText) {
                if (convertView == null) {
                    IncubatorTextHolder incubatorTextHolder = new IncubatorTextHolder();
                    convertView = inflater.inflate(R.layout.item_incubator_content, parent, false);
                    incubatorTextHolder.bindView(convertView);
                    incubatorTextHolder.fillData(incubatorBeans.get(position));
                    convertView.setTag(incubatorTextHolder);
                } else {
                    IncubatorTextHolder incubatorTextHolder = (IncubatorTextHolder) convertView.getTag();
                    incubatorTextHolder.fillData(incubatorBeans.get(position));
                }
            } else {
                if (convertView == null) {
                    IncubatorImgHolder incubatorImgHolder = new IncubatorImgHolder();
                    convertView = inflater.inflate(R.layout.item_incubator_img, parent, false);
                    incubatorImgHolder.bindView(convertView);
                    incubatorImgHolder.fillData(incubatorBeans.get(position));
                    convertView.setTag(incubatorImgHolder);
                } else {
                    IncubatorImgHolder incubatorImgHolder = (IncubatorImgHolder) convertView.getTag();
                    incubatorImgHolder.fillData(incubatorBeans.get(position));
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the title and body views of a text row, so a recycled row is refilled without new view
     * lookups.
     */
    public class IncubatorTextHolder {
        public TextView tvTitle;
        public TextView tvContent;

        public void bindView(View parentView) {
            tvTitle = (TextView) parentView.findViewById(R.id.tv_incubator_title);
            tvContent = (TextView) parentView.findViewById(R.id.tv_incubator_content);
        }

        public void fillData(IncubatorBean itemData) {
            tvTitle.setText(itemData.title);
            tvContent.setText(itemData.content);
        }
    }

    /**
     * Holds the single image view of a photo row for the same reuse.
     */
    public class IncubatorImgHolder {
        public ImageView ivIncubator;

        public void bindView(View parentView) {
            ivIncubator = (ImageView) parentView.findViewById(R.id.iv_incubator);

        }

        public void fillData(IncubatorBean itemData) {
            // Draws the drawable resource named by imgId, replacing whatever a recycled row showed
            // before.
            ivIncubator.setImageResource(itemData.imgId);
        }

    }


}
