/*
 * Contract for list-row holders: bindView finds the child views of a row once, and fillData writes
 * one item of type T into them.
 */
package com.cmcc.inspace.interfaces;

import android.view.View;

public interface Holder<T> {

	void bindView(View rootView);

	void fillData(View rootView,T data);


}
