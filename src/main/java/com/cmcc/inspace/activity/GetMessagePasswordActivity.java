/*
 * Takes an SMS password for the phone number passed in the "phoneNo" extra and submits it to log
 * in. One tap on login sends two requests, `VerifyMessageHttp` and `VerifyMessageLoginHttp`, with
 * the same number, code and handler. The handler opens MainActivity and closes this screen when a
 * reply with id 1 or 2 arrives, and shows the message text as a toast for 9998 or 9999. `initData`
 * runs first so that the number and the handler exist before any click can arrive.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.http.VerifyMessageHttp;
import com.cmcc.inspace.http.VerifyMessageLoginHttp;
import com.cmcc.inspace.util.LogUtils;

/**
 * 确认短信密码登录界面
 */
public class GetMessagePasswordActivity extends BaseActivity implements View.OnClickListener {

    // 界面变量
    private EditText editTextMessageCode;                                    // 输入短信密码
    private Button btnLogin;                                                // 登录按钮
    private ImageView imageViewBack;
    private TextView textViewTitle;
    private Context context;

    /**
     * The "" default is replaced in initData by the intent extra, which is null if the caller did
     * not set it.
     */
    private String phoneNo = "";                                            // 手机号
    private String messageCode = "";                                         // 短信密码
    private String tag = "GetMessagePasswordActivity";
    /**
     * Shared by both login requests, so each of their replies lands in the same switch.
     */
    private Handler handler ;                                               // 消息响应句柄

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_message_password);
        initData();
        initView();
    }

    /**
     * 窗口初始化
     */
    private void initView(){
        imageViewBack = (ImageView)findViewById(R.id.imageview_titleback);                                 // 返回按钮
        editTextMessageCode = (EditText) findViewById(R.id.edit_text_input_message_password);          // 短信密码
        imageViewBack.setOnClickListener(this);
        textViewTitle = (TextView)findViewById(R.id.textview_titlename);                                   // 标题栏
        textViewTitle.setText("获取短信密码");

        btnLogin = (Button) findViewById(R.id.button_login);                                                    // 登录按钮
        btnLogin.setOnClickListener(this);
    }

    private void initData()
    {
        context = this;
        Intent rcvIntent = getIntent() ;                                        // 接受Intent
        phoneNo = rcvIntent.getStringExtra("phoneNo");                          // 获取手机号

        // 消息句柄处理,当异步请求处理结束之后，命令解释在这里进行
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Bound to the looper of the thread that ran onCreate, so the toasts and activity
                // start below run on the UI thread.
                super.handleMessage(msg);
                int msgId = msg.what;									// 消息ID
                // Logs the payload as a String, which assumes every sender posts a String object.
                LogUtils.e(tag,(String)msg.obj);
                switch (msgId)
                {
                    case 9998:
                        Toast.makeText(context, (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    // Either reply id counts as a successful login: MainActivity is started and
                    // this screen is closed. Ids not listed are ignored.
                    case 1:
                    case 2:
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 9999:						// 请求失败
                       Toast.makeText(context, (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageview_titleback:												// 返回
                finish();
                break;
            case R.id.button_login:													// 登录
                // The code is sent as typed, with no empty or format check.
                messageCode = editTextMessageCode.getText().toString();
                // Each request gets its own `currentTimeMillis` string, so the two values may
                // differ slightly.
                VerifyMessageHttp httpLogin = new VerifyMessageHttp(phoneNo, messageCode,
                        String.valueOf(System.currentTimeMillis()), handler) ;
                httpLogin.doPost();
                VerifyMessageLoginHttp httpLoginMessage = new VerifyMessageLoginHttp(phoneNo, messageCode,
                        String.valueOf(System.currentTimeMillis()), handler) ;
                httpLoginMessage.doPost();
                break;
            default:
                break ;
        }
    }
}
