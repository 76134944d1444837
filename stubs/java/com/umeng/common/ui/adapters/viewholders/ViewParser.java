/*
 * Stand-in for the Umeng community UI library's ViewParser (see com.umeng.common.ui.util.ViewFinder
 * here): something that inflates a list row.
 */
package com.umeng.common.ui.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewParser {
    View inflate(Context context, ViewGroup root, boolean attachToRoot);
}
