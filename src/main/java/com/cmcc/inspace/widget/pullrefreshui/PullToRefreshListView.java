/*
 * Wraps a ListView as the refreshable view and listens to its scrolling. With scroll load on, a
 * footer row is added to the list. When the list idles or flings at its end while more data
 * remains, startLoading runs and the footer row shows the spinner. The footer row returns to its
 * normal hint or shows "no more data" when the load completes. The edge tests look at the adapter,
 * the visible positions and the child bounds rather than at the scroll offset.
 */
package com.cmcc.inspace.widget.pullrefreshui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh. With scroll load on, a footer row is added to the list, and
 * scrolling to its end asks for the next page while there is more data.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private LoadingLayout loadMoreFooter;
    private boolean hasMoreData = true;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView keeps one OnScrollListener, so setting another on it replaces this one and
        // stops scroll loading.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        // The footer row is created once, so enabling scroll load again adds no second row;
        // disabling it removes the row and drops it.
        if (scrollLoadEnabled && loadMoreFooter == null) {
            loadMoreFooter = new LoadingLayout(getContext(), false);
            loadMoreFooter.setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
            // Not selectable, so item clicks never report the footer's position.
            getRefreshableView().addFooterView(loadMoreFooter, null, false);
        } else if (!scrollLoadEnabled && loadMoreFooter != null) {
            getRefreshableView().removeFooterView(loadMoreFooter);
            loadMoreFooter = null;
        }
    }

    /** False shows "no more data" and stops scroll loading until it is set true again. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(hasMoreData ? LoadingLayout.STATE_RESET : LoadingLayout.STATE_NO_MORE_DATA);
        }
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // The footer row shows the spinner while a load runs, whether it was started by a pull or
        // by scrolling.
        if (loadMoreFooter != null && isPullLoading()) {
            loadMoreFooter.setState(LoadingLayout.STATE_REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Reapplying the current flag moves the footer row out of its refreshing state into either
        // reset or no-more-data.
        setHasMoreData(hasMoreData); // the footer leaves its loading state
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // A list with no adapter, no items or no laid-out children counts as being at both edges.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // The first item must be showing with its top at or below the top padding.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        int last = listView.getLastVisiblePosition();
        // With footer rows the list's adapter counts them too; for example, 20 items plus 1 footer
        // gives a count of 21, so position 19 must be visible.
        if (last < adapter.getCount() - 1 - listView.getFooterViewsCount()) {
            return false;
        }
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        // Any footer row makes this true once the last item is in view, even if its bottom is cut
        // off.
        return lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom()
                || listView.getFooterViewsCount() > 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The load starts when scrolling stops or a fling begins at the end, and only when more
        // data remains and no load is running.
        if (isScrollLoadEnabled() && hasMoreData && !isPullLoading()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
