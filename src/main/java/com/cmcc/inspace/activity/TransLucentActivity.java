/*
 * Hosts a single dialog with no title bar. The dialog tells the user the account has signed in
 * elsewhere and cannot be dismissed except through its two buttons. Cancel logs the user out,
 * clears "lacct" and stops BackGroundService, while confirm starts BackGroundService. Either
 * button dismisses the dialog and finishes the activity.
 */
package com.cmcc.inspace.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.background.BackGroundService;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.UserInfoUtil;

public class TransLucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 26 the orientation is left free; on every other version it is locked to portrait.
        if (Build.VERSION.SDK_INT !=android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AccountConflictDialog versionUpdateDialog = new AccountConflictDialog(this);
        versionUpdateDialog.show();
    }

    /**
     * Reuses the version-update layout, overwriting its texts and hiding the tv_find_new line.
     */
    class AccountConflictDialog extends Dialog implements View.OnClickListener {

        protected Context context;
        private TextView tvVersion;
        private TextView tvMessage;
        private TextView tvFindNew;
        private TextView tvCancel;
        private TextView tvConfirm;

        public AccountConflictDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanced) {
            super.onCreate(savedInstanced);
            // The title feature has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_version_update);
            initView();
            initData();
            initEvent();
        }

        private void initView() {
            // 获取Dialog布局
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 获取屏幕大小
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Integer arithmetic gives seven eighths of the screen width; for example, 1080
            // becomes 945 pixels.
            lp.width = (int) (width * 7 / 8);// 宽度
            getWindow().setAttributes(lp);
            setCanceledOnTouchOutside(false);// 设置窗口外不可点击取消
            // With cancelling disabled, a back press cannot dismiss the dialog while leaving this
            // activity open and empty.
            setCancelable(false);// 设置不可取消
            dialogWindow.setGravity(Gravity.CENTER);// 在屏幕中央
            tvVersion = (TextView) findViewById(R.id.tv_version);
            tvMessage = (TextView) findViewById(R.id.tv_update_message);
            tvFindNew = (TextView) findViewById(R.id.tv_find_new);
            tvFindNew.setVisibility(View.GONE);
            tvVersion.setText("登录");
            tvMessage.setText("和创空间账号在其它地方登录，是否重新登录？");
            tvCancel = (TextView) findViewById(R.id.dialog_cancel);
            tvCancel.setText("取消");
            tvConfirm = (TextView) findViewById(R.id.dialog_confirm);
            tvConfirm.setText("重新登录");
        }

        private void initEvent() {
            tvCancel.setOnClickListener(this);
            tvConfirm.setOnClickListener(this);
        }

        private void initData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // context is this activity, since onCreate passes this to the constructor.
                case R.id.dialog_cancel:
                    UserInfoUtil.logoutUser(context);
                    SharedPreferencesUitls.saveString(TransLucentActivity.this, "lacct", "");
                    Intent stopServiceIntent = new Intent(TransLucentActivity.this, BackGroundService.class);
                    stopService(stopServiceIntent);
                    dismiss();
                    finish();
                    break;
                // This path restarts the background service without clearing any stored login
                // data.
                case R.id.dialog_confirm:
                    Intent intent = new Intent(context, BackGroundService.class);
                    context.startService(intent);
                    dismiss();
                    finish();
            }

        }
    }

}
