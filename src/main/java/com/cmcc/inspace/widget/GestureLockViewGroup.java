/*
 * Lays out nine rings in a square centred in the view, collects the rings the finger passes over
 * in the list choose, and on lift turns that list into a digit string to check. Touch events feed
 * addPoint, onPatternDrawn decides the first-set or match outcome and calls the listener, and
 * onDraw paints rings, dots and the joining line from that same state. The height follows the
 * width unless it is given exactly. After an unmatched pattern the colours stay red until the next
 * touch starts.
 */
package com.cmcc.inspace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 gesture lock. Points are numbered 1 to 9 row by row, and a pattern is the string of the
 * points drawn, e.g. "1235".
 * <p>
 * In first-set mode the first pattern (at least 4 points) is kept and reported with
 * onFirstSetPattern; the second one must match it and is reported with onGestureEvent. Otherwise
 * each pattern is checked against the answer. Every unmatched pattern uses up a try, and the
 * unmatched count reaching the boundary is reported with onUnmatchedExceedBoundary.
 */
public class GestureLockViewGroup extends FrameLayout {

    public interface OnGestureLockViewListener {
        void onGestureEvent(boolean matched);

        void onUnmatchedExceedBoundary();

        void onFirstSetPattern(boolean isLengthEnough);
    }

    private static final int MIN_FIRST_PATTERN_LENGTH = 4;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_CHOSEN = 0xFF2D8CF0;
    private static final int COLOR_WRONG = 0xFFFF4A4A;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Ring centres for points 1 to 9 at indexes 0 to 8, filled by onSizeChanged. Until the first
     * layout they are all 0.
     */
    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;
    /**
     * Points in the order they were touched, each one at most once, as numbers 1 to 9.
     */
    private final List<Integer> choose = new ArrayList<Integer>();
    private float fingerX;
    private float fingerY;
    private boolean drawing = false;
    /**
     * Set by an unmatched pattern and cleared by the next down. onDraw reads it to choose the
     * wrong colour.
     */
    private boolean lastUnmatched = false;

    private OnGestureLockViewListener listener;
    private String answer;
    private boolean firstSet = false;
    private String firstPattern;
    private boolean showPath = true;
    /**
     * Goes down by one for each unmatched pattern and is read back only through getTryTimes.
     */
    private int tryTimes = 5;
    private int unmatchBoundary = 5;
    /**
     * Counts unmatched patterns. It is compared with unmatchBoundary after each miss.
     */
    private int unmatchCount = 0;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /** True starts setting a new pattern, forgetting a first pattern already drawn. */
    public void isFirstSet(boolean firstSet) {
        this.firstSet = firstSet;
        this.firstPattern = null;
    }

    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
        invalidate();
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public void setUnMatchExceedBoundary(int boundary) {
        this.unmatchBoundary = boundary;
    }

    /** The pattern last drawn. */
    public String getChooseStr() {
        // Each point is one digit because points run from 1 to 9: choose [1, 2, 3, 5] gives
        // "1235".
        StringBuilder builder = new StringBuilder();
        for (Integer point : choose) {
            builder.append(point);
        }
        return builder.toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid sits in the largest centred square. For 300x400, side is 300, cell 100 and top
        // 50, so point 5 (index 4) lands at (150, 200).
        float side = Math.min(w, h);
        float cell = side / 3f;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3 + 0.5f);
            centerY[i] = top + cell * (i / 3 + 0.5f);
        }
        // Rings take 30% of a cell and lines a sixth of that: a 100px cell gives radius 30 and a
        // 5px stroke.
        radius = cell * 0.3f;
        paint.setStrokeWidth(radius / 6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Without an exact height the view becomes as tall as it is wide, so the grid is square.
        // With an exact height, the shorter side is used.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            side = getMeasuredWidth();
        }
        setMeasuredDimension(getMeasuredWidth(), side);
    }

    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            // A touch counts within 1.2 times the ring radius, since 1.44 is 1.2 squared. The
            // first hit in order 1 to 9 wins, and 0 means no ring.
            if (dx * dx + dy * dy <= radius * radius * 1.44f) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the last pattern and its wrong colour.
                choose.clear();
                lastUnmatched = false;
                drawing = true;
                addPoint(pointAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(pointAt(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A lift that touched no ring reports nothing.
                if (!choose.isEmpty()) {
                    onPatternDrawn(getChooseStr());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancel drops the pattern without checking it.
                choose.clear();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    private void addPoint(int point) {
        // 0 means no ring is under the finger. Repeats are ignored, so a pattern never visits a
        // point twice.
        if (point != 0 && !choose.contains(point)) {
            choose.add(point);
        }
    }

    private void onPatternDrawn(String pattern) {
        // While no first pattern is kept in first-set mode, a pattern under 4 points is reported
        // as too short and not kept, so the next pattern is again treated as the first.
        if (firstSet && firstPattern == null) {
            boolean lengthEnough = pattern.length() >= MIN_FIRST_PATTERN_LENGTH;
            if (lengthEnough) {
                firstPattern = pattern;
            }
            if (listener != null) {
                listener.onFirstSetPattern(lengthEnough);
            }
            return;
        }
        // In first-set mode the pattern is compared with the kept first pattern, otherwise with
        // answer. A null answer never matches, because equals returns false for null.
        boolean matched = pattern.equals(firstSet ? firstPattern : answer);
        if (!matched) {
            lastUnmatched = true;
            tryTimes--;
            unmatchCount++;
        }
        if (listener != null) {
            listener.onGestureEvent(matched);
            // Fires on every miss from the boundary on: with boundary 5, on the fifth, sixth and
            // later misses. The counters change even with no listener set.
            if (!matched && unmatchCount >= unmatchBoundary) {
                listener.onUnmatchedExceedBoundary();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int chosenColor = lastUnmatched ? COLOR_WRONG : COLOR_CHOSEN;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++) {
            // With showPath false every ring is drawn in the normal colour and no line is drawn,
            // which hides the pattern.
            boolean chosen = showPath && choose.contains(i + 1);
            paint.setColor(chosen ? chosenColor : COLOR_NORMAL);
            canvas.drawCircle(centerX[i], centerY[i], radius, paint);
            if (chosen) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3f, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        if (!showPath || choose.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < choose.size(); i++) {
            // Points are numbered from 1, and the centre arrays are indexed from 0.
            int index = choose.get(i) - 1;
            if (i == 0) {
                path.moveTo(centerX[index], centerY[index]);
            } else {
                path.lineTo(centerX[index], centerY[index]);
            }
        }
        // While the finger is down, the line runs on from the last point to the finger.
        if (drawing) {
            path.lineTo(fingerX, fingerY);
        }
        paint.setColor(chosenColor);
        canvas.drawPath(path, paint);
    }
}
