/*
 * Shows a centered dialog with two buttons that cannot be cancelled, and records the user's answer
 * through AuthorizedHelper before closing. onCreate sets the layout and then calls initView and
 * initClick in that order, because initClick attaches this same listener to the buttons that
 * initView looks up.
 */
package com.cmcc.inspace.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class AuthorizedDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tvAgree,tvOnlyBrowse;
    public AuthorizedDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.dialog_authorized);
        initView();
        initClick();
    }

    @Override
    public void onClick(View v) {
        // Agree stores the agreed status and runs the follow-up writes in AuthorizedHelper.
        // Browse-only wipes the stored statuses. Either button closes the dialog, and any other
        // view id is ignored.
        switch (v.getId()) {
            case R.id.tvAgree:
                AuthorizedHelper.setAgreeStatus(context);
                dismiss();
                break;
            case R.id.tvOnlyBrowse:
                AuthorizedHelper.setNotAgreeStatus(context);
                dismiss();
                break;
        }
    }
    private void initView() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        tvAgree = findViewById(R.id.tvAgree);
        tvOnlyBrowse = findViewById(R.id.tvOnlyBrowse);
        // With both flags false, neither the back key nor a tap outside can close the dialog, so
        // one of the two buttons must be chosen.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }
    private void initClick() {
        tvAgree.setOnClickListener(this);
        tvOnlyBrowse.setOnClickListener(this);
    }
}
