/*
 * Shows a centred, title-less confirm dialog with a message and OK/Cancel buttons whose labels
 * come from the caller, reusing the dialog_chat_reference layout. Unlike DialogChatReference, a
 * tap outside the window does not close it, so the user must choose a button or press back. OK
 * calls the listener and then dismisses; Cancel only dismisses.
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
 * dialog有两个按钮的dialog
 */
public class DialogTwoClick extends Dialog implements View.OnClickListener {

    private String contentMessage = "";
    private String btnOkMessage = "";
    private String btnCancelMessge = "";
    private TextView tvMessage;
    private TextView tvCancel;
    private TextView tvOk;

    private OnComfirmListener onComfirmListener;

    /**
     * dialog构造函数
     * @param context        上下文
     * @param contentMessage 文本提示内容
     * @param btnCancelMessage      取消按钮的文本提示
     * @param btnOk           确定按钮提示内容
     * @param onCommonListener 接口
     */
    public DialogTwoClick(Context context, OnComfirmListener onCommonListener, String contentMessage,
                          String btnCancelMessage, String btnOk) {
        super(context, R.style.center_dialog);
        // This is set in the constructor so it applies before the first show. Outside taps are
        // ignored, but the dialog stays cancelable by the back key.
        setCanceledOnTouchOutside(false);
        this.contentMessage = contentMessage;
        this.btnCancelMessge = btnCancelMessage;
        this.btnOkMessage = btnOk;
        this.onComfirmListener = onCommonListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is requested before setContentView, which the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chat_reference);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvMessage.setText(contentMessage);
        tvOk.setOnClickListener(this);
        tvOk.setText(btnOkMessage);
        tvCancel.setText(btnCancelMessge);
        tvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The listener is called without a null check and before dismiss, so one must
                // always be passed in.
                onComfirmListener.onConfirm();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                // Only tv_ok and tv_cancel use this listener; other ids just log.
                LogUtils.d("");
                break;
        }
    }

    public interface OnComfirmListener {
        void onConfirm();

    }
}
