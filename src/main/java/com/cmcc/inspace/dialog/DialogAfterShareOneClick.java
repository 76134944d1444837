/*
 * Shows a centred, title-less dialog with two lines of text and one OK button, meant for after a
 * share succeeds. The constructor only stores the two strings and the listener. onCreate runs when
 * the dialog is first shown; it inflates the layout and copies the strings into it. A tap on OK
 * calls the listener and then closes the dialog.
 */
package com.cmcc.inspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.util.LogUtils;

/**
 * 用户分享成功以后弹出的Dialog
 */
public class DialogAfterShareOneClick extends Dialog implements View.OnClickListener {

    private String first;
    private String second;
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView btnOk;

    private OnConfirmListener onConfirmListener;

    /**
     * dialog构造函数
     *
     * @param context        上下文
     * @param first          第一行文本
     * @param second         第二行文本
     * @param onConfirmListener 接口
     */
    public DialogAfterShareOneClick(Context context, String first, String second,
                                    OnConfirmListener onConfirmListener) {
        super(context, R.style.center_dialog);
        this.first = first;
        this.second = second;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView installs the content, or
        // the window rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_after_wxshare);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        tvFirst = (TextView) findViewById(R.id.tv_asset_increase);
        tvFirst.setText(first);
        tvSecond = (TextView) findViewById(R.id.tv_asset_total);
        tvSecond.setText(second);
        btnOk = (TextView) findViewById(R.id.tv_ok);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The listener must not be null, because it is called with no check. It runs
                // before dismiss, so the dialog is still showing while it runs.
                onConfirmListener.onConfirm();
                this.dismiss();
                break;
            default:
                LogUtils.d("");
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
