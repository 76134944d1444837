/*
 * Keeps at most one ForceUpdateDialog for the given update URL. show creates and displays it only
 * while no dialog is held, and dismiss closes a showing dialog and drops the reference so that a
 * later show builds a new one.
 */
package com.cmcc.inspace.util;

import android.content.Context;

import com.cmcc.inspace.dialog.ForceUpdateDialog;

/**
 * 版本更新Dialog
 */
public class ForceUpdateDialogUtil {

	private Context mContext;
	private String url;
	private ForceUpdateDialog forceUpdateDialog;
	public ForceUpdateDialogUtil(Context context,String updateUrl){
		this.mContext=context;
		this.url=updateUrl;
	}

	/*
	 *显示对话框
	 */
	public void show(){
		if(forceUpdateDialog== null){
			forceUpdateDialog = new ForceUpdateDialog(mContext,url);
			forceUpdateDialog.show();
				
			
		}
	}

	public void dismiss(){
		if(forceUpdateDialog!=null&&forceUpdateDialog.isShowing()){
			forceUpdateDialog.dismiss();
			forceUpdateDialog=null;
		}
	}
}
