/*
 * Sets the activity_self_deve_compet layout and keeps the activity in mContext; nothing else
 * happens on creation.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.cmcc.inspace.R;

/**
 * 自主开发页面
 */

public class SelfDeveCompetActivity extends BaseActivity {

    private Context mContext;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_deve_compet);
        mContext = this;
    }



}
