/*
 * Shows the activity_business_trend layout on top of BaseActivity's shared setup and adds no logic
 * of its own.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;

import com.cmcc.inspace.R;

public class BusinessTrendActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_trend);
    }
}
