/*
 * Builds a centred horizontal row that holds a spinner 20 dp square and a grey hint text. setState
 * records the state, shows the spinner only while refreshing, and picks the hint string. The
 * header and the footer use different strings for the normal hint and the release hint.
 */
package com.cmcc.inspace.widget.pullrefreshui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.inspace.R;

/**
 * The header or footer row of a pull-to-refresh view: a spinner and a hint that follow the state.
 */
public class LoadingLayout extends LinearLayout {

    /**
     * States are plain ints; any value other than these three named in setState shows the normal
     * hint.
     */
    public static final int STATE_RESET = 0;
    public static final int STATE_PULL_TO_REFRESH = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_NO_MORE_DATA = 4;

    private final boolean isHeader;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private int state = STATE_RESET;

    public LoadingLayout(Context context, boolean isHeader) {
        super(context);
        this.isHeader = isHeader;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 20 dp converted to pixels; half of it also pads the hint away from the spinner.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        hintView = new TextView(context);
        hintView.setTextColor(0xFF666666);
        hintView.setPadding(size / 2, 0, 0, 0);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_RESET);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // GONE rather than INVISIBLE, so the hint stays centred when the spinner is hidden.
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        int text;
        if (state == STATE_REFRESHING) {
            text = R.string.pull_to_refresh_header_hint_loading;
        } else if (state == STATE_NO_MORE_DATA) {
            text = R.string.pull_to_refresh_no_more_data;
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            text = isHeader ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_footer_hint_ready;
        } else {
            text = isHeader ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_footer_hint_normal;
        }
        hintView.setText(text);
    }
}
