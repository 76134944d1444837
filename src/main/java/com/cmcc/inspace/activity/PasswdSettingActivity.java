/*
 * Offers two password options: setting the login password and changing the gesture password. The
 * phone number and verification token passed in on the Intent are forwarded unchanged to
 * SetPasswordActivity. The gesture row appears only when the application's settings hold a
 * non-empty gesture. Either choice starts its screen and then finishes this one, so pressing back
 * from there does not return here.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;

public class PasswdSettingActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private MyApplication myApplication;
    private String phoneNo;
    private String verifyToken;

    private LinearLayout llSetLoginPasswd; // 设置登录密码
    private LinearLayout llSetGesturePasswd; // 设置我的手势密码
    private TextView textViewTitle;
    private ImageView imageViewBack; // 返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwd_setting);
        mContext = this;
        myApplication = MyApplication.getInstance();
        initData();
        initView();

    }

    public void initData() {
        phoneNo = getIntent().getStringExtra("phoneNo");
        verifyToken = getIntent().getStringExtra("verifyToken");
        // Only the token is defaulted to an empty string; phoneNo is forwarded as received and may
        // be null.
        if (verifyToken == null) {
            verifyToken = "";
        }
    }

    public void initView() {
        imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
        imageViewBack.setOnClickListener(this);
        textViewTitle = (TextView) findViewById(R.id.textview_titlename);
        textViewTitle.setText("设置密码");
        llSetLoginPasswd = (LinearLayout) findViewById(R.id.llsetpassword);
        llSetLoginPasswd.setOnClickListener(this);
        llSetGesturePasswd = (LinearLayout) findViewById(R.id.llsetgesture);
        llSetGesturePasswd.setOnClickListener(this);
        // The row is hidden when no settings object exists or its gesture is empty. As a result,
        // the change option is offered only to users who already have a gesture password.
        if (MyApplication.getInstance().getSettings() == null || TextUtils.isEmpty(MyApplication.getInstance().getSettings().getGesture())) {
            llSetGesturePasswd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_titleback:
                finish();
                break;
            case R.id.llsetpassword:
                Intent setPasswordintent = new Intent(mContext, SetPasswordActivity.class);
                setPasswordintent.putExtra("verifyToken", verifyToken);
                setPasswordintent.putExtra("phoneNo", phoneNo);
                startActivity(setPasswordintent);
                // This screen is finished after starting the next one, so it is removed from the
                // back stack.
                finish();
                break;
            case R.id.llsetgesture:
                Intent intent = new Intent(mContext, SetGesturePasswdActivtiy.class);
                intent.putExtra("SetGesturePasswdType", 1);// 修改手势密码
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }
}
