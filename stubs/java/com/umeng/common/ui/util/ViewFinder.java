/*
 * Stand-in for the Umeng community UI library's ViewFinder (not served by a Maven registry; the
 * tree holds other parts of that library under com/umeng): finds a child of a root view by id,
 * remembering what it found.
 */
package com.umeng.common.ui.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    private final View rootView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewFinder(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
