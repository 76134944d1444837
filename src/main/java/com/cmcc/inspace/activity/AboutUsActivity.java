/*
 * Shows an about screen: the title reads the fixed about text, the app icon is set, and the
 * installed package's version name is shown with a "v" prefix (for example "v2.3.5" when the
 * package reports 2.3.5). The back arrow closes the screen.
 */
package com.cmcc.inspace.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class AboutUsActivity extends BaseActivity{

    private TextView textviewTitlename;
    private ImageView imageviewTitleback;
    private ImageView ivAppIcon;
    private TextView tvAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        initClick();

    }

    private void initView() {
        textviewTitlename= (TextView) findViewById(R.id.textview_titlename);
        textviewTitlename.setText("关于我们");
        imageviewTitleback= (ImageView) findViewById(R.id.imageview_titleback);
        ivAppIcon= (ImageView) findViewById(R.id.iv_app_icon);
        tvAppName= (TextView) findViewById(R.id.tv_app_name);
        try {
            // Looks up this app's own package with no flags, so the label follows whatever version
            // is installed.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),0);
            String apkVersion = pi.versionName;
            tvAppName.setText("v"+apkVersion);
            // The icon is set after the version lookup in the same try block, so a failed lookup
            // leaves it unset too.
            ivAppIcon.setBackgroundResource(R.mipmap.img_icon);
        } catch(PackageManager.NameNotFoundException e) {
            // On failure the exception is only printed, and the version label keeps its layout
            // default.
            e.printStackTrace();
        }
    }

    private void initClick() {

        //返回
        imageviewTitleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
