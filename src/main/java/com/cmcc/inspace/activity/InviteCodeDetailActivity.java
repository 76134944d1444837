/*
 * Shows the user's invite code and invite earnings, and shares an invite link to WeChat. initData
 * first displays the invite code cached in SharedPreferences, then sends the stored login_token to
 * fetch invite statistics. The handler closes the progress dialog on every message and passes code
 * 44 responses to processData. processData saves the returned code back to preferences and fills
 * the count and gain fields. Because progressDialogUtil is created in initData, the handler and
 * onDestroy depend on initData having run after initView.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.InviteFriendsResponseInfo;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.InviteFriendsHttpRequest;
import com.cmcc.inspace.http.requestbean.TokenBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.util.WXShareUtil;

public class InviteCodeDetailActivity extends BaseActivity{
    private Context context;
    private ImageView imageViewTitleBack;//标题返回
    private TextView textViewTitleName;//标题
    private TextView tvInviteCode;//邀请码
    private TextView tvPeopleCount;//邀请人数
    private TextView tvHemiTotal;//邀请赚得总和数
    private TextView tvInvitePerCount;//邀请一人赚几个
    private ImageView ivWeiXinFriend;//微信朋友
    private ImageView ivWeiXinQuan;//微信朋友圈
    private Handler handler;
    private ProgressDialogUtil progressDialogUtil;
    private String userId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_detail);
        context=this;
        initView();
        initClick();
        initData();
    }
    private void initView() {
        userId=SharedPreferencesUitls.getString(context,"userId","");
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("邀请好友");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        tvInviteCode= (TextView) findViewById(R.id.tv_invite_code);
        tvPeopleCount= (TextView) findViewById(R.id.tv_people_count);
        tvHemiTotal= (TextView) findViewById(R.id.tv_hemi_total);
        tvInvitePerCount= (TextView) findViewById(R.id.tv_invite_per_count);
        ivWeiXinFriend= (ImageView) findViewById(R.id.iv_weixin_friend);
        ivWeiXinQuan= (ImageView) findViewById(R.id.iv_weixin_quan);
        // Built on the main thread, so processData can update the text views directly from
        // handleMessage.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e("邀请好友", (String) msg.obj);
                // Dismissing before the switch closes the dialog for success, error and unknown
                // codes alike.
                progressDialogUtil.dismiss();
                switch (msg.what) {
                    // Codes 9998 and 9999 only close the dialog; nothing is shown to the user.
                    case 9998:
                    case 9999:
                        break;
                    case 44:
                        processData((String) msg.obj);
                        break;
                    default:
                        LogUtils.e("邀请好友", "未知错误");
                }
            }
        };
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteCodeDetailActivity.this.finish();
            }
        });
        ivWeiXinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite code is read from preferences at tap time, so a code saved by
                // processData is used once the response has arrived. It is appended to
                // URL_SHARE_APP as the inviteCode query parameter.
                WXShareUtil.getInstance(context).shareWebPageToWeiXinFriend(OkHttpUtil.attachHttpGetParam(HttpConstants.URL_SHARE_APP,"inviteCode",SharedPreferencesUitls.getString(context,"inviteCode","")), "和创空间", "百万创业支持，梦想照进现实", R.mipmap.img_icon);
            }
        });
        ivWeiXinQuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXShareUtil.getInstance(context).shareWebPageToWeiXinTimeLine(OkHttpUtil.attachHttpGetParam(HttpConstants.URL_SHARE_APP,"inviteCode",SharedPreferencesUitls.getString(context,"inviteCode","")), "和创空间", "百万创业支持，梦想照进现实",  R.mipmap.img_icon);
            }
        });

    }
    private void initData() {
        // Shows the cached code at once, which is the empty string if none was saved yet, until
        // the server response overwrites it.
        tvInviteCode.setText(SharedPreferencesUitls.getString(context,"inviteCode",""));
        // Created here rather than in initView, before show and before the request that leads to
        // the handler's dismiss.
        progressDialogUtil=new ProgressDialogUtil(context);
        progressDialogUtil.show();
        new InviteFriendsHttpRequest(new TokenBean(SharedPreferencesUitls.getString(context,"login_token","")), handler).doRequest();

    }
    private void processData(String response) {
        if (!ParseResonseUtil.isResponseCorrect(response)){
            ParseResonseUtil.toastProcessError(response, context);
            return;
        }
        if ("".equals(response) || response == null) {
            return;
        }
        InviteFriendsResponseInfo bean = GsonUtils.json2Bean(response, InviteFriendsResponseInfo.class);
        if(bean==null){
            ToastUtils.show(context, "网络不可用");
            return;
        }
        // Persisting the code lets the share buttons and later visits use the server's value.
        SharedPreferencesUitls.saveString(context,"inviteCode",bean.getInfo().getInviteCode());
        tvInviteCode.setText(bean.getInfo().getInviteCode());
        // Prefixing with an empty string hands the count to setText as text.
        tvPeopleCount.setText(""+bean.getInfo().getNumOfInvitedPerson());
        tvHemiTotal.setText(bean.getInfo().getInviteGains());
        // Wraps the per-invite gain in a fixed sentence.
        tvInvitePerCount.setText("邀请成功赚"+bean.getInfo().getPerInviteGain()+"和米");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialogUtil.dismiss();
    }
}
