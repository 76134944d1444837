/*
 * Wraps one CountDownTimer built in the constructor; start and cancel go straight to it, and the
 * listener may be set at any time because onFinish reads it only when it fires.
 */
package com.cmcc.inspace.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a TextView (e.g. the "get SMS code" button): shows the seconds left, then the
 * finish text, and tells the listener.
 */
public class CountDownHelper {
    private final TextView view;
    private final String finishText;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    public interface OnFinishListener {
        void finish();
    }

    /**
     * Both durations are in seconds and multiplied as longs; for example, 60 and 1 give 60000 ms
     * ticking every 1000 ms.
     */
    public CountDownHelper(TextView view, String finishText, int totalSeconds, int intervalSeconds) {
        this.view = view;
        this.finishText = finishText;
        timer = new CountDownTimer(totalSeconds * 1000L, intervalSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59001 ms left gives (59001+999)/1000 = 60, and 1 ms gives 1, so the
                // label never reads 0 before onFinish.
                CountDownHelper.this.view.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                CountDownHelper.this.view.setText(CountDownHelper.this.finishText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    /**
     * Stops the ticks without calling onFinish, so the label keeps its last count and the listener
     * is not told.
     */
    public void cancel() {
        timer.cancel();
    }
}
