/*
 * Exercises three ways PullToRefreshListView starts a refresh, recording each listener call in
 * calls as down or up. A refresh started from code fires once until it is completed. A touch drag
 * counts only when pulled far enough. Scrolling to the end of the list loads more until
 * setHasMoreData(false) is called. Tests that depend on view sizes call layOut() first.
 */
package com.cmcc.inspace.widget.pullrefreshui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private final List<String> calls = new ArrayList<String>();
    private PullToRefreshListView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity);
        activity.setContentView(view);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
    }

    /**
     * Forces a 480 x 800 measure and layout, so the header and list have the real sizes that the
     * drag and scroll checks rely on.
     */
    private void layOut() {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Sends a down, a move to the midpoint, a move to toY and an up, at event times 0 to 30. For
     * example, drag(100, 700) moves to 400, then to 700.
     */
    private void drag(float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void doPullRefreshingRefreshesOnceUntilCompleted() {
        // The web pages turn the gesture off and still start refreshes from code.
        view.setPullRefreshEnabled(false);
        // Idling the main looper runs anything this call posted before calls is checked. The
        // second request, made while the first refresh is still running, adds nothing.
        view.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        view.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[down]", calls.toString());

        // Completing the pull-down refresh is what lets the next doPullRefreshing fire again.
        view.onPullDownRefreshComplete();
        view.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[down, down]", calls.toString());
    }

    @Test
    public void onlyAPullPastTheHeaderRefreshes() {
        layOut();
        // A 50 px pull does not get past the header, so no refresh starts. The 600 px pull below
        // does start one.
        drag(100, 150);
        assertEquals("[]", calls.toString());
        drag(100, 700);
        assertEquals("[down]", calls.toString());
    }

    @Test
    public void scrollingToTheEndLoadsMoreOnlyWhileThereIsMore() {
        view.setScrollLoadEnabled(true);
        ListView list = view.getRefreshableView();
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1,
                new String[]{"a", "b"}));
        layOut();
        // With the two-row list at its end, two idle scroll states give only one up, because the
        // second arrives while that load is still running.
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[up]", calls.toString());

        // Once no more data is flagged and the running load is completed, further idle states at
        // the end start no load.
        view.setHasMoreData(false);
        view.onPullUpRefreshComplete();
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[up]", calls.toString());
    }
}
