/*
 * Draws a rounded track, green when opened and grey when not, with a white knob at the right or
 * left end. Clicks go through performClick. With a listener, the view only reports the change
 * asked for, and its state changes only when the listener calls setOpened.
 */
package com.cmcc.inspace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener to turn it on or off, and the listener confirms
 * with setOpened; without a listener the tap toggles it directly.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened = false;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Any OnClickListener runs first, and its result is returned unchanged after the toggle
        // handling.
        boolean handled = super.performClick();
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50x30dp. resolveSize uses the parent's exact size, or a smaller limit,
        // instead.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A radius of half the height makes the ends of the track semicircles.
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        paint.setColor(opened ? 0xFF4EBB7F : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob's centre sits one radius in from the chosen end. Its radius leaves a margin of
        // height/15, e.g. 2px on a 30px-high view.
        float knobX = opened ? width - radius : radius;
        canvas.drawCircle(knobX, radius, radius - height / 15f, paint);
    }
}
