/*
 * Click callback that receives the clicked view and its position index.
 */
package com.cmcc.inspace.interfaces;

import android.view.View;

public interface MyOnItemClickListener {

	void onItemClick(View view, int position);
}
