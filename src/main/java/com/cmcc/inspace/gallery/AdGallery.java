/*
 * Turns a Gallery into an endless, self-advancing banner. AdGalleryHelper calls init, which stores
 * the pictures and installs AdAdapter, whose count is near-endless when there are several
 * pictures, then starts in the middle of that range; every adapter position maps to a picture
 * through indexOf. Auto switch is one runnable that reposts itself: startSwitching arms it, while
 * touch-down and detach remove it.
 */
package com.cmcc.inspace.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cmcc.inspace.bean.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A banner that shows one picture at a time and wraps around: a fling moves one picture, and
 * with auto switch on it moves to the next picture every interval. Clicks are reported with the
 * picture's index in the array it was given.
 */
public class AdGallery extends Gallery implements AdapterView.OnItemClickListener {

    public interface OnAdItemClickListener {
        void setItemClick(int position);
    }

    private Advertisement[] ads = new Advertisement[0];
    private int switchTime;
    private boolean autoSwitch;
    private OnAdItemClickListener adItemClickListener;

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            // Imitates a right arrow press, which Gallery handles by moving to the next position,
            // so auto switch steps just as a key press would.
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            // Re-arms itself, so one post starts a loop that steps every switchTime milliseconds
            // (for example, 3000 gives a step every 3 s) until removeCallbacks stops it.
            postDelayed(this, switchTime);
        }
    };

    public AdGallery(Context context) {
        this(context, null);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1.0f);
        // Listens to its own clicks so it can turn endless positions into array indexes; a later
        // setOnItemClickListener call would replace this and silence the ad listener.
        setOnItemClickListener(this);
    }

    void init(Advertisement[] ads, int switchTime, boolean autoSwitch) {
        this.ads = ads;
        this.switchTime = switchTime;
        this.autoSwitch = autoSwitch;
        setAdapter(new AdAdapter());
        if (ads.length > 1) {
            // Starts in the middle of the endless range, on the first picture.
            int middle = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of the count so the start shows picture 0: with 4
            // pictures, 1073741823 % 4 is 3, giving 1073741820.
            setSelection(middle - middle % ads.length);
        }
        startSwitching();
    }

    /** The index in the array of the picture at an adapter position. */
    int indexOf(int position) {
        // Positions are never negative, so the result runs from 0 to length - 1; for example,
        // 1073741825 with 4 pictures gives 1.
        return ads.length == 0 ? 0 : position % ads.length;
    }

    public void setAdOnItemClickListener(OnAdItemClickListener listener) {
        this.adItemClickListener = listener;
    }

    private void startSwitching() {
        // Removing first keeps repeated calls from init, touch-up and attach from stacking loops
        // that would step faster.
        removeCallbacks(switchRunnable);
        if (autoSwitch && ads.length > 1 && switchTime > 0) {
            postDelayed(switchRunnable, switchTime);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A rightward fling (positive velocity) shows the previous picture and any other fling the
        // next, so one fling moves exactly one step whatever its speed.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The timer waits while a finger is down and starts a full interval after it lifts.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(switchRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startSwitching();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSwitching();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the self-reposting runnable would keep stepping a banner that is no longer
        // shown.
        removeCallbacks(switchRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adItemClickListener != null && ads.length > 0) {
            adItemClickListener.setItemClick(indexOf(position));
        }
    }

    private class AdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With several pictures, MAX_VALUE leaves room to scroll either way from the middle
            // start; a single picture keeps a count of 1, so it cannot wrap.
            return ads.length > 1 ? Integer.MAX_VALUE : ads.length;
        }

        @Override
        public Object getItem(int position) {
            return ads[indexOf(position)];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(ads[indexOf(position)].picUrl, imageView, Constants.DISPLAY_IMAGE_OPTIONS);
            return imageView;
        }
    }
}
