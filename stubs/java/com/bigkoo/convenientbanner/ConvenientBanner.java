/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served by a Maven registry): a
 * plain layout that, once turning, shows its children one after another at the given interval.
 * The app only starts it turning.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConvenientBanner extends FrameLayout {
    private long interval;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                current = (current + 1) % getChildCount();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
                }
            }
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        removeCallbacks(turn);
        interval = autoTurningTime;
        postDelayed(turn, interval);
        return this;
    }
}
