/*
 * Stacks a header, the scrolling view T and a footer in a vertical layout; the header and footer
 * are hidden at height 0, and T takes the rest of the space through its weight.
 * onInterceptTouchEvent notes where the finger went down and takes over the gesture once it moves
 * past the slop towards an edge that T has reached. onTouchEvent then grows the header or footer
 * by half the pull. Releasing past loadingHeight starts a refresh or a load, which calls the
 * listener and holds the layout open until the matching complete method collapses it. Subclasses
 * supply T and the test for the bottom edge.
 */
package com.cmcc.inspace.widget.pullrefreshui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical frame around a scrolling view T. Pulling T down past its top shows a header and asks
 * the listener to refresh; pulling it up past its end (pull load) shows a footer and asks for more.
 * Each state stays until the owner calls the matching complete method.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull moves the header by half the finger's distance. */
    private static final float FRICTION = 2.0f;

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    /**
     * 60 dp in pixels: both the height to pull past to arm a release and the height shown while
     * refreshing.
     */
    private final int loadingHeight;
    private final int touchSlop;
    private final T refreshableView;
    private OnRefreshListener<T> refreshListener;
    /**
     * By default only pull-down refresh is on; pull load and scroll load start off.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    /**
     * Loading is tracked apart from the footer's state, because scroll loading can run with pull
     * load off and the footer never shown.
     */
    private boolean pullLoading = false;
    private float downY;
    /** 1 while the header is being pulled, -1 for the footer, 0 otherwise. */
    private int dragDirection = 0;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // With weight 1 and height 0, T fills whatever the header and footer leave, so a growing
        // header shrinks T rather than pushing it off.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether T shows its top, so that a pull down shows the header. */
    protected boolean isReadyForPullDown() {
        // The default only checks T's own scroll; subclasses whose T scrolls differently override
        // it.
        return refreshableView.getScrollY() == 0;
    }

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    protected boolean isPullRefreshing() {
        // The header's state doubles as the refreshing flag.
        return headerLayout.getState() == LoadingLayout.STATE_REFRESHING;
    }

    protected boolean isPullLoading() {
        return pullLoading;
    }

    /**
     * Shows the header and asks the listener to refresh after delayMillis, whether or not pulling
     * by hand is enabled.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Posting runs the refresh later even with a delay of 0; if a refresh is already running,
        // startRefreshing does nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    protected void startRefreshing() {
        // This guard keeps a second refresh from calling the listener again before
        // onPullDownRefreshComplete.
        if (isPullRefreshing()) {
            return;
        }
        setLoadingHeight(headerLayout, loadingHeight);
        headerLayout.setState(LoadingLayout.STATE_REFRESHING);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (pullLoading) {
            return;
        }
        // pullLoading stays true until onPullUpRefreshComplete, and the footer is only opened when
        // pull load is on.
        pullLoading = true;
        if (pullLoadEnabled) {
            setLoadingHeight(footerLayout, loadingHeight);
            footerLayout.setState(LoadingLayout.STATE_REFRESHING);
        }
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        setLoadingHeight(headerLayout, 0);
        headerLayout.setState(LoadingLayout.STATE_RESET);
    }

    public void onPullUpRefreshComplete() {
        pullLoading = false;
        setLoadingHeight(footerLayout, 0);
        footerLayout.setState(LoadingLayout.STATE_RESET);
    }

    private void setLoadingHeight(View layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // setLayoutParams requests a new layout, so moves that leave the height unchanged skip it.
        if (params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    /** Starts a drag once the finger has moved past the slop towards an edge that T has reached. */
    private void detectDrag(MotionEvent ev) {
        // A positive dy means the finger moved down, which pulls the header; each direction also
        // needs its feature on, no refresh or load already running, and T at that edge.
        float dy = ev.getY() - downY;
        if (dy > touchSlop && pullRefreshEnabled && !isPullRefreshing() && isReadyForPullDown()) {
            dragDirection = 1;
        } else if (dy < -touchSlop && pullLoadEnabled && !pullLoading && isReadyForPullUp()) {
            dragDirection = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both pulls off, no gesture is ever taken, so all touches go to T.
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // The direction is reset at each finger-down, so every gesture is judged anew.
            dragDirection = 0;
        } else if (action == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            detectDrag(ev);
        }
        // Returning true takes the rest of the gesture from T and sends it to onTouchEvent.
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        // Until a drag starts, this view handles touches that T left unhandled, noting the start
        // or checking for a drag, and returns true so the moves keep arriving.
        if (action == MotionEvent.ACTION_DOWN || dragDirection == 0) {
            onInterceptTouchEvent(ev); // notes the finger's start, or starts a drag
            return true;
        }
        LoadingLayout layout = dragDirection > 0 ? headerLayout : footerLayout;
        if (action == MotionEvent.ACTION_MOVE) {
            // The height is the pull distance along the drag's direction, divided by FRICTION and
            // floored at 0. At density 2, loadingHeight is 120 px, so a 300 px pull gives 150 px
            // and arms the release.
            int height = Math.max(0, (int) ((ev.getY() - downY) * dragDirection / FRICTION));
            setLoadingHeight(layout, height);
            layout.setState(height > loadingHeight ? LoadingLayout.STATE_RELEASE_TO_REFRESH
                    : LoadingLayout.STATE_PULL_TO_REFRESH);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancel or an unarmed release only collapses the layout.
            boolean release = action == MotionEvent.ACTION_UP
                    && layout.getState() == LoadingLayout.STATE_RELEASE_TO_REFRESH;
            // The direction is saved before it is cleared; the layout is collapsed and reset
            // first, and startRefreshing or startLoading may then reopen it at loadingHeight.
            int direction = dragDirection;
            dragDirection = 0;
            setLoadingHeight(layout, 0);
            layout.setState(LoadingLayout.STATE_RESET);
            if (release && direction > 0) {
                startRefreshing();
            } else if (release) {
                startLoading();
            }
        }
        return true;
    }
}
