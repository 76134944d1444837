/*
 * Displays the static team info layout; onCreate only sets the content view after BaseActivity's
 * setup.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;

import com.cmcc.inspace.R;

public class TeamInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);
    }

}
