/*
 * Fills one news row. bindView caches the image, title, type and publish-time views, and fillData
 * loads the image through the shared ImageLoader and writes the texts, coloring the type label by
 * its text through getBgColor. DynamicInfoPager's adapter calls bindView once per inflated row and
 * fillData each time a row is shown.
 */
package com.cmcc.inspace.makerspace;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.interfaces.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 创客空间->资讯动态页面->listview的Item
 *
 */

public class ListViewHolder implements Holder<ListResponseBean> {

    private ImageView ivImg;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvPublicTime;

    @Override
    public void bindView(View rootView) {
        ivImg = (ImageView) rootView.findViewById(R.id.iv_dynamic_info_item_img);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_dynamic_info_item_title);
        tvType = (TextView) rootView.findViewById(R.id.tv_dynamic_info_item_type);
        tvPublicTime = (TextView) rootView.findViewById(R.id.tv_dynamic_info_item_publish_time);
    }

    /**
     * Needs bindView to have run first; a null title, type or time shows as the text null.
     */
    @Override
    public void fillData(View rootView, ListResponseBean data) {
        //加载图片
        ImageLoader.getInstance().displayImage(data.getImgUrl(), ivImg, Constants.DISPLAY_IMAGE_OPTIONS);
        //赋值
        tvTitle.setText(data.getTitle() + "");
        tvType.setText(data.getType() + "");
        // mutate gives this label its own drawable state, so recoloring it leaves other rows that
        // share the resource alone. The cast needs the background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) tvType.getBackground().mutate();
        drawable.setColor(getBgColor(data.getType()));
        tvPublicTime.setText(data.getPublishTimeStr() + "");
    }

    /**
     * Maps six fixed type labels to colors, e.g. the last listed label gives #1E90FF. Any other
     * value, including null, gets light blue, since equals is called on the literal.
     */
    private int getBgColor(String type) {
        int bgColor;
        if ("空间资讯".equals(type)) {
            //深橙色
            bgColor = (Color.parseColor("#FF8C00"));
        } else if ("优质项目".equals(type)) {
            //金色
            bgColor = (Color.parseColor("#FFD700"));
        } else if ("优惠政策".equals(type)) {
            //兰花紫
            bgColor = (Color.parseColor("#BA55D3"));
        } else if ("精彩活动".equals(type)) {
            //矢车菊蓝
            bgColor = (Color.parseColor("#6495ED"));
        } else if ("其他".equals(type)) {
            //绿宝石
            bgColor = (Color.parseColor("#40E0D0"));
        } else if ("团队风采".equals(type)) {
            //道奇蓝
            bgColor = (Color.parseColor("#1E90FF"));
        } else {
            //浅蓝色
            bgColor = (Color.parseColor("#ADD8E6"));
        }
        return bgColor;
    }
}
