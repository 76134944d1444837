/*
 * Turns downward drags at the top of the list into a growing top padding, with the drag divided by
 * FRICTION, and draws a hint inside that gap. On release, a pull past refreshHeight locks the gap
 * at that height, sets refreshing and calls onRefresh. A shorter pull closes the gap. While
 * refreshing, or with pulling disabled, touches go straight to ListView. stopRefresh clears
 * refreshing and the gap.
 */
package com.cmcc.inspace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.cmcc.inspace.R;

/**
 * The chat history list. Pulling it down at its top and letting go asks the listener for older
 * messages; stopRefresh closes the gap. The hint is drawn in the top padding, so no header row
 * shifts the adapter's positions.
 */
public class RutimeChatListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();
    }

    private static final float FRICTION = 2.0f;

    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The pull height, 50dp, that arms a refresh and at which the gap stays during loading.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean refreshing = false;
    private float lastY = -1;
    private int pullHeight = 0;

    public RutimeChatListView(Context context) {
        this(context, null);
    }

    public RutimeChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (50 * density);
        hintPaint.setColor(0xFF999999);
        hintPaint.setTextSize(14 * density);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        if (!enable) {
            setPullHeight(0);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        setPullHeight(0);
    }

    private void setPullHeight(int height) {
        pullHeight = height;
        // Only the top padding changes, so the pull shows as a gap above the first row.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    private boolean isAtTop() {
        // At the top means the list is empty, or the first row is visible and not above the
        // padding edge.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnable || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down since the last event.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (isAtTop() && (deltaY > 0 || pullHeight > 0)) {
                    // On the first pulling move ListView gets a cancel, so it stops its own scroll
                    // or press handling for this gesture.
                    if (pullHeight == 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // A friction of 2 halves the drag: 120px down adds 60px of gap. Pulling back
                    // up shrinks the gap, never below 0.
                    setPullHeight(Math.max(0, pullHeight + (int) (deltaY / FRICTION)));
                    setSelection(0);
                    // Consumed so that ListView does not also scroll.
                    return true;
                }
                break;
            // Up, cancel and any other action end the pull. With the 50dp limit, a 70dp gap starts
            // a refresh and a 30dp gap closes.
            default:
                lastY = -1;
                if (pullHeight > refreshHeight) {
                    refreshing = true;
                    setPullHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (pullHeight > 0) {
                    setPullHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pullHeight > 0) {
            // The loading hint shows while refreshing, the ready hint once past refreshHeight, and
            // the normal hint otherwise.
            int text = refreshing ? R.string.pull_to_refresh_header_hint_loading
                    : pullHeight > refreshHeight ? R.string.pull_to_refresh_header_hint_ready
                    : R.string.pull_to_refresh_header_hint_normal;
            // The baseline sits half a text size below the middle of the gap, which roughly
            // centres the text in it.
            canvas.drawText(getResources().getString(text), getWidth() / 2f,
                    pullHeight / 2f + hintPaint.getTextSize() / 2f, hintPaint);
        }
    }
}
