/*
 * Shows a single screen from its layout and adds no behavior of its own beyond the base activity.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;

import com.cmcc.inspace.R;

/**
 * 下载app页面
 */

public class DownLoadAppActivity extends BaseActivity {



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load_app);


    }
}
