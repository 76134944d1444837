/*
 * Runs the settings screen: cache size and clearing, update checks with a red-dot hint, password
 * setup, feedback, about, agreement links and logout. onCreate builds the Handler before initView,
 * initClick and initData, because the privacy-URL request sent in initData and the update request
 * sent on click both post their replies to it. The handler dismisses the progress dialog on every
 * message and routes update replies to processUpdateVersion and privacy replies to processPrivacy.
 * The "isUserNeedUpdate" preference, written by processUpdateVersion, drives the red dot. The
 * login flag, read in initView and again in onResume, decides whether the logout and set-password
 * rows appear.
 */
package com.cmcc.inspace.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.Config;
import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.background.BackGroundService;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.GestureSetting;
import com.cmcc.inspace.bean.response.VersionUpdateResponseInfo;
import com.cmcc.inspace.dialog.DialogChatReference;
import com.cmcc.inspace.dialog.VersionUpdateDialog;
import com.cmcc.inspace.http.request.GetForceUpdateHttpRequest;
import com.cmcc.inspace.http.requestbean.AppVersionBean;
import com.cmcc.inspace.privacy.PrivacyDetailActivity;
import com.cmcc.inspace.privacy.UserPrivacyBean;
import com.cmcc.inspace.privacy.UserPrivacyReq;
import com.cmcc.inspace.util.DiskFileUtil;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.util.UserInfoUtil;
import com.cmcc.inspace.widget.SwitchView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONObject;

import java.io.File;

public class SettingActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";
    private ImageView imageViewTitleBack;
    private RelativeLayout rlSuggestionBack;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlExit;
    private TextView tvPicSize;
    private TextView textViewTitleName;
    private Context context;
    private RelativeLayout rlCheckUpdate;
    private RelativeLayout rlSetPassword;
    private View lineSetPassword;
    private LinearLayout rlClearCache;
    private RelativeLayout rlUserAgreement,rlPrivatePolicy;
    /**
     * Null until processPrivacy succeeds; the click handlers pass an empty string in that case.
     */
    private String userAgreementUrl,privatePolicyUrl;//用户协议  隐私政策
    /**
     * A snapshot read once in initView; onResume reads the flag afresh instead.
     */
    private boolean islogin;//是否已登录
    private SwitchView sbCheckUpdate;
    private ProgressDialogUtil progressDialogUtil;
    private Handler handler;
    private TextView tvRedDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        progressDialogUtil = new ProgressDialogUtil(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed for every message type, not only the update reply that showed it.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    case 36:
                        processUpdateVersion((String) msg.obj);
                        // Refreshed after each version reply, so the dot follows the flag that was
                        // just written.
                        redDotView();
                        break;
                    case 77:
                        processPrivacy((String)msg.obj);
                        break;
                    case 9998:// 网络错误
                        Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
        initView();
        initClick();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the progress dialog does not outlive the activity when no reply has
        // arrived yet.
        progressDialogUtil.dismiss();
    }

    /**
     * Measures the image loader cache folder "imageloader/cache" under this app's cache location
     * and returns the formatted size in brackets, the same shape as the "(0.00KB)" label set after
     * clearing.
     */
    private String generatePicCacheSize() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,
                "imageloader/cache");//缓存文件夹路径
        long size = DiskFileUtil.getFolderSize(cacheDir);
        return "(" + DiskFileUtil.getFormatSize(size) + ")";
    }

    private void initView() {
        islogin = GlobalParamsUtil.getIslogin(this);
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("设置");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        rlClearCache = (LinearLayout) findViewById(R.id.rl_clear_cache);
        rlSuggestionBack = (RelativeLayout) findViewById(R.id.rl_suggestion_back);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
        rlExit = (RelativeLayout) findViewById(R.id.rl_exit);
        rlSetPassword = (RelativeLayout) findViewById(R.id.rl_set_password);
        rlUserAgreement = (RelativeLayout) findViewById(R.id.rl_user_agreement);
        rlPrivatePolicy = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
        lineSetPassword = findViewById(R.id.view_set_password);
        rlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
        tvRedDot = (TextView) findViewById(R.id.tv_red_dot);
        // Logged-out users get no logout or set-password entry, and the divider under set-password
        // is hidden with it.
        if (!islogin) {
            rlExit.setVisibility(View.GONE);
            rlSetPassword.setVisibility(View.GONE);
            lineSetPassword.setVisibility(View.GONE);
        }
        sbCheckUpdate = (SwitchView) findViewById(R.id.sb_check_update);
        // The switch starts from the stored preference; its listener in initClick writes changes
        // back.
        sbCheckUpdate.setOpened(GlobalParamsUtil.isCheckUpdate(this));
        tvPicSize = (TextView) findViewById(R.id.tv_pic_size);
        // Computed on the UI thread each time the screen is created.
        tvPicSize.setText(generatePicCacheSize());
        // Shows the dot from the last stored check result before any new check runs.
        redDotView();
    }

    private void redDotView() {
        // This flag is written by processUpdateVersion: true only when a newer version was found,
        // false when already current or the reply is unparsable; a failed check leaves it as is.
        if (SharedPreferencesUitls.getBoolean(context, "isUserNeedUpdate", false)) {
            tvRedDot.setVisibility(View.VISIBLE);
        }else {
            tvRedDot.setVisibility(View.INVISIBLE);
        }
    }

    private void initClick() {
        rlClearCache.setOnClickListener(onClickListener);
        rlSuggestionBack.setOnClickListener(onClickListener);
        rlAboutUs.setOnClickListener(onClickListener);
        rlExit.setOnClickListener(onClickListener);
        imageViewTitleBack.setOnClickListener(onClickListener);
        rlCheckUpdate.setOnClickListener(onClickListener);
        rlSetPassword.setOnClickListener(onClickListener);
        rlUserAgreement.setOnClickListener(onClickListener);
        rlPrivatePolicy.setOnClickListener(onClickListener);
        // Each toggle stores the preference first and then sets the switch state itself to match.
        sbCheckUpdate.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                GlobalParamsUtil.setIsCheckUpdate(context, true);
                sbCheckUpdate.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                GlobalParamsUtil.setIsCheckUpdate(context, false);
                sbCheckUpdate.setOpened(false);
            }
        });
    }

    private void initData(){
        //获取用户协议、隐私政策地址
        new UserPrivacyReq(new UserPrivacyBean(),handler).doGetRequest();
    }

    /**
     * Expects an "info" object holding both URLs. optString gives an empty string for an absent
     * key. A missing "info" or a non-JSON reply is caught and logged, and the fields keep their
     * previous values.
     */
    private void processPrivacy(String response){
        try {
            LogUtils.d("解析获取用户协议、隐私政策地址:"+response);
            JSONObject obj = new JSONObject(response);
            JSONObject objPrivacy = obj.getJSONObject("info");
            privatePolicyUrl = objPrivacy.optString("privatePolicyUrl");
            userAgreementUrl = objPrivacy.optString("userAgreementUrl");
        } catch (Exception e) {
            LogUtils.e(TAG, "error:" + e.getMessage());
            e.printStackTrace();
        }

    }

    private void processUpdateVersion(String responseInfo) {
        try {
            // A parse failure yields null, which is treated as no network and clears the update
            // flag.
            VersionUpdateResponseInfo errorResponse = (VersionUpdateResponseInfo)GsonUtils.json2Bean(responseInfo, VersionUpdateResponseInfo.class);
            if (errorResponse == null) {
                ToastUtils.show(context, "网络不可用");
                SharedPreferencesUitls.saveBoolean(context, "isUserNeedUpdate", false);
                return;
            }
            // A missing info object throws here; the outer catch then shows the failure toast and
            // leaves the flag as it was.
            String newVersionName = errorResponse.getInfo().getVersion();
            String updateUrl = errorResponse.getInfo().getDownloadUrl();
            String updateInfo = errorResponse.getInfo().getReleaseNote();

            PackageManager pm = context.getPackageManager();//context为当前Activity上下文
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                // The installed version name is cached in Constants.versionName, the value the
                // check-update click sends in AppVersionBean.
                Constants.versionName = pi.versionName;
                // Numeric comparison part by part, so "1.10.0" sorts above "1.9.0", and equal
                // versions count as up to date. A null version throws and lands in the catch below.
                if (compareVersionName(newVersionName, Constants.versionName) >0) {
                    // The flag is set before the dialog is shown, so redDotView, which the handler
                    // calls next, shows the dot.
                    SharedPreferencesUitls.saveBoolean(context, "isUserNeedUpdate", true);
                    //新版本更新对话框
                    VersionUpdateDialog updateDialog = new VersionUpdateDialog(context,
                            newVersionName, updateUrl, updateInfo);
                    updateDialog.show();
                } else {
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    SharedPreferencesUitls.saveBoolean(context, "isUserNeedUpdate", false);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "error:" + e.getMessage());
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "error:" + e.getMessage());
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares dot-separated version names part by part and returns the first nonzero difference,
     * so the result is positive, negative or zero. Missing trailing parts count as "0", so "2.0"
     * equals "2". Each part is compared as a Long; if either fails to parse, the two strings are
     * compared instead. So "1.0-beta" against "1.0" compares "0-beta" with "0" and comes out
     * greater. For example, "1.10.0" against "1.9" gives 10 against 9 at index 1, a positive
     * result.
     */
    private static int compareVersionName(String a, String b) {
        // split drops trailing empty strings, so "1.2." has two parts. An empty middle part, as in
        // "1..2", fails to parse and falls back to string comparison.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_clear_cache:
                    new DialogChatReference(context, new DialogChatReference.OnComfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The label is then set to a fixed zero size rather than measured
                            // again.
                            ImageLoader.getInstance().clearDiskCache();
                            tvPicSize.setText("(0.00KB)");
                            Toast.makeText(getApplicationContext(),
                                    "清除缓存成功", Toast.LENGTH_SHORT).show();
                        }
                    }, "是否清除缓存？", "否", "是").show();
                    break;
                case R.id.rl_set_password:
                    // Sets the shared flag that SetPasswordActivity reads on success to log the
                    // user out and open LoginActivity.
                    GlobalParamsUtil.setIsSetPassword(context, true);
                    Intent intent_p = new Intent(context, GetMessageCodeActivity.class);
                    intent_p.putExtra("GetMessageCodeType", 0);//设置密码
                    startActivity(intent_p);
                    break;
                case R.id.rl_suggestion_back:
                    startActivity(new Intent(SettingActivity.this, SuggentionBackActiviy.class));
                    break;

                case R.id.rl_check_update:
                    // The dialog stays up until the handler receives any message, including the
                    // network-error one.
                    progressDialogUtil.show();
                    new GetForceUpdateHttpRequest(new AppVersionBean(Constants.versionName), handler).doRequest();
                    break;
                case R.id.rl_about_us:
                    startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                    break;
                case R.id.rl_exit:
                    // Builds a full-width exit confirmation dialog; touching outside it or
                    // pressing cancel only closes it.
                    final Dialog dialog = new Dialog(SettingActivity.this,
                            R.style.custom_dialog);
                    dialog.setCanceledOnTouchOutside(true); // 点击对话框外，对话框消失
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams l = new WindowManager.LayoutParams();
                    l.width = WindowManager.LayoutParams.MATCH_PARENT;
                    l.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    l.x = 0;
                    l.y = 0;
                    window.setAttributes(l);
                    dialog.setContentView(R.layout.exit_dialog);
                    TextView tv_cancle = (TextView) dialog
                            .findViewById(R.id.tv_cancle);
                    tv_cancle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

                    TextView tv_ok = (TextView) dialog
                            .findViewById(R.id.login_middle);
                    tv_ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Logout ends the session and clears the WebView cache, the saved
                            // account and the password. It resets the gesture setting in both the
                            // application and Config, then stops BackGroundService and closes the
                            // screen.
                            UserInfoUtil.logoutUser(SettingActivity.this);
                            //清除webview缓存
                            UserInfoUtil.clearWebViewCache(context);

                            // 清理账户
                            SharedPreferencesUitls.saveString(SettingActivity.this,
                                    "lacct", "");
                            SharedPreferencesUitls.saveString(SettingActivity.this,
                                    "pword", "");
                            //清理手势
                            MyApplication.getInstance().setSettings(new GestureSetting("", "1"));
                            // Config receives the same settings object just stored in the
                            // application, which keeps the two in step.
                            Config.setGestureSettings(MyApplication.getInstance().getSettings());

                            stopService(new Intent(SettingActivity.this, BackGroundService.class));
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.imageview_titleback:
                    finish();
                    break;
                case R.id.rl_user_agreement:
                    Intent intent = new Intent(context, PrivacyDetailActivity.class);
                    // A null URL, meaning the privacy request has not yet succeeded, is sent as an
                    // empty string.
                    intent.putExtra("url", userAgreementUrl == null ? "" : userAgreementUrl);
                    intent.putExtra("title", "用户服务协议全文");
                    startActivity(intent);
                    break;
                case R.id.rl_privacy_policy:
                    Intent intent1 = new Intent(context, PrivacyDetailActivity.class);
                    // Same null-to-empty rule as the user agreement entry.
                    intent1.putExtra("url", privatePolicyUrl == null ? "" : privatePolicyUrl);
                    intent1.putExtra("title", "隐私政策全文");
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the server error message from a JSON error body. Unparsable input gives the
     * network-unavailable toast, and an empty or missing message shows nothing.
     */
    private void processFailMsg(String errorMsg) {
        ErrorResponse errorResponse = (ErrorResponse) GsonUtils
                .json2Bean(errorMsg, ErrorResponse.class);
        if (errorResponse == null) {
            ToastUtils.show(context, "网络不可用");
            return;
        }

        if (errorResponse.errorMessage == null
                || "".equals(errorResponse.errorMessage)) {
            return;
        }
        Toast.makeText(context, errorResponse.errorMessage,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on each return to this screen, so the rows are hidden once the user has been logged out
     * elsewhere, for example by SetPasswordActivity at the end of the set-password flow. It only
     * hides these rows and never shows them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!GlobalParamsUtil.getIslogin(context)) {
            rlExit.setVisibility(View.GONE);
            rlSetPassword.setVisibility(View.GONE);
            lineSetPassword.setVisibility(View.GONE);
        }
    }
}
