/*
 * Splash screen that picks where the app goes after launch. It runs three steps in order: a flag
 * fetch on a background thread, then a forced-upgrade check, then a restore of the saved login. It
 * then opens either the gesture-setup screen or the main screen. Every result comes back through
 * the one Handler built in onCreate, and the flag reply is what starts the upgrade request. When a
 * cached start-up ad is shown, a one-second countdown makes the jump and the login path leaves it
 * alone through isHasAd. isJump lets only the first scheduled jump start an activity, and
 * isForceUpdate blocks both the countdown and the skip button.
 */
package com.cmcc.inspace.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.Config;
import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.background.BackGroundService;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.response.StartPageResponseInfo;
import com.cmcc.inspace.bean.response.VersionUpdateResponseInfo;
import com.cmcc.inspace.http.GetInstallHttp;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.GetForceUpdateHttpRequest;
import com.cmcc.inspace.http.requestbean.AppVersionBean;
import com.cmcc.inspace.util.DiskFileUtil;
import com.cmcc.inspace.util.ForceUpdateDialogUtil;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.StartPagePreference;
import com.cmcc.inspace.util.SystemUtils;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.util.UserInfoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity{
    /**
     * Set by autoLogin when a saved account and password exist but no gesture is stored; it makes
     * delayJump open the gesture-setup screen instead of MainActivity.
     */
    private Boolean isFirst=false;
    /**
     * Becomes true once a jump has started an activity. Later delayJump runnables then do nothing,
     * so the countdown, the skip click and the login path can each schedule a jump without
     * launching twice.
     */
    private Boolean isJump=false;

    private Context mContext;
    private Handler handler;

    private String downloadToken="";
    private String password;
    private String userName;
    private LinearLayout llJump;
    private TextView tvCountJump;
    private ImageView ivBackGround;
    private ImageView ivLoading;
    /**
     * Handler codes for the background flag result and for each countdown tick. They share the
     * switch with the numeric codes 3, 36, 9998 and 9999, so they must stay distinct from them.
     */
    private final int typeCheckQuanzi =999;
    private final int typeCount=998;
    /**
     * Replaced by the ad's display seconds when an ad is shown. Without an ad no countdown tick is
     * ever posted, so this default is not counted down.
     */
    private int initCount=2;
    /**
     * Set when the server requires an upgrade; while true, neither the countdown end nor the skip
     * button leaves this screen.
     */
    private boolean isForceUpdate =false;
    /**
     * True while the ad countdown runs; the login and logged-out paths then leave the jump to the
     * countdown.
     */
    private boolean isHasAd=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        mContext=this;
        llJump= (LinearLayout) findViewById(R.id.ll_loading_jump);
        tvCountJump= (TextView) findViewById(R.id.tv_jump_count);
        ivBackGround= (ImageView) findViewById(R.id.iv_background);
        ivLoading= (ImageView) findViewById(R.id.iv_loading);
        // Built on the main thread before any request starts, so every result below is handled on
        // the UI thread, one message at a time.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 36:
                        parseForceUpdate((String) msg.obj);
                        break;
                    case 3:
                        parseSucessLoginResponse((String) msg.obj);
                        break;
                    case 9998:
                    // Both codes mark the user logged out. Without an ad the main screen opens
                    // after one second; with an ad the countdown does the jump.
                    case 9999: //直接跳转主界面
                        GlobalParamsUtil.setIslogin(mContext, false);
                        if(!isHasAd) {
                            delayJump(1000);
                        }
                        break;
                    //是否需要隐藏圈子
                    case typeCheckQuanzi:
                        // Any other reply clears the flag, including null, because equals is
                        // called on the constant.
                        if ("hidequanzi".equals((String) msg.obj)) {
                            GlobalParamsUtil.setIsNeedHideQuan(mContext, true);
                        } else {
                            GlobalParamsUtil.setIsNeedHideQuan(mContext, false);
                        }
                        // The upgrade check starts only after the flag is stored, so
                        // autoLoginUmeng later reads the fresh value.
                        new GetForceUpdateHttpRequest(new AppVersionBean(Constants.versionName),handler).doRequest();
                        break;
                    case typeCount:
                        // Example with 3 seconds: the label shows 3, 2, 1, 0, and the jump is
                        // scheduled on the fourth tick, about four seconds after start. While a
                        // forced upgrade is pending the ticks stop at 0 without leaving.
                        if(initCount<1){
                            if(!isForceUpdate) {
                                delayJump(0);
                            }
                        }
                        if(initCount>0) {
                            initCount--;
                            tvCountJump.setText(""+initCount);
                            countDown();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The version name feeds the AppVersionBean of the upgrade request. If the lookup throws,
        // Constants.versionName keeps whatever value it already had.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);
            //当前应用的版本名称
            String versionName = info.versionName;
            Constants.versionName = versionName;
        }catch(Exception e){
            e.printStackTrace();
        }
        //获取屏幕密度
        Constants.picDensity = SystemUtils.getPicDensity(this);
        //check is can work quan
        new Thread() {
            @Override
            public void run() {
                super.run();
                String result = OkHttpUtil.getHtmlString(HttpConstants.URL_IS_NEED_QUAN);
                Message msg = handler.obtainMessage(typeCheckQuanzi);
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }.start();
        // The ad page comes from preferences. With no page or no image URL nothing is shown,
        // isHasAd stays false and the login path does the jump.
        StartPageResponseInfo.StartPageBean pageBean= StartPagePreference.getInstance(this).getStartupAdPage();
        if(pageBean!=null&&!TextUtils.isEmpty(pageBean.getImageUrl())) {
            initCount=pageBean.getDisplaySeconds();
            // Zero display seconds counts as no ad: the skip control is hidden and no countdown
            // starts.
            if(initCount!=0) {
                // Prefers the copy under START on external storage, named by
                // DiskFileUtil.getImgName. If decoding returns null or throws, the image loads
                // from its URL instead.
                String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/START/" + DiskFileUtil.getImgName(pageBean.getImageUrl());
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                    if (bitmap != null) {
                        ivLoading.setImageBitmap(bitmap);
                    } else {
                        ImageLoader.getInstance().displayImage(pageBean.getImageUrl(), ivLoading, Constants.DISPLAY_IMAGE_OPTIONS);
                    }
                } catch (Exception e) {
                    ImageLoader.getInstance().displayImage(pageBean.getImageUrl(), ivLoading, Constants.DISPLAY_IMAGE_OPTIONS);
                }
                isHasAd=true;
                llJump.setVisibility(View.VISIBLE);
                tvCountJump.setText("" + initCount);
                countDown();
            }else{
                isHasAd=false;
                llJump.setVisibility(View.GONE);
            }
        }
        // Skip jumps at once unless a forced upgrade is pending.
        llJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isForceUpdate) {
                    delayJump(0);
                }
            }
        });
    }

    /**
     * Each call posts one tick a second later. The typeCount case calls it again while initCount
     * is above zero, which keeps the chain going.
     */
    private void countDown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(typeCount);
            }
        },1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored gesture settings on every resume, so autoLogin and delayJump see the
        // saved gesture.
        MyApplication.getInstance().setSettings(Config.getGestureSettings());
    }

    /**
     * When any of the three permissions is missing, all three are requested together with request
     * code 300. Below API 23 nothing happens.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPhonePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            int thasReadPhonePermission = checkSelfPermission(Manifest.permission.READ_LOGS);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED||hasReadPhonePermission != PackageManager.PERMISSION_GRANTED||thasReadPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_LOGS},300);
            }
            return;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Stores the user from the response, then starts BackGroundService and sets the login flag. If
     * saving throws, those later steps are skipped and only a log line is written.
     */
    private void parseSucessLoginResponse(String response) {
        try {
            UserInfoUtil.saveUserInfoFromJson(response, this);
            Intent intent = new Intent(mContext, BackGroundService.class);
            startService(intent);
            Constants.isChangeUser = true;
            GlobalParamsUtil.setIslogin(mContext, true);
        } catch (Exception e) {
            LogUtils.e("LoadingActivity", "网络不可用");
        }
    }

    /**
     * Both branches start BackGroundService and mark the user logged in; only the else branch
     * catches exceptions from that work. The jump waits for the countdown while an ad is showing.
     */
    private void autoLoginUmeng() {
        if(GlobalParamsUtil.isNeedHideQuan(mContext)){
            Intent intent = new Intent(mContext, BackGroundService.class);
            startService(intent);
            Constants.isChangeUser = true;
            GlobalParamsUtil.setIslogin(mContext, true);
            if(!isHasAd){
                delayJump(0);
            }
        }else {
            try {
                Intent intent = new Intent(mContext, BackGroundService.class);
                startService(intent);
                Constants.isChangeUser = true;
                GlobalParamsUtil.setIslogin(mContext, true);
            } catch (Exception e) {
                LogUtils.e("LoadingActivity", "网络不可用");
            }
            if(!isHasAd){
                delayJump(0);
            }
        }
    }

    /**
     * Reads download_token and passes it to GetInstallHttp. A missing key or bad JSON falls back
     * to autoLogin.
     */
    private void parseDownLoadToken(String response) {
        try {
            downloadToken = new org.json.JSONObject(response).getString("download_token");
            new GetInstallHttp(this,handler,downloadToken).get();
        } catch (Exception e) {
            autoLogin();
        }
    }

    /**
     * An invalid reply, or one that does not parse to the bean, falls through to autoLogin, so a
     * failed upgrade check continues with the normal login path.
     */
    private void parseForceUpdate(String response) {
        if(!ParseResonseUtil.isResponseCorrect(response)){
            ParseResonseUtil.isResponseCorrect(response);
            autoLogin();
            return;
        }
        VersionUpdateResponseInfo versionUpdateResponseInfo= GsonUtils.json2Bean(response, VersionUpdateResponseInfo.class);
        if (versionUpdateResponseInfo==null) {
            ToastUtils.show(mContext,"网络不可用");
            autoLogin();
            return;
        }
        // Only the exact text YES forces an upgrade. Then the dialog opens, autoLogin is not run
        // and isForceUpdate holds the screen in place.
        if("YES".equals(versionUpdateResponseInfo.getInfo().getIsForceUpgrade())){
            isForceUpdate = true;
            String apkUrl=versionUpdateResponseInfo.getInfo().getDownloadUrl();
            //弹框
            new ForceUpdateDialogUtil(this,apkUrl).show();
        }else{
            autoLogin();
        }
    }

    /**
     * Reads url from the JSON and opens the upgrade dialog with it; bad JSON falls back to
     * autoLogin.
     */
    private void parseAPKDownload(String response) {
        try {
            String downloadUrl = new JSONObject(response).getString("url");
            new ForceUpdateDialogUtil(this,downloadUrl).show();
        } catch (Exception e) {
            autoLogin();
        }
    }
    /**
     * Credentials come from the preference keys lacct and pword, and both must be non-empty to
     * count as a saved login. Example: a saved account and password with an empty stored gesture
     * sets isFirst, so the later jump goes to gesture setup.
     */
    private void autoLogin() {
        userName = SharedPreferencesUitls.getString(this, "lacct", "");
        password = SharedPreferencesUitls.getString(this, "pword", "");
        if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(password)) {
            if(MyApplication.getInstance().getSettings()==null||TextUtils.isEmpty(MyApplication.getInstance().getSettings().getGesture())){
                isFirst=true;
            }
            autoLoginUmeng();
        }else{
            // Without saved credentials the user is marked logged out and, if no ad is showing,
            // the main screen opens at once.
            GlobalParamsUtil.setIslogin(mContext, false);
            if(!isHasAd){
                delayJump(0);
            }
        }
    }

    /**
     * Runs on the handler after delay ms. With isFirst it opens SetGesturePasswdActivtiy in mode
     * 2, carrying the launch extra and the intent data. Otherwise MainActivity gets the
     * notify_lauchString extra, or the intent data only when that extra is absent.
     */
    private void delayJump(final long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFirst&&!isJump){
                    Intent toLogin = new Intent(LoadingActivity.this, SetGesturePasswdActivtiy.class);
                    toLogin.putExtra("SetGesturePasswdType", 2);
                    toLogin.putExtra("notify_lauchString", getIntent().getStringExtra("notify_lauchString"));
                    toLogin.setData(getIntent().getData());
                    startActivity(toLogin);
                    isJump=true;
                    finish();
                }else{
                    if(!isJump) {
                        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                        if (getIntent().getStringExtra("notify_lauchString") != null) {
                            intent.putExtra("notify_lauchString", getIntent().getStringExtra("notify_lauchString"));
                        } else {
                            if (getIntent().getData() != null) {
                                intent.setData(getIntent().getData());
                            }
                        }
                        isJump = true;
                        startActivity(intent);
                        //已登录且设置了手势密码，先解锁
                        if (GlobalParamsUtil.getIslogin(mContext) && MyApplication.getInstance().getSettings() != null && !TextUtils.isEmpty(MyApplication.getInstance().getSettings().getGesture())) {
                            startActivity(new Intent(LoadingActivity.this, LockActivity.class));
                        }
                        finish();
                    }
                }
            }
        }, delay);
    }
}
