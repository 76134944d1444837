/*
 * Entry screen for inviting friends, used only for navigation: the back arrow finishes it, the
 * download text opens DownLoadAppActivity, and the invite-code row opens InviteCodeDetailActivity,
 * where the code and earnings are loaded. onCreate runs initView before initClick because the
 * click handlers attach to views looked up there.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class InviteFriendsActivity extends BaseActivity {
    private Context context;
    private ImageView imageViewTitleBack;//标题返回
    private TextView textViewTitleName;//标题
    private TextView tvDownLoadApp;//下载app
    /**
     * Row whose tap leads to the invite code detail screen.
     */
    private LinearLayout llInviteCode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        context=this;
        initView();
        initClick();
        initData();
    }

    private void initView() {
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("邀请好友");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        tvDownLoadApp= (TextView) findViewById(R.id.tv_download_app);
        llInviteCode= (LinearLayout) findViewById(R.id.ll_invite_code);
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    InviteFriendsActivity.this.finish();
            }
        });
        tvDownLoadApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity context stored in onCreate, so the new screen starts on this
                // task.
                Intent intent=new Intent(context,DownLoadAppActivity.class);
                startActivity(intent);

            }
        });
        llInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent=new Intent(context,InviteCodeDetailActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Has an empty body, so this screen loads no data and makes no request.
     */
    private void initData() {



    }

}
