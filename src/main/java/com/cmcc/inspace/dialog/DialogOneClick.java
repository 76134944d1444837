/*
 * Shows a centred, title-less dialog with one line of text and a single OK button. The constructor
 * stores the text and the listener. onCreate runs on first show: it inflates dialog_one_click,
 * puts the text into tv_content and wires OK to onClick, which calls the listener and then
 * dismisses.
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
 * dialog只有一个确定按钮
 */
public class DialogOneClick extends Dialog implements View.OnClickListener {

    private String first;
    private TextView tvFirst;
    private TextView btnOk;

    private OnConfirmListener onConfirmListener;

    /**
     * dialog构造函数
     *
     * @param context        上下文
     * @param first          第一行文本
     * @param onConfirmListener 接口
     */
    public DialogOneClick(Context context, String first,
                          OnConfirmListener onConfirmListener) {
        super(context, R.style.center_dialog);
        this.first = first;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, or the window refuses the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_click);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        tvFirst = (TextView) findViewById(R.id.tv_content);
        tvFirst.setText(first);
        btnOk = (TextView) findViewById(R.id.tv_ok);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // There is no null check, so a listener must be supplied. It runs while the dialog
                // is still showing, before dismiss.
                onConfirmListener.onConfirm();
                this.dismiss();
                break;
            default:
                // Only tv_ok uses this listener, so this branch only logs.
                LogUtils.d("");
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
