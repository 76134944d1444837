/*
 * Uses a ScrollView as the refreshable view and treats it as ready for a pull up once it shows the
 * bottom of its content.
 */
package com.cmcc.inspace.widget.pullrefreshui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView with pull-to-refresh. Its content is added with getRefreshableView().addView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // A content child of 1500 px in a 600 px view is at the end from scrollY 900; content
        // shorter than the view makes the limit negative, so it is always ready.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
