/*
 * Shows a blocking update prompt that the user cannot dismiss: it ignores outside taps and the
 * back key, and its only buttons open the update URL or end the process. onCreate requests no
 * title and inflates dialog_version_update. initView then sizes the window and fills it with fixed
 * texts, and initEvent wires both buttons; initData is empty. The same layout serves
 * VersionUpdateDialog, so tv_find_new is hidden here.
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

/**
 * 版本强制更新
 */
public class ForceUpdateDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    private TextView tvVersion;
    private TextView tvMessage;
    private TextView tvFindNew;

    private TextView tvCancel;
    private TextView tvConfirm;
    private String updateUrl;

    public ForceUpdateDialog(Context context,String  updateUrl) {
        super(context);
        this.context = context;
        this.updateUrl = updateUrl;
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
        // Multiplying before dividing keeps integer precision. A 1080-pixel-wide display gives
        // 1080 * 7 / 8 = 945, whereas 7 / 8 alone would be 0.
        attributes.width = point.x * 7 / 8;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        // With setCancelable(false) the back key no longer closes the dialog, so the buttons are
        // the only way out.
        setCancelable(false);
        window.setGravity(Gravity.CENTER);

        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvMessage = (TextView) findViewById(R.id.tv_update_message);
        tvFindNew = (TextView) findViewById(R.id.tv_find_new);
        tvFindNew.setVisibility(View.GONE);

        tvVersion.setText("更新");
        tvMessage.setText("为保证新功能正常使用，请您更新至新版本");
        tvCancel = (TextView) findViewById(R.id.dialog_cancel);
        tvCancel.setText("退出");
        tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
        tvConfirm.setText("确定");
    }

    private void initEvent() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // This ends the whole process with status 0 rather than just closing the dialog.
                System.exit(0);
                break;
            case R.id.dialog_confirm:
                // This opens updateUrl with a VIEW intent. The dialog stays shown, so returning to
                // the app still finds the prompt.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(updateUrl));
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
