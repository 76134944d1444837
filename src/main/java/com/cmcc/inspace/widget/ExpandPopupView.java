/*
 * Builds a vertical panel in code, with a white four-column grid at the top and a half-transparent
 * black background filling the rest. expand and collapse only switch visibility, and isExpand
 * reads it back, so the grid keeps its adapter and listener between openings. A tap on a grid cell
 * collapses the panel before the listener is called.
 */
package com.cmcc.inspace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * A drop-down panel with a grid of tab titles over a dimmed area. It starts collapsed (gone).
 * Tapping a title collapses it and reports the title's position.
 */
public class ExpandPopupView extends LinearLayout {

    public interface OnExpandViewItemClick {
        void onItemClick(int position);
    }

    private final GridView gridView;
    private OnExpandViewItemClick onExpandViewItemClick;

    public ExpandPopupView(Context context) {
        this(context, null);
    }

    public ExpandPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0x80000000);
        // 10dp converted to pixels, used for the grid's padding and for both cell spacings.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(0xFFFFFFFF);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collapsing first means the listener sees the panel already gone. A null listener
                // just leaves the panel collapsed.
                collapse();
                if (onExpandViewItemClick != null) {
                    onExpandViewItemClick.onItemClick(position);
                }
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Takes the taps on the dimmed area, so the page under it does not get them.
        setClickable(true);
        // Starts gone, so it takes no space and gets no taps until expand.
        setVisibility(GONE);
    }

    public boolean isExpand() {
        return getVisibility() == VISIBLE;
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public void setGridViewAdapter(BaseAdapter adapter) {
        // The adapter supplies the title cells. The position reported to the listener is the
        // adapter position.
        gridView.setAdapter(adapter);
    }

    public void setOnExpandViewItemClick(OnExpandViewItemClick onExpandViewItemClick) {
        this.onExpandViewItemClick = onExpandViewItemClick;
    }
}
