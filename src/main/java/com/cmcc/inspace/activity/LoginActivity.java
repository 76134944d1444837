/*
 * Shows a phone-and-password login screen, checks the input, sends a LoginHttpRequest and handles
 * the reply that arrives on a Handler. A good reply stores the user info and the credentials,
 * starts BackGroundService, marks the user as logged in, and then opens gesture-password setup or
 * just closes. The isButtonPressed flag is shared by the click handlers, the key handlers, the
 * Handler and a broadcast receiver. Each sets it when the screen is left on purpose. onStop shows
 * a warning toast only while the flag is still false, then resets it. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.cmcc.inspace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.background.BackGroundService;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.http.request.LoginHttpRequest;
import com.cmcc.inspace.http.requestbean.LoginBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.SoftKeyUtil;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.util.UserInfoUtil;

/**
 * 快捷登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate; mContext holds the same activity and is set in initData.
	 */
	private Context context;

	
	// 顶部控件
	private ImageView imageViewBack;
	private TextView textViewTitle;
	// 编辑框控件
	private EditText editTextPhoneNumber;
	private EditText editTextPassword;
	private TextView textViewPhoneNumberError;
	private TextView tvPasswordError;

	// 登录按钮
	private Button btnLogin;
	// 忘记密码  短信登录
	private TextView textviewForgetPassword;
	private TextView textviewMessageLogin;
	// 本地变量
	private String phoneNo;
	private String password;
	private String timeStamp;
	
	private Context mContext;
	/**
	 * Created in initData and passed to LoginHttpRequest; because it is built on the main thread,
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler;
	private PressButtonReceiver pressButtonReceiver;
	
	
	/**
	 * True while the screen is being left through a known path, so onStop skips the warning;
	 * onStop resets it to false each time.
	 */
	private boolean isButtonPressed = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_login);
		context = this;
		// initData runs before initView, but the handler reads btnLogin only when a message
		// arrives, and by then initView has set it.
		initData();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// If the stored login state is already true, the screen closes at once; the flag is set
		// first so onStop treats this as a deliberate exit.
		if(GlobalParamsUtil.getIslogin(context)){
			isButtonPressed = true;
			
			finish();
		}
	}
	
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		// 初始化顶部
		imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
		imageViewBack.setOnClickListener(this);
		textViewTitle = (TextView) findViewById(R.id.textview_titlename);
		textViewTitle.setText("手机号快捷登录");

		editTextPhoneNumber = (EditText) findViewById(R.id.edit_text_input_phoneno);
		editTextPassword = (EditText) findViewById(R.id.edit_text_input_password);
		textViewPhoneNumberError = (TextView) findViewById(R.id.textview_phoneno_error);
		tvPasswordError = (TextView) findViewById(R.id.textview_password_error);
		
		btnLogin = (Button) findViewById(R.id.button_login);
		btnLogin.setOnClickListener(this);
		
		textviewForgetPassword = (TextView) findViewById(R.id.textview_forget_password);
		textviewForgetPassword.setOnClickListener(this);
		textviewMessageLogin = (TextView) findViewById(R.id.tv_message_login);
		textviewMessageLogin.setOnClickListener(this);
		initEditInfo();
	}
	/**
	 * 初始化编辑框的监听属性
	 */
	private void initEditInfo() {
		// 用户名输入框监听
		editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Typing in the field hides any error left from the last failed check.
				textViewPhoneNumberError.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 密码输入框监听
		editTextPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				tvPasswordError
						.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/*
	 * 增加广播监听
	 */
	private void initData() {
		mContext = this;
		pressButtonReceiver = new PressButtonReceiver();
		// Home and recent-apps presses do not reach onKeyDown, so this system broadcast is how
		// they are noticed.
		mContext.registerReceiver(pressButtonReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				// Re-enabled for every message, unknown codes included, which undoes the disable
				// done when the request was sent.
				btnLogin.setEnabled(true);
				switch(what){
				// Code 0 opens GetMessagePasswordActivity and passes on the phone number typed for
				// this request.
				case 0:
					
					// 忘记密码
					Intent ifgetpwd = new Intent(mContext,GetMessagePasswordActivity.class);
					ifgetpwd.putExtra("phoneNo", phoneNo);
					startActivity(ifgetpwd);
					break;
				case 3:
					// Code 3 carries the response body as a String in msg.obj.
					parseSucessLoginResponse((String) msg.obj);
					break;
				// Code 9998 shows the text in msg.obj and clears the flag, so leaving afterwards
				// shows the warning again.
				case 9998://失败
					Toast.makeText(mContext,(String) msg.obj, Toast.LENGTH_SHORT ).show();
					isButtonPressed = false;
					break;
				}
				
			};
		};
	}
	
	
	private void processFailMsg(String msg) {// 数据获取失败
		if (msg != null) {
			ErrorResponse level = GsonUtils.json2Bean(msg,
					ErrorResponse.class);
			if (level == null)
				ToastUtils.show(LoginActivity.this, "网络不可用");
			else {
				Toast.makeText(LoginActivity.this, level.getErrorMessage(),
						Toast.LENGTH_SHORT).show();
				isButtonPressed = false;
			}
		}
	}
	
	/**
	 * 解析登录成功返回
	 * @param response
	 */
	private void parseSucessLoginResponse(final String response) {
		try {
			LogUtils.d("登录返回", response);
			// Only a response that passes this check stores user info; any other gets an error
			// toast from ParseResonseUtil.
			if (ParseResonseUtil.isResponseCorrect(response)) {
				UserInfoUtil.saveUserInfoFromJson(response, mContext);
				// Both outcomes of isNeedHideQuan run the same steps: save the phone number under
				// lacct and the password under pword, start BackGroundService, set
				// Constants.isChangeUser, set the login state, then run docheckgesture.
				if(GlobalParamsUtil.isNeedHideQuan(mContext)){
					SharedPreferencesUitls.saveString(context, "lacct", phoneNo);
				    SharedPreferencesUitls.saveString(context, "pword", password);
				    
				    startService(new Intent(context,BackGroundService.class));
				    Constants.isChangeUser=true;
				    GlobalParamsUtil.setIslogin(mContext, true);
					
					//跳转 手势
			    	docheckgesture();
					
				}else{
					SharedPreferencesUitls.saveString(context, "lacct", phoneNo);
				    SharedPreferencesUitls.saveString(context, "pword", password);
				    
				    startService(new Intent(context,BackGroundService.class));
				    Constants.isChangeUser=true;
				    GlobalParamsUtil.setIslogin(mContext, true);
				    
				  //跳转 手势
			    	docheckgesture();
				}
				
			} else {
				ParseResonseUtil.toastProcessError(response, mContext);
			}
			
		} catch (Exception e) {
			// Any exception during parsing or storing is only logged; nothing is shown to the
			// user, and the button was already re-enabled by the handler.
			LogUtils.e("LoginActivity", "网络不可用");
		}
	}
	
	private void docheckgesture() {
		// Gesture setup opens with type 0 when there are no settings or the stored gesture is
		// empty; otherwise nothing is started.
		if (MyApplication.getInstance().getSettings() == null
				|| TextUtils.isEmpty(MyApplication.getInstance().getSettings().getGesture())) {
			Intent intent = new Intent(LoginActivity.this,
					SetGesturePasswdActivtiy.class);
			intent.putExtra("SetGesturePasswdType", 0);
			startActivity(intent);
		}
		// The screen finishes in both cases, so it is no longer in the back stack behind gesture
		// setup.
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_titleback:
			// Set before finish so that the later onStop shows no warning.
			isButtonPressed = true;
			finish();
			break;
		case R.id.button_login:
			// 获取填入的手机号码和密码
			phoneNo = editTextPhoneNumber.getText().toString();
			password = editTextPassword.getText().toString();
			
			// The checks run in order: empty phone, invalid phone, empty password, invalid
			// password. The first one that fails shows its message, and the request is sent only
			// when all of them pass.
			if ("".trim().equals(phoneNo)) {
				textViewPhoneNumberError
						.setVisibility(View.VISIBLE);
				textViewPhoneNumberError.setText("手机号为空，请重新输入");
				return;
			} else if (!UserInfoUtil.isPhoneNumberLegal(phoneNo)) {
				textViewPhoneNumberError
						.setVisibility(View.VISIBLE);
				textViewPhoneNumberError.setText("错误手机号");
				return;
			} else if ("".trim().equals(password)) {
				tvPasswordError.setVisibility(View.VISIBLE);
				tvPasswordError.setText("密码为空，请重新输入");
				return;
			} else if (!UserInfoUtil.isPasswordLegal(password)) {
				tvPasswordError.setVisibility(View.VISIBLE);
				// Unlike the other failed checks, this one does not return, so the soft keyboard
				// below is still hidden.
				tvPasswordError.setText("请检查密码长度");
			} else {
				new LoginHttpRequest(new LoginBean(
						phoneNo, password), handler).doRequest();
				// Disabled until the handler gets any message, which blocks a second request; the
				// flag stops a leave during the wait from showing the warning.
				btnLogin.setEnabled(false);
				isButtonPressed = true;
				
			}
			// Reached after a request is sent or after a password-length error; the earlier
			// failures return before this line.
			SoftKeyUtil.hideSoftKey(mContext, btnLogin);
			break;
		case R.id.tv_message_login:
			// 短信登录
			isButtonPressed = true;
			Intent login_message_intent = new Intent(mContext,GetMessageCodeActivity.class);
			// Type 1 asks GetMessageCodeActivity for code login; the forgot-password path below
			// passes type 0.
			login_message_intent.putExtra("GetMessageCodeType", 1);
			startActivity(login_message_intent);
			
			break;
		case R.id.textview_forget_password:
			// 忘记密码，发验证码
			isButtonPressed = true;
			Intent ver_code_intent = new Intent(mContext,GetMessageCodeActivity.class);
			ver_code_intent.putExtra("GetMessageCodeType", 0);
			startActivity(ver_code_intent);
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Example: pressing Home sets the flag through the receiver, so onStop shows no toast. If
		// something else covers the screen, the flag stays false and the toast appears.
		if (isButtonPressed == false) {
			Toast.makeText(this, "您已离开和创空间，请注意安全风险", Toast.LENGTH_SHORT)
					.show();
		}
		isButtonPressed = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The Home key is not normally delivered here; the receiver covers it.
		if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_MENU||keyCode == KeyEvent.KEYCODE_HOME) {
			
			isButtonPressed = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData; mContext is this same activity.
		mContext.unregisterReceiver(pressButtonReceiver);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Setting the flag after super.onBackPressed still works because onStop runs later, once
		// the finish goes through.
		isButtonPressed = true;
	}
	
	
	/**
	 * Broad Cast for key pressed
	 */
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
	private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
	private static final String LOG_TAG = "HomeReceiver";

	/**
	 * A non-static inner class, so it can write the outer activity's isButtonPressed.
	 */
	class PressButtonReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// An intent without a reason, or with any other reason, leaves the flag unchanged.
				if (reason != null) {
					if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
						// 短按Home键
						isButtonPressed=true;
					} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
						// 长按Home键 或者 activity切换键
						isButtonPressed=true;
					}
				}
			}
		}
	}
	
}
