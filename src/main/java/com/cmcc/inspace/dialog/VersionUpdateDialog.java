/*
 * Shows an optional update prompt with version and message texts from the caller. onCreate
 * requests no title and inflates dialog_version_update. initView then sizes the window and fills
 * the texts, and initEvent wires the two buttons; initData is empty. It shares its layout with
 * ForceUpdateDialog but stays cancelable: the back key and the Cancel button close it, and only
 * outside taps are ignored.
 */
package com.cmcc.inspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.util.LogUtils;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    private String newVersion;
    private String updateUrl;
    private String strMessage;
    private TextView tvVersion;
    private TextView tvMessage;

    private TextView tvCancel;
    private TextView tvConfirm;

    public VersionUpdateDialog(Context context, String newVersion, String updateUrl,String strMessage) {
        super(context);
        this.context = context;
        this.newVersion = newVersion;
        this.updateUrl = updateUrl;
        this.strMessage = strMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version_update);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The width is seven eighths of the display width, multiplied first so integer division
        // keeps precision. A 720-pixel display gives 720 * 7 / 8 = 630.
        attributes.width = point.x * 7 / 8;
        getWindow().setAttributes(attributes);
        // Outside taps are ignored, but unlike ForceUpdateDialog, setCancelable is left at its
        // default, so back still closes the dialog.
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvMessage = (TextView) findViewById(R.id.tv_update_message);
        tvVersion.setText(newVersion);
        tvMessage.setText(strMessage);
        tvCancel = (TextView) findViewById(R.id.dialog_cancel);
        tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
    }

    private void initEvent() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // cancel is used rather than dismiss, so any cancel listener a caller registers is
                // also notified.
                this.cancel();
                break;
            case R.id.dialog_confirm:
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(updateUrl));
                // Starts the viewer for updateUrl but leaves this dialog open behind it.
                context.startActivity(intent);
                break;
            default:
                LogUtils.d("");
                break;
        }
    }

    private void initData() {

    }
}
