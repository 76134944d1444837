/*
 * Zooms and pans an ImageView by composing two matrices. baseMatrix fits the drawable into the
 * view and is rebuilt only by update(). suppMatrix collects every pinch, double tap and drag.
 * applyMatrix multiplies them into drawMatrix, shifts suppMatrix so the picture stays in place,
 * and hands the result to the view. Touch events reach the scale detector first and the gesture
 * detector second, and each gesture callback edits suppMatrix and then calls applyMatrix. Whenever
 * a layout changes the view's size, update() runs again and drops the zoom.
 */
package com.cmcc.inspace.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch or double-tap to zoom, drag to move a zoomed picture, and a
 * single tap on the picture is reported with its position relative to the picture (0 to 1).
 * The picture starts fitted to the view's centre; update() fits it again after a new drawable.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom levels are read from suppMatrix alone, so 1 means the fitted size and 3 means three
     * times the fitted size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * baseMatrix holds the fit from update(), suppMatrix holds the user's zoom and shift on top of
     * it, and drawMatrix is their product, recomputed by applyMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * A scratch buffer that getScale refills on every call.
     */
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    /**
     * These hold the last size seen by onGlobalLayout; they start at 0, so the first layout with a
     * real size triggers update().
     */
    private int lastWidth;
    private int lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding leaves a single registration when this observer already
                // holds the listener from the constructor.
                v.getViewTreeObserver().removeGlobalOnLayoutListener(PhotoViewAttacher.this);
                v.getViewTreeObserver().addOnGlobalLayoutListener(PhotoViewAttacher.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(PhotoViewAttacher.this);
            }
        });
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The gesture is ignored only when it pushes further past a limit, that is,
                // zooming in at 3 or zooming out at 1.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // The factor is clamped so that the new scale stays within 1 to 3; at scale
                    // 2.5 a factor of 1.5 becomes min(3 / 2.5, 1.5) = 1.2, which ends at exactly
                    // 3.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are skipped during a pinch, so two moving fingers only zoom.
                if (!scaleDetector.isInProgress()) {
                    // GestureDetector gives distance as the previous position minus the current
                    // one, so it is negated to follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // The rect is null without a drawable, and taps on the empty bands beside a fitted
                // picture are not reported.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // With rect.left 100, width 400 and a tap at x 300, the listener gets (300 -
                    // 100) / 400 = 0.5.
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double taps cycle through the levels: 1 goes to 2, 2.4 goes to 3, and 3 goes
                // back to 1.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                // Scaling by target / scale about the tap point makes the new zoom exactly the
                // target, and applyMatrix then corrects the position.
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
        // Before the first layout the width is 0, so the base stays identity until onGlobalLayout
        // sees a real size.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** Fits the current drawable to the view again and drops any zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Only the area inside the padding is used as the size to fit.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Both matrices are reset even when the fit is skipped, so an old zoom never carries over
        // to a new drawable.
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio and centres the drawable; for example, 1000x500 in
            // 400x400 scales by 0.4 to 400x200 with 100 px bands above and below.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        // suppMatrix only ever receives scales and translations, so MSCALE_X is its zoom.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Each call overwrites the same RectF field, so callers must use the result before the
        // next call.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture on screen: centred while smaller than the view, edge to edge beyond. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user's changes after the fit, in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = fitDelta(rect.left, rect.right, imageView.getWidth());
            float dy = fitDelta(rect.top, rect.bottom, imageView.getHeight());
            // The correction goes into suppMatrix so it persists, and drawMatrix is rebuilt so the
            // view gets the corrected product.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis. For example, a size of 200 in a 400 view starting at 50
     * gives 100 - 50 = 50, which centres it. A size of 800 starting at 20 gives -20. A size of 800
     * from -500 to 300 gives 100, which closes the gap at the end.
     */
    private static float fitDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without a drawable lets the touch go to other listeners.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // The decision is made once per gesture, using the zoom as it was when the finger went
        // down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // While zoomed in, a drag moves the picture rather than the pager around it.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // The scale detector runs first, so isInProgress is current when onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the rest of each gesture keeps coming here.
        return true;
    }

    @Override
    public void onGlobalLayout() {
        // A global layout fires for any layout in the tree, and update() clears the zoom, so only
        // a change in size refits.
        if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
            lastWidth = imageView.getWidth();
            lastHeight = imageView.getHeight();
            update();
        }
    }
}
