/*
 * Lets the user request an SMS code for a phone number and then submit that code, either to reach
 * the password-setting screen or to log in by SMS. The intent extra "GetMessageCodeType" picks the
 * mode: 0, the default, is set-password, and any other value is login. Clicks build HTTP requests
 * that are given `handler`, and replies come back to it as messages whose `what` selects a parser.
 * The get-code countdown and the enabled states of both buttons are driven from those replies.
 * `initData` must run before `initView`, because the view setup branches on the mode that
 * `initData` reads.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.background.BackGroundService;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.VerifyMessageHttpResponseInfo;
import com.cmcc.inspace.http.request.GetMessageCodeHttpRequest;
import com.cmcc.inspace.http.request.VerifyMessageHttpRequest;
import com.cmcc.inspace.http.request.VerifyMessageLoginHttpRequest;
import com.cmcc.inspace.http.requestbean.GetMessageCodeBean;
import com.cmcc.inspace.http.requestbean.VerifyMessageBean;
import com.cmcc.inspace.http.requestbean.VerifyMessageLoginBean;
import com.cmcc.inspace.util.CountDownHelper;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtil;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.SoftKeyUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.util.UserInfoUtil;

/**
 * 验证短信验证码界面
 */
public class GetMessageCodeActivity extends BaseActivity implements View.OnClickListener {

    // 界面变量
    private EditText editTextPhoneNumber;                       // 输入手机号码
    private EditText editTextMessageCode ;						// 输入短信验证码
    private Button btn;                                         //确认
    private TextView tvGetVerifyCode;                           //获取验证码
    private ImageView imageViewBack;
    private TextView textViewTitle ;							// 标题栏
    private TextView tvPhoneError;                             // 错误信息，手机号
    private TextView textViewVerifyCodeError;                   // 错误信息，短信验证码


    /**
     * Refreshed from `getPhoneNo` on every get-code or confirm click. In set-password mode it
     * holds the unmasked stored number, not the masked field text, and
     * `parseSucessVerifyMessageResponse` later forwards it to PasswdSettingActivity.
     */
    private String phoneNo ;									// 手机号码
    private String messageCode ;								// 短信验证码
    /**
     * Both `context` (set in onCreate) and `mContext` (set in initData) point at this activity,
     * and the methods below use them interchangeably.
     */
    private Context context;

    private Context mContext;
    private Handler handler ;										  // 消息响应程序句柄
    /**
     * Built in initView and started only by a successful what=0 reply; its finish listener
     * re-enables the get-code button.
     */
    private CountDownHelper countDownHelper;

    /**
     * Only the value 0 selects set-password; initView and the confirm click treat every other
     * value as login.
     */
    private int getMessageCodeType = 0;                               // 应用场景类型：设置/修改密码或者短信方式登录,根据该类型标志进行初始化显示窗口
    private final int getMessageCodeTypeSetPassword = 0;
    private final int getMessageCodeTypeLogin = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_message_code);
        context = this;
        // Must precede initView, which reads `getMessageCodeType` to pick the title and button
        // text.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initView having built `countDownHelper`, which onCreate always does first.
        countDownHelper.cancel();
    }

    /**
     * 窗口初始化
     */
    private void initView() {
        imageViewBack = (ImageView)findViewById(R.id.imageview_titleback);                                 // 返回按钮
        tvPhoneError = (TextView) findViewById(R.id.textview_phoneno_error); //错误提示
        imageViewBack.setOnClickListener(this);
        textViewTitle = (TextView)findViewById(R.id.textview_titlename);                                   // 标题栏

        editTextPhoneNumber = (EditText) findViewById(R.id.edit_text_input_phoneNo);                       // 输入手机号
        textViewVerifyCodeError = (TextView) findViewById(R.id.textview_verify_code_error);                // 错误提示，短信验证码
        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number hides the phone error shown by the last failed
                // validation.
                tvPhoneError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextMessageCode = (EditText) findViewById(R.id.edit_text_input_verify_code);                   // 输入短信验证码
        editTextMessageCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Likewise, editing the code hides the empty-code error.
                textViewVerifyCodeError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn = (Button) findViewById(R.id.button_confirm);
        // Confirm starts disabled and is enabled only in handleMessage, so it cannot be used until
        // some reply, such as one to a code request, has arrived.
        btn.setEnabled(false);
        btn.setOnClickListener(this);

        tvGetVerifyCode = (TextView)findViewById(R.id.button_get_verify_code);
        tvGetVerifyCode.setOnClickListener(this);

        boolean isDebug = LogUtil.isApkDebugable(context);
        if(isDebug){
            countDownHelper = new CountDownHelper(tvGetVerifyCode, "重新获取", 120, 1);
        }else{
            countDownHelper = new CountDownHelper(tvGetVerifyCode, "重新获取", 120, 1);
        }
        // The get-code button is disabled when a code request is sent. It is re-enabled here, after
        // a what=0 reply has started the countdown and the countdown has run out, or by a failure.
        countDownHelper.setOnFinishListener(new CountDownHelper.OnFinishListener() {
            @Override
            public void finish() {
                tvGetVerifyCode.setEnabled(true);

                tvGetVerifyCode.setText("重新获取");
            }
        });


        // Set-password mode pre-fills the stored number; login mode leaves the field editable and
        // empty.
        if(getMessageCodeType == getMessageCodeTypeSetPassword){//设置密码，自动填充手机号码
            initSetPasswordView();

        }else {

            initLoginView();
        }

    }

    public void initSetPasswordView() {
        textViewTitle.setText("设置密码-获取短信验证码");
        btn.setText("确认");

        // The number is read from shared preferences under "phone"; if it is empty the field stays
        // editable, as in login mode.
        String phoneNumber = SharedPreferencesUitls.getString(context, "phone", "");
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The field is locked because it shows a masked copy; `getPhoneNo` reads the real
            // number from preferences again instead of this text.
            editTextPhoneNumber.setFocusable(false);
            editTextPhoneNumber.setFocusableInTouchMode(false);
            // Masks the middle four digits of an 11-digit number, e.g. "12345678901" becomes
            // "123****8901"; strings that do not match stay unchanged. This local shadows the
            // `phoneNo` field.
            String phoneNo = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            editTextPhoneNumber.setText(phoneNo);
        }
    }


    public void initLoginView() {
        textViewTitle.setText("登录-获取短信验证码");
        btn.setText("登录");
    }


    /**
     * 初始化数据
     */
    private void initData()
    {
        mContext = this;

        //获取传递过来的类型，
        Intent intent = getIntent();
        // A missing extra falls back to set-password mode.
        getMessageCodeType = intent.getIntExtra("GetMessageCodeType", getMessageCodeTypeSetPassword);
        // 消息句柄处理,当异步请求处理结束之后，命令解释在这里进行
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                int msgId = msg.what;									// 消息ID
                // The cast assumes every sender posts a String; any other object would throw
                // ClassCastException here.
                String info = (String)msg.obj ;								// 消息内容
                LogUtils.e("GetMessageCodeActivity",info);
                // 根据消息ID获取响应的处理ID
                btn.setEnabled(true);
                switch (msgId) {
                    // Reply ids: 0 is the code request, 1 is verify in set-password mode, 2 is SMS
                    // login, and 9998 is a text toast. The countdown starts only on a 0 reply
                    // that reports success.
                    case 0://获取验证码
                        btn.setEnabled(true);
                        parseSuccessMessageResponse(info);
                        if (ParseResonseUtil.isResponseCorrect(info)) {
                            countDownHelper.start();
                        } else {
                            // A failed code reply re-enables the get-code button at once, with no
                            // countdown.
                            tvGetVerifyCode.setEnabled(true);
                        }
						break;
                    case 1:
                        parseSucessVerifyMessageResponse(info);

                        break;
                    case 2:
                        parseSucessLoginResponse(info);
                        break;
                    case 9998:
                        // This reply also re-enables the get-code button, so the user can retry at
                        // once.
                        tvGetVerifyCode.setEnabled(true);
                        Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * Null input is ignored; an error body that Gson cannot parse shows a "network unavailable"
     * toast, otherwise the server's error message is shown.
     */
    private void processFailMsg(String msg){

        if(msg == null)
            return;

        ErrorResponse response = GsonUtils.json2Bean(msg, ErrorResponse.class);
        if(response == null){
            ToastUtils.show(this, "网络不可用");
            return;
        }
        Toast.makeText(this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Only shows feedback; the caller decides separately whether to start the countdown.
     */
    private void parseSuccessMessageResponse(String response){
        boolean isCorrect = ParseResonseUtil.isResponseCorrect(response);
        if(isCorrect){
            Toast.makeText(mContext, "短信验证码发送成功", Toast.LENGTH_SHORT).show();
        }else{
            ParseResonseUtil.toastProcessError(response, mContext);
        }
    }
    /**
     * On success it opens PasswdSettingActivity with the phone number and, if the body parses, the
     * verify token, then finishes so Back does not return here.
     */
    private void parseSucessVerifyMessageResponse(String response){
        boolean isCorrect = ParseResonseUtil.isResponseCorrect(response);
        if(isCorrect){
            Intent intent = new Intent(mContext, PasswdSettingActivity.class);
            intent.putExtra("phoneNo", phoneNo);
            VerifyMessageHttpResponseInfo data = GsonUtils.json2Bean(response, VerifyMessageHttpResponseInfo.class);
            if(data != null)
                intent.putExtra("verifyToken", data.getVerifyToken());
            startActivity(intent);
            finish();
        }else{
            ParseResonseUtil.toastProcessError(response, mContext);
        }
    }

    /**
     * On success it stores the user info from the reply, starts BackGroundService, sets
     * `Constants.isChangeUser`, marks the user logged in and closes the screen; any exception is
     * only logged.
     */
    private void parseSucessLoginResponse(String response){
        try {
            LogUtils.d("登录返回",response);

            boolean isCorrect = ParseResonseUtil.isResponseCorrect(response);
            if (isCorrect) {


                UserInfoUtil.saveUserInfoFromJson(response, mContext);//保存用户信息

                //保存登录状态
                if(GlobalParamsUtil.isNeedHideQuan(mContext) ){

                    //启动后台服务
                    Intent intent = new Intent(context, BackGroundService.class);
                    startService(intent);
                    Constants.isChangeUser = true;
                    GlobalParamsUtil.setIslogin(mContext, true);
                    finish();


                }else{
                    Intent intent = new Intent(context, BackGroundService.class);
                    startService(intent);
                    Constants.isChangeUser = true;
                    GlobalParamsUtil.setIslogin(mContext, true);
                    finish();
                }
            } else {
                ParseResonseUtil.toastProcessError(response, mContext);
            }
        } catch (Exception e) {
            LogUtils.e("LoginActivity", "网络不可用");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_titleback://返回
                finish();
                break;

            case R.id.button_get_verify_code:
                // Validation runs before the debounce, so an invalid number only shows an error
                // and never updates `lastSendMessageClickTime`.
                phoneNo = getPhoneNo();
                if ("".equals(phoneNo)) {
                    tvPhoneError.setVisibility(View.VISIBLE);
                    tvPhoneError.setText("手机号为空，请重新输入");
                    return;
                } else if (!UserInfoUtil.isPhoneNumberLegal(phoneNo)) {
                    tvPhoneError.setVisibility(View.VISIBLE);
                    tvPhoneError.setText("错误手机号");
                    return;
                }

                long currentClickTime = System.currentTimeMillis();
                // Debounce: with the last click at 5000 ms, a click at 5800 is dropped, and
                // because the time is stored anyway, a third click at 6500 is dropped too (700 ms
                // gap). The initial value 0 lets the first click through.
                if (currentClickTime - lastSendMessageClickTime > MIN_CLICK_DELAY_TIME) {
                    GetMessageCodeHttpRequest request = new GetMessageCodeHttpRequest(new GetMessageCodeBean(phoneNo), this.handler);
                    request.doRequest();
                    // Stays disabled until the countdown finishes, a failed code reply arrives, or
                    // a 9998 reply arrives.
                    tvGetVerifyCode.setEnabled(false);
                }
                lastSendMessageClickTime = currentClickTime;
                break;

            case R.id.button_confirm://点击验证

                phoneNo = getPhoneNo();
                messageCode = getMessageCode();

                // Checks run in order: empty number, illegal number, then empty code; the first
                // failure shows its error and sends nothing.
                if ("".equals(phoneNo)) {
                    tvPhoneError.setVisibility(View.VISIBLE);
                    tvPhoneError.setText("手机号为空，请重新输入");
                    return;

                } else if (!UserInfoUtil.isPhoneNumberLegal(phoneNo)) {
                    tvPhoneError.setVisibility(View.VISIBLE);
                    tvPhoneError.setText("错误手机号");
                    return;
                }

                if ("".equals(messageCode)) {
                    textViewVerifyCodeError.setVisibility(View.VISIBLE);
                    textViewVerifyCodeError.setText("短信验证码为空，请重新输入");
                    return;
                }

                if (getMessageCodeType == getMessageCodeTypeSetPassword) {
                    VerifyMessageHttpRequest httpRequest = new VerifyMessageHttpRequest(new VerifyMessageBean(phoneNo, messageCode), this.handler);
                    httpRequest.doRequest();
                    // Disabled until handleMessage re-enables it on the reply, which blocks
                    // duplicate submissions.
                    btn.setEnabled(false);
                }else {
                    VerifyMessageLoginHttpRequest requestLogin = new VerifyMessageLoginHttpRequest(new VerifyMessageLoginBean(phoneNo, messageCode), this.handler);
                    requestLogin.doRequest();
                    btn.setEnabled(false);

                }
                // Hides the keyboard once a request has been sent; the early returns above leave
                // it open for correction.
                SoftKeyUtil.hideSoftKey(mContext, btn);
                break;

        }
    }

    /**
     * In set-password mode a non-empty stored number wins over the field text, which holds only a
     * masked copy; otherwise the field text is returned as typed.
     */
    public String getPhoneNo(){
        if(getMessageCodeType == getMessageCodeTypeSetPassword) {//设置密码
            //自动填充  手机号码
            String phoneNumber = SharedPreferencesUitls.getString(mContext, "phone", "");
            if (!TextUtils.isEmpty(phoneNumber)) {
               return phoneNumber;
            }
        }
        return editTextPhoneNumber.getText().toString();
    }


    public String getMessageCode(){
        return editTextMessageCode.getText().toString();
    }

    /**
     * Minimum gap in milliseconds between accepted get-code clicks.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastSendMessageClickTime = 0;
}
