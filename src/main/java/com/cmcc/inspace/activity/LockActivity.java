/*
 * Unlock screen that checks a drawn gesture against the stored one and, on a match, logs in again
 * with the saved account and password. Remaining tries are stored with the calendar date in
 * preferences: a restart on the same day resumes the count, and a new day resets it to five.
 * Running out of tries, hitting the unmatch limit or tapping forget clears the gesture and saved
 * credentials, logs the user out and opens LoginActivity. A correct login reply writes the
 * credentials back, starts the background service and closes this screen.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.Config;
import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.background.BackGroundService;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.GestureSetting;
import com.cmcc.inspace.http.request.LoginHttpRequest;
import com.cmcc.inspace.http.requestbean.LoginBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.util.UserInfoUtil;
import com.cmcc.inspace.widget.GestureLockViewGroup;

import java.text.SimpleDateFormat;

public class LockActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LockActivity";
    /**
     * Tries granted when no failure is stored for today; a match also writes 5 back as the stored
     * count.
     */
    private static int MAXNUM = 5;
    private Context mContext;

    //返回按钮
    private ImageView imageViewBack;
    //标题
    private TextView textViewTitle;
    private TextView tvinputgesture;
    private TextView tvForgetGesture;
    /**
     * Created in initData after initView; delayJump and delayTojump post to it, so they must only
     * run after onCreate.
     */
    private Handler mHandler;
    private MyApplication mInstance;
    private GestureLockViewGroup mGesture;

    private String phoneNo;
    private String password;
    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of closing this screen.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_gesture);
        mContext = this;
        mInstance = MyApplication.getInstance();
        initView();
        initData();
    }

    private void initData() {
        // Case 3 hands its string to parseSucessLoginResponse, case 9998 shows its string as a
        // toast and case 0 opens GetMessagePasswordActivity with phoneNo; other codes are ignored.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Intent intent = new Intent(mContext, GetMessagePasswordActivity.class);
                        intent.putExtra("phoneNo", phoneNo);
                        startActivity(intent);
                        break;
                    case 3:
                        parseSucessLoginResponse((String) msg.obj);

                        break;
                    case 9998:
                        String result = (String) msg.obj;
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    private void initView() {
        //返回图标
        imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
        imageViewBack.setVisibility(View.INVISIBLE);
        //标题
        textViewTitle = (TextView) findViewById(R.id.textview_titlename);
        textViewTitle.setText("手势密码登陆");
        tvinputgesture= (TextView) findViewById(R.id.tvinputgesture);
        tvinputgesture.setText("请输入手势密码");
        tvForgetGesture= (TextView) findViewById(R.id.tv_forget_gesture);
        tvForgetGesture.setOnClickListener(this);
        mGesture = (GestureLockViewGroup) findViewById(R.id.lock_gesture_lock_view_group_lock);
        mGesture.setUnMatchExceedBoundary(10000);
        // The try limit comes from getRetrytime, so failures made earlier today still count.
        mGesture.setTryTimes(getRetrytime());
        mGesture.setOnGestureLockViewListener(mListener);

        // getSettings() is dereferenced directly, so the settings must be loaded before this
        // screen opens.
        mGesture.setAnswer(mInstance.getSettings().getGesture());
        //不是第一次设置
        mGesture.isFirstSet(false);
        //是否展示路径
        mGesture.setShowPath("1".equals(mInstance.getSettings().getShowPath()));
    }

    private GestureLockViewGroup.OnGestureLockViewListener mListener = new GestureLockViewGroup.OnGestureLockViewListener() {
        @Override
        public void onGestureEvent(boolean matched) {
            gestureEvent(matched);
        }

        @Override
        public void onUnmatchedExceedBoundary() {
            unmatchedExceedBoundary();
        }

        @Override
        public void onFirstSetPattern(boolean nPattern) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_gesture:
                doforget();
                break;
        }
    }

    /**
     * Dates are formatted as yyyy-MM-dd with the device's default time zone. Example: if today's
     * date is stored with 3 tries left, this returns 3. If the stored date is another day it
     * returns MAXNUM, and with today's date but no stored count it returns 1.
     */
    private int getRetrytime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(System.currentTimeMillis());

        if (date.equals(SharedPreferencesUitls.getString(mContext, "cache_gesture_try_date", "")))
            return SharedPreferencesUitls.getInt(mContext, "cache_gesture_max_number", 1);
        else
            return MAXNUM;
    }

    /**
     * Resets the gesture to empty with showPath "1" and persists it, clears the saved account and
     * password, logs the user out, then opens LoginActivity and closes this screen.
     */
    private void doforget() {
        //重置密码
        mInstance.setSettings(new GestureSetting("", "1"));

        savePattern();
        SharedPreferencesUitls.saveString(mContext, "lacct", "");
        SharedPreferencesUitls.saveString(mContext, "pword", "");
        UserInfoUtil.logoutUser(mContext);


        mContext.startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    private void savePattern() {
        Config.setGestureSettings(mInstance.getSettings());
    }

    /**
     * On a match the stored count goes back to 5 before dologin runs. On a miss, the remaining
     * count from mGesture is shown and stored, and the prompt returns to its normal text after one
     * second.
     */
    private void gestureEvent(boolean matched) {

        if (matched) {
            tvinputgesture.setText("验证成功");
            tvinputgesture.setTextColor(getResources().getColor(R.color.main_text_color));
            SharedPreferencesUitls.saveInt(mContext, "cache_gesture_max_number", 5);
            dologin();
        } else {
            // When no tries remain, doforget clears the gesture and saved login and opens
            // LoginActivity.
            if (mGesture.getTryTimes() == 0)
                doforget();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            tvinputgesture.setText("密码错误！您还可以输入" + mGesture.getTryTimes() + "次");
            tvinputgesture.setTextColor(getResources().getColor(R.color.colorAccent));
            SharedPreferencesUitls.saveInt(mContext, "cache_gesture_max_number", mGesture.getTryTimes());
            // The date is stored with the count so getRetrytime restarts from MAXNUM on a new day.
            SharedPreferencesUitls.saveString(mContext, "cache_gesture_try_date", formatter.format(System.currentTimeMillis()));
            delayJump(1000);
        }
    }

    /**
     * The saved account and password are read into fields first, so parseSucessLoginResponse can
     * write the same values back.
     */
    private void dologin() {
        phoneNo= SharedPreferencesUitls.getString(this,"lacct","");
        password=SharedPreferencesUitls.getString(this,"pword","");
        new LoginHttpRequest(new LoginBean(phoneNo,password),mHandler).doRequest();
    }

    /**
     * Shows the limit message, then clears the gesture and login through delayTojump.
     */
    private void unmatchedExceedBoundary() {
        Toast.makeText(mContext, "您的手势密码输入次数已达上限！", Toast.LENGTH_SHORT).show();
        tvinputgesture.setText("您的手势密码输入次数已达上限！");
        tvinputgesture.setTextColor(getResources().getColor(R.color.colorAccent));
        delayTojump(1000);

    }
    private void delayTojump(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, delay);
        doforget();
    }

    /**
     * An error reply only shows a toast and keeps the lock screen open. A correct reply saves the
     * user info, writes back the account and password, starts BackGroundService, marks the user
     * logged in and finishes; both branches of the isNeedHideQuan check do the same. If any step
     * throws, only a log line is written and the screen stays.
     */
    private void parseSucessLoginResponse(String response) {
        try {
            LogUtils.d("登录返回" , response);
            if(!ParseResonseUtil.isResponseCorrect(response)){
                ParseResonseUtil.toastProcessError(response, mContext);
                return;
            }
            UserInfoUtil.saveUserInfoFromJson(response, mContext);
            if (GlobalParamsUtil.isNeedHideQuan(mContext)) {
                SharedPreferencesUitls.saveString(mContext, "lacct", phoneNo);
                SharedPreferencesUitls.saveString(mContext, "pword", password);
                Intent intent = new Intent(mContext,BackGroundService.class);
                startService(intent);
                Constants.isChangeUser=true;
                GlobalParamsUtil.setIslogin(mContext, true);
                finish();
            } else {
                SharedPreferencesUitls.saveString(mContext, "lacct", phoneNo);
                SharedPreferencesUitls.saveString(mContext, "pword", password);
                Intent intent = new Intent(mContext,BackGroundService.class);
                startService(intent);
                Constants.isChangeUser=true;
                GlobalParamsUtil.setIslogin(mContext, true);
                finish();
            }

        } catch (Exception e) {
            LogUtils.e("LockActivity", "网络不可用");
        }
    }
    /**
     * A null input is ignored. A reply that does not parse to ErrorResponse shows a generic
     * network message; otherwise the server's error message is shown as a toast.
     */
    private void processFailMsg(String result) {
        if (result == null) {
            return;
        }
        ErrorResponse mBean = GsonUtils.json2Bean(result, ErrorResponse.class);
        if (mBean == null) {
            ToastUtils.show(this, "网络不可用");
            return;
        }
        Toast.makeText(this,mBean.getErrorMessage(),Toast.LENGTH_SHORT).show();
    }


    /**
     * After delay ms the prompt returns to the normal color and text, replacing the error shown by
     * gestureEvent.
     */
    private void delayJump(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                tvinputgesture.setTextColor(getResources().getColor(R.color.main_text_color));
                tvinputgesture.setText("请输入手势密码");
            }
        }, delay);
    }
}
