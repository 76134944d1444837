/*
 * Shows a password-reset form with old, new and repeated new password fields under the title
 * "重置密码". The title's back image finishes the activity. The OK button opens a DialogConfirm
 * carrying a success message.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.widget.DialogConfirm;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends BaseActivity{

    private TextView textViewTitleName;
    private ImageView imageViewTitleBack;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etNewPasswordAgin;
    private Button btOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
        initClick();
        initData();
    }



    private void initView() {
        // Views are looked up before initClick runs, because initClick attaches listeners to
        // imageViewTitleBack and btOk.
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("重置密码");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etNewPasswordAgin = (EditText) findViewById(R.id.et_new_password_agin);
        btOk = (Button) findViewById(R.id.bt_ok);
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog's window background is set to transparent before show, so only the
                // dialog's own layout is drawn, without the default window frame behind it.
                DialogConfirm dialogConfirm=new DialogConfirm(ResetPasswordActivity.this,"恭喜您，密码变更成功！");
                dialogConfirm.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogConfirm.show();
            }
        });
    }

    private void initData() {

    }

}
