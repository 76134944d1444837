package com.umeng.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastMsg {

	static Handler handler = new Handler(Looper.getMainLooper());

	public static void showShortMsgByResName(final String strResName) {
		String strMsg = ResFinder.getString(strResName);
		// Returns without showing anything if no application context is set or the string resource
		// is empty.
		Context ctx = ResFinder.getApplicationContext();
		if (ctx == null) {
			return;
		}

		if (TextUtils.isEmpty(strMsg)) {
			return;
		}

		// Shown through the main-looper handler, so a caller on any thread can use it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, strMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
