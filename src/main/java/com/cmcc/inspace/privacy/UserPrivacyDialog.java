/*
 * Shows the privacy notice built from a server JSON string, turns the two bracketed titles in the
 * summary text into links to PrivacyDetailActivity, and records the choice through
 * UserPrivacyHelper. The constructor parses the JSON into three fields. onCreate then runs
 * initView before initClick, because initClick uses the views initView looks up. Agree passes the
 * parsed version and urls to UserPrivacyHelper.setAgreeStatus, and browse-only leads to both
 * stored states being cleared.
 */
package com.cmcc.inspace.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrivacyDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private TextView tvAgree,tvOnlyBrowse,tvPrivacySummary;

    private String privatePolicyVersion;
    private String privatePolicyUrl;
    private String userAgreementUrl;

    public UserPrivacyDialog(@NonNull Context context, String privacy) {
        super(context);
        this.context = context;
        try {
            // The input is expected as
            // {"info":{"privatePolicyVersion","privatePolicyUrl","userAgreementUrl"}}, and
            // optString yields "" for a missing key. If isValid fails, the version becomes "1.0",
            // privatePolicyUrl becomes "" and userAgreementUrl stays null.
            if (UserPrivacyHelper.isValid(privacy)) {
                JSONObject jsonObject = new JSONObject(privacy);
                JSONObject jsonObjectInfo = jsonObject.getJSONObject("info");
                privatePolicyVersion = jsonObjectInfo.optString("privatePolicyVersion");
                privatePolicyUrl = jsonObjectInfo.optString("privatePolicyUrl");
                userAgreementUrl = jsonObjectInfo.optString("userAgreementUrl");
            } else {
                privatePolicyVersion = "1.0";
                privatePolicyUrl = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.dialog_user_privacy);
        initView();
        initClick();
    }

    private void initView() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        tvAgree = findViewById(R.id.tvAgree);
        tvOnlyBrowse = findViewById(R.id.tvOnlyBrowse);
        tvPrivacySummary = findViewById(R.id.tvPrivacySummary);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    private void initClick() {
        tvAgree.setOnClickListener(this);
        tvOnlyBrowse.setOnClickListener(this);
        // The layout text must contain both titles. Each span runs from a title's index to that
        // index plus its length. For example, 《隐私政策》 found at index 10 spans 10 to 16, since it is
        // 6 characters long.
        int startUserAgreement = tvPrivacySummary.getText().toString().indexOf("《用户服务协议》");
        int endUserAgreement = tvPrivacySummary.getText().toString().indexOf("《用户服务协议》") + "《用户服务协议》".length();
        int startPrivacyPolicy = tvPrivacySummary.getText().toString().indexOf("《隐私政策》");
        int endPrivacyPolicy = tvPrivacySummary.getText().toString().indexOf("《隐私政策》") + "《隐私政策》".length();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                tvPrivacySummary.getText());
        //点击的效果
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent(context, PrivacyDetailActivity.class);
                    // userAgreementUrl is null in the fallback branch, so it is replaced by ""
                    // before it is passed as the extra.
                    intent.putExtra("url", userAgreementUrl == null? "":userAgreementUrl);
                    intent.putExtra("title", "用户服务协议全文");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent(context, PrivacyDetailActivity.class);
                    intent.putExtra("url", privatePolicyUrl == null? "":privatePolicyUrl);
                    intent.putExtra("title", "隐私政策全文");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Each title gets three spans over the same range: the click span, the blue text color,
        // and a background of Color.blue(0). That background is the color int 0, which is fully
        // transparent.
        stringBuilder.setSpan(clickableSpan, startUserAgreement, endUserAgreement,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5584ff")), startUserAgreement, endUserAgreement,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new BackgroundColorSpan(Color.blue(0)), startUserAgreement, endUserAgreement,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan1, startPrivacyPolicy, endPrivacyPolicy,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5584ff")), startPrivacyPolicy, endPrivacyPolicy,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new BackgroundColorSpan(Color.blue(0)), startPrivacyPolicy, endPrivacyPolicy,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrivacySummary.setText(stringBuilder);
        //开始响应点击事件
        tvPrivacySummary.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAgree:
                // The stored values come from the constructor, so an invalid privacy string
                // records version "1.0" with an empty policy url.
                UserPrivacyHelper.setAgreeStatus(context, privatePolicyVersion, privatePolicyUrl, userAgreementUrl);
                dismiss();
                break;
            case R.id.tvOnlyBrowse:
                // The "" version and both urls are ignored by setOnlyExploreStatus, which only
                // clears the two preference files.
                UserPrivacyHelper.setOnlyExploreStatus(context, "", privatePolicyUrl, userAgreementUrl);
                dismiss();
                break;
            default:
                LogUtils.d("");
                break;
        }
    }
}
