/*
 * Shows a two-line confirmation dialog with OK and Cancel, and on OK replaces itself with a
 * DialogInvestSucess. onCreate builds it in three steps: initView centres the window and finds the
 * views, initClick attaches this as the listener, and initData writes the two messages. The views
 * must be found before the other two steps use them. The constructor keeps the Context because the
 * follow-up dialog needs one.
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

public class DialogInvest extends Dialog implements View.OnClickListener{

    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvMessage;
    private TextView tvMessageTwo;
    private String message;
    private String messageTwo;
    private Context context;
    private String itemName;
    private String investmentId;
    private String userId;

    public DialogInvest(Context context,
                        String userId,
                        String itemName,
                        String message,
                        String messageTwo,
                        String investmentId) {
        // This uses the platform's default dialog theme, unlike DialogOneClick and DialogTwoClick,
        // which pass R.style.center_dialog.
        super(context);
        this.context = context;
        this.message = message;
        this.messageTwo = messageTwo;
        this.investmentId = investmentId;
        this.userId = userId;
        this.itemName = itemName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invest);
        initView();
        initClick();
        initData();
    }

    private void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessageTwo = (TextView) findViewById(R.id.tv_message_two);
    }

    private void initClick() {
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    private void initData() {
        tvMessage.setText(message);
        tvMessageTwo.setText(messageTwo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // This dialog is dismissed first, so only the success dialog is left on screen.
                dismiss();
                DialogInvestSucess dialog = new DialogInvestSucess(context,"388");
                // getWindow works before show because a Dialog owns its window from construction.
                // The transparent background leaves only the layout's own drawing visible instead
                // of the default window frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                LogUtils.d("");
                break;
        }
    }
}
