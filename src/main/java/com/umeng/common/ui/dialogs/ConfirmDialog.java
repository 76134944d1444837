/*
 * Shows a modal message dialog with OK and cancel buttons whose labels come from ResFinder string
 * lookups, after handing the context to ResFinder. The two-argument overload passes no cancel
 * listener.
 */
package com.umeng.common.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.utils.ResFinder;

public class ConfirmDialog {
	public static void showDialog(Context context, String msg, DialogInterface.OnClickListener onClick) {
		showDialog(context, msg, onClick, null);
	}
	
	public static void showDialog(Context context, String msg,
			DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onCancelClick) {

		ResFinder.initContext(context);
		
		String strDefaultPositive = ResFinder
				.getString("umeng_comm_ok");
		String strDefaultCancel = ResFinder
				.getString("umeng_comm_cancel");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(strDefaultPositive, onPositiveClick);
		// A null listener is allowed; Android still dismisses the dialog when the button is
		// pressed.
		builder.setNegativeButton(strDefaultCancel, onCancelClick);

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
