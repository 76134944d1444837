/*
 * Base for item holders that the umeng adapters inflate through ViewParser. inflate builds the
 * layout from getItemLayout, tags the view with this holder, creates a ViewFinder over it and then
 * calls initWidgets. Subclasses look up their views there with findViewById.
 */
package com.cmcc.inspace.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.common.ui.adapters.viewholders.ViewParser;
import com.umeng.common.ui.util.ViewFinder;

public abstract class ViewHolder implements ViewParser {

	protected Context mContext;
	public View itemView;
	protected ViewFinder mViewFinder;

	@Override
	public final View inflate(Context context, ViewGroup root, boolean attachToRoot) {
		mContext = context;
		itemView = LayoutInflater.from(context).inflate(getItemLayout(), root, attachToRoot);
		// The tag lets an adapter get this holder back from a recycled view.
		itemView.setTag(this);
		mViewFinder = new ViewFinder(itemView);
		// Must follow the ViewFinder creation, because findViewById uses mViewFinder and calling
		// it before inflate fails on null.
		initWidgets();
		return itemView;
	}

	protected abstract int getItemLayout();

	protected void initWidgets() {

	}

	public <T extends View> T findViewById(int resId) {
		return mViewFinder.findViewById(resId);
	}

}
