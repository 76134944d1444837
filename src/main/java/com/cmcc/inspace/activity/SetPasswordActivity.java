/*
 * Collects a new password twice, checks it on the device, and sends it with the verification token
 * from the launching Intent. onClick runs the checks in a fixed order, disables the submit button
 * and starts SetPasswordHttpRequest. The reply arrives on the Handler built in initData, which
 * re-enables the button and, on success, saves the phone number under "lacct" and closes the
 * screen. When the shared isSetPassword flag is set, success also marks the user logged out, opens
 * LoginActivity and clears the flag. Back and the title arrow both ask for confirmation before
 * leaving.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.dialog.DialogTwoClick;
import com.cmcc.inspace.http.request.SetPasswordHttpRequest;
import com.cmcc.inspace.http.requestbean.SetPasswordBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.util.UserInfoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置密码页面
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView textViewTitle;
    private String phoneNo;
    private EditText editTextPassword,editTextPasswordAgain;
    private TextView tvPasswordError,tvPasswordErrorAgain;
    private ImageView imageViewBack;
    private Button btnSet;
    /**
     * Empty until the first submit; onClick reloads both from the fields on every click.
     */
    private String password="",passwordAgain="";
    private Handler handler;
    private String verifyToken;//验证码验证通过得到的token

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initData();
        initView();
    }


    /**
     * 初始化
     */
    private void initData() {
        context =this;
        // Used only after a successful reply, when it is saved under "lacct"; a missing extra
        // leaves it null.
        phoneNo = getIntent().getStringExtra("phoneNo");
        verifyToken = getIntent().getStringExtra("verifyToken");
        // A missing token becomes an empty string, so SetPasswordBean is never built with null.
        if(verifyToken==null){
            verifyToken = "";
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message, success or not, re-enables the button that onClick disabled when
                // it sent the request, so the user can retry.
                btnSet.setEnabled(true);
                switch (msg.what){
                    case 26:
                        // msg.obj is the raw response string; error bodies go to ParseResonseUtil,
                        // which shows the server's error.
                        if (!ParseResonseUtil.isResponseCorrect((String)msg.obj)) {
                            // 返回错误码
                            ParseResonseUtil.toastProcessError((String)msg.obj, context);
                        } else {
                            // SettingActivity sets this flag before opening the set-password flow.
                            // In that case the user is marked logged out and sent to
                            // LoginActivity, and the flag is cleared so it does not carry into
                            // later runs of this screen.
                            if(GlobalParamsUtil.isSetPassword(context)){
                                GlobalParamsUtil.setIslogin(context,false);
                                context.startActivity(new Intent(context,LoginActivity.class));
                                GlobalParamsUtil.setIsSetPassword(context,false);
                            }
                            Toast.makeText(context,"密码设置成功",Toast.LENGTH_SHORT).show();
                            // Runs on every success, under the same "lacct" key that
                            // SettingActivity blanks on logout.
                            SharedPreferencesUitls.saveString(context,"lacct", phoneNo);
                            finish();
                        }
                        break;

                    case 9998:// 网络错误
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Parses an error body as ErrorResponse. Null input does nothing, unparsable input shows a
     * network-unavailable toast, and otherwise the server message is shown.
     */
    private void processFailMsg(String errorMsg) {
        if (errorMsg == null) {
            return;
        }
        ErrorResponse errorResponse = (ErrorResponse) GsonUtils.json2Bean(errorMsg, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(this, "网络不可用");
            return;
        }
        Toast.makeText(this, errorResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }



    /**
     * 初始化界面
     */
    private void initView() {
        imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
        imageViewBack.setOnClickListener(this);
        textViewTitle = (TextView) findViewById(R.id.textview_titlename);
        textViewTitle.setText("设置密码");
        editTextPassword = (EditText) findViewById(R.id.et_new_password);
        editTextPasswordAgain = (EditText) findViewById(R.id.et_new_password_agin);
        btnSet = (Button) findViewById(R.id.bt_ok);
        btnSet.setOnClickListener(this);
        tvPasswordError = (TextView) findViewById(R.id.textview_password_error);
        tvPasswordErrorAgain = (TextView) findViewById(R.id.textview_password_again_error);

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides this field's error label; onClick shows it again only on the next
                // failed check.
                tvPasswordError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvPasswordErrorAgain.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Back is intercepted, so leaving always goes through the confirmation dialog; the activity
     * finishes only from the dialog's confirm callback.
     */
    @Override
    public void onBackPressed() {

        showTiShiDialog();
    }

    /**
     * 提示对话框
     */
    private void showTiShiDialog() {
        DialogTwoClick dialog = new DialogTwoClick(this, new DialogTwoClick.OnComfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        }, "是否确定取消设置密码？", "否", "是");
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                password = editTextPassword.getText().toString();
                passwordAgain = editTextPasswordAgain.getText().toString();
                // Checks stop at the first failure, in this order: first field empty, first field
                // failing isPasswordLegal, the same two checks for the second field, a mismatch,
                // then the character-mix rule. Only that first failure is shown.
                if ("".equals(password)) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText("密码为空，请重新输入");
                    return;
                }
                if(!UserInfoUtil.isPasswordLegal(password)){
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText("请检查密码长度");
                    return;
                }
                if ("".equals(passwordAgain)) {
                    tvPasswordErrorAgain.setVisibility(View.VISIBLE);
                    tvPasswordErrorAgain.setText("密码为空，请重新输入");
                    return;
                }
                if(!UserInfoUtil.isPasswordLegal(passwordAgain)){
                    tvPasswordErrorAgain.setVisibility(View.VISIBLE);
                    tvPasswordErrorAgain.setText("请检查密码长度");
                    return;
                }

                if(!passwordAgain.equals(password)){
                    Toast.makeText(context,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                // By this point passwordAgain equals password, so testing either gives the same
                // result.
                if(passwordMatcher(passwordAgain)){
                    new SetPasswordHttpRequest(new SetPasswordBean(password, verifyToken),handler).doRequest();
                    // Disabled once the request has started, so a second tap cannot send another;
                    // the handler re-enables it on any reply.
                    btnSet.setEnabled(false);
                }else{
                    Toast.makeText(context,"密码至少包含字母、数字、特殊字符两种以上",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.imageview_titleback:
                showTiShiDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Requires at least 8 characters of at least two kinds: digits, ASCII letters, or anything
     * else. The lookaheads reject strings made only of digits, only of letters, or only of other
     * characters. The class [^(0-9a-zA-Z)] also excludes '(' and ')', so those are added back as
     * \(\). For example, "abcd1234" and "abc!defg" pass, while "12345678" and "abcdefgh" fail, and
     * "ab1!" fails on length.
     */
    private boolean passwordMatcher (String cs){
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){8,}$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(cs);
        return m.matches();
    }
}
