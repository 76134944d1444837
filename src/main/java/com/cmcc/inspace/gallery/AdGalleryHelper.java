/*
 * Assembles a banner in code: a RelativeLayout root holding a full-size AdGallery and, anchored
 * bottom-centre over it, a row with one dot per picture. The gallery's selection listener repaints
 * the dots through markDot, so the highlighted dot follows both flings and auto switch. Callers
 * add getLayout() to their screen and use getAdGallery() to set the click listener.
 */
package com.cmcc.inspace.gallery;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Builds a banner: an AdGallery over the whole area and a row of dots at its bottom that marks the
 * picture shown.
 */
public class AdGalleryHelper {

    private static final int DOT_SELECTED = 0xFFFFFFFF;
    /**
     * The same white at alpha 0x80, about half opacity, so unselected dots stay visible but faint.
     */
    private static final int DOT_NORMAL = 0x80FFFFFF;

    private final RelativeLayout layout;
    private final AdGallery adGallery;
    private final View[] dots;

    public AdGalleryHelper(Context context, Advertisement[] ads, int switchTime, boolean autoSwitch) {
        float density = context.getResources().getDisplayMetrics().density;
        layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adGallery = new AdGallery(context);
        layout.addView(adGallery, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout dotBar = new LinearLayout(context);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        barParams.bottomMargin = (int) (8 * density);
        layout.addView(dotBar, barParams);
        // Sizes are dp times density: at density 2.0 the dots are 12 px, the 6 px margin on each
        // side leaves 12 px between dots, and the bar sits 16 px above the bottom.
        int size = (int) (6 * density);
        dots = new View[ads.length];
        for (int i = 0; i < ads.length; i++) {
            dots[i] = new View(context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
            dotParams.leftMargin = size / 2;
            dotParams.rightMargin = size / 2;
            dotBar.addView(dots[i], dotParams);
        }
        // Set before init, so the selection that init makes also reaches this listener.
        adGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                markDot(adGallery.indexOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adGallery.init(ads, switchTime, autoSwitch);
        // Marks the first dot at once, since init starts on picture 0, so the row is right before
        // any selection callback arrives.
        markDot(0);
    }

    /**
     * Repaints every dot with a fresh oval, not just the old and new ones; an index with no dot,
     * as when there are no pictures, leaves every dot unselected.
     */
    private void markDot(int index) {
        for (int i = 0; i < dots.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? DOT_SELECTED : DOT_NORMAL);
            dots[i].setBackground(dot);
        }
    }

    public View getLayout() {
        return layout;
    }

    public AdGallery getAdGallery() {
        return adGallery;
    }
}
