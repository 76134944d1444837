/*
 * Lets the user draw a new gesture pattern twice and stores it once both draws agree.
 * GestureLockViewGroup reports the first draw to firstSetPattern, which asks for a repeat, or
 * resets after a delay if the pattern is too short. The second draw goes to gestureEvent: on a
 * match it saves the pattern through MyApplication and Config and finishes, and on a mismatch it
 * returns the view to first-entry mode. The launch extra SetGesturePasswdType decides how the
 * screen can be left and whether MainActivity starts afterwards.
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

import com.cmcc.inspace.Config;
import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.GestureSetting;
import com.cmcc.inspace.dialog.DialogTwoClick;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.widget.GestureLockViewGroup;

/**
 * 设置手势密码类
 * 
 */

public class SetGesturePasswdActivtiy extends BaseActivity {
    /**
     * 手势密码的输入的文本
     */
    private TextView tvinputgesture;
    private ImageView imageViewBack;
    /**
     * 手势密码的接口
     */
    private GestureLockViewGroup mGesture;
    private Context mContext;

    private TextView textViewTitle;
    /**
     * 定义一个Handler，进行延时操作
     */
    private Handler mHandler;

    /**
     * Read from the SetGesturePasswdType extra. With 1, the back button is shown and back asks for
     * confirmation. Any other value hides it, and back moves the task to the background. With 2,
     * MainActivity also opens after a successful set.
     */
    private int gesturePasswdType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setgesture_passwd);
        mContext = this;
        // initData must run before initView, because initView reads gesturePasswdType to decide
        // the back button's visibility.
        initData();
        initView();
    }

    public void initData() {
        gesturePasswdType = getIntent().getIntExtra("SetGesturePasswdType", 0);
        // handleMessage only calls the default, so the handler serves just for postDelayed in
        // delayJump.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    public void initView() {
        imageViewBack = (ImageView) findViewById(R.id.imageview_titleback);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTiShiDialog();
            }
        });
        if (gesturePasswdType != 1) {
            imageViewBack.setVisibility(View.INVISIBLE);
        }
        textViewTitle = (TextView) findViewById(R.id.textview_titlename);
        textViewTitle.setText("手势密码设置");
        tvinputgesture=(TextView)findViewById(R.id.tvinputgesture);
        mGesture = (GestureLockViewGroup) findViewById(R.id.gesture_lock_view_group_lock_on);
        // Puts the view in first-entry mode, so the next draw is reported through
        // onFirstSetPattern.
        mGesture.isFirstSet(true); //是第一次设置
        mGesture.setUnMatchExceedBoundary(10000); //无限尝试
        mGesture.setOnGestureLockViewListener(mListener);
    }


    @Override
    public void onBackPressed() {

        if(gesturePasswdType== 1) {
            showTiShiDialog();
        }else{
            moveTaskToBack(true);
        }
    }

    private GestureLockViewGroup.OnGestureLockViewListener mListener = new GestureLockViewGroup.OnGestureLockViewListener() {

        @Override
        public void onUnmatchedExceedBoundary() {

        }

        @Override
        public void onGestureEvent(boolean matched) {  //手势密码的输入的事件
            gestureEvent(matched);
        }

        @Override
        public void onFirstSetPattern(boolean first_complete_input) {  //第一次输入完整的手势密码
            firstSetPattern(first_complete_input);
        }
    };

    private void gestureEvent(boolean matched) {
        if (matched) {
            tvinputgesture.setText("设置成功");
            tvinputgesture.setTextColor(getResources().getColor(R.color.main_text_color));
            //设置完成后保存在本地
            GestureSetting mGestureSetting = new GestureSetting(mGesture.getChooseStr(), "1");
            MyApplication.getInstance().setSettings(mGestureSetting);
            savePattern();
            if(gesturePasswdType== 2) {
                //进入主界面
                Intent intentMain = new Intent(this, MainActivity.class);
                // The notify_lauchString extra is forwarded if present; otherwise the intent's
                // data URI, if any, is passed on.
                if(getIntent().getStringExtra("notify_lauchString")!=null) {
                    intentMain.putExtra("notify_lauchString", getIntent().getStringExtra("notify_lauchString"));
                }else if(getIntent().getData()!=null){
                    intentMain.setData(getIntent().getData());
                }
                startActivity(intentMain);
            }

            // Writes 5 to cache_gesture_max_number after each successful set, whatever
            // gesturePasswdType is.
            SharedPreferencesUitls.saveInt(mContext, "cache_gesture_max_number", 5);
            finish();
        } else {
            tvinputgesture.setText("两次输入不一致，请重新输入手势密码");
            tvinputgesture.setTextColor(getResources().getColor(R.color.colorAccent));
            // After a mismatch the view is reset to 5 tries and first-entry mode, and the prompt
            // returns to its starting text after 1000 ms.
            mGesture.setTryTimes(5);
            mGesture.isFirstSet(true);
            delayJump(1000);
        }
    }

    private void savePattern() {
        Config.setGestureSettings(MyApplication.getInstance().getSettings());
    }

    private void firstSetPattern(boolean isLengthEnough) {
        if (isLengthEnough) {
            tvinputgesture.setText("请再次输入手势密码");
            tvinputgesture.setTextColor(getResources().getColor(R.color.main_text_color));
        } else {
            // A too-short first draw shows an error, restores the prompt after 1000 ms and puts
            // the view back in first-entry mode.
            tvinputgesture.setTextColor(getResources().getColor(R.color.colorAccent));
            tvinputgesture.setText("密码太短，最少四位，请重新输入");
            delayJump(1000);
            mGesture.isFirstSet(true);
        }
    }

    private void showTiShiDialog(){
        // Confirming finishes the activity without saving a pattern. The buttons are labelled "否"
        // and "是", and only confirmation has a callback here.
        DialogTwoClick mDialogTwoClick=new DialogTwoClick(this, new DialogTwoClick.OnComfirmListener() {
            @Override
            public void onConfirm() {
               SetGesturePasswdActivtiy.this.finish();
            }
        },"是否确定取消设置手势密码？","否","是");
        mDialogTwoClick.show();
    }

    /**
     * Restores the default prompt text and colour after delayMillis, running on the thread that
     * created mHandler.
     */
    private void delayJump(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvinputgesture.setTextColor(getResources().getColor(R.color.main_text_color));
                tvinputgesture.setText("请设置手势密码");
            }
        }, delayMillis);
    }

}
