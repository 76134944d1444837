/*
 * Shows one policy's details passed in through the launching Intent: the text fields fill
 * TextViews and the policy URL loads in an embedded WebView. onCreate must call initData before
 * initView, because initView copies the Intent values into the views and starts loading the URL.
 * The share button sends the same values, plus a page key, as query parameters appended to a fixed
 * share URL.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.util.OkHttpUtil;

import java.util.HashMap;

public class DiscoverPolicyDetailActivity extends BaseActivity {
    private Context mContext;
    private String mPolicyName;
    private String mPublishTime;
    private String mPolicySort, mArea;
    private String mPolicyUrl;
    private String mAudience;
    private TextView textViewTitleName, tvPolicysArea,
            tvPolicysCrowd,
            tvPolicysContent,
            tvPolicysType,
            tvPolicysTime;
    private WebView mPolicyWebview;
    private ImageView imageViewTitleBack, ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_detail);
        mContext = this;
        initData();
        initView();
        initClick();
    }


    private void initView() {
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("政策列表详情");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.img_share);
        tvPolicysContent = (TextView) findViewById(R.id.tv_policy_content);
        tvPolicysArea = (TextView) findViewById(R.id.tv_policy_area);
        tvPolicysType = (TextView) findViewById(R.id.tv_policy_type);
        tvPolicysCrowd = (TextView) findViewById(R.id.tv_policy_crowd);
        tvPolicysTime = (TextView) findViewById(R.id.tv_policy_time);
        // Any extra missing from the Intent is null here, and the matching TextView shows nothing.
        tvPolicysArea.setText(mArea);
        tvPolicysCrowd.setText(mAudience);
        tvPolicysContent.setText(mPolicyName);
        tvPolicysTime.setText(mPublishTime);
        tvPolicysType.setText(mPolicySort);

        mPolicyWebview = (WebView) findViewById(R.id.webviewpolicydetail);
        mPolicyWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mPolicyWebview.loadUrl(mPolicyUrl);
        mPolicyWebview.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mPolicyWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A cached copy is used whenever one exists, even an expired one, and the network only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverPolicyDetailActivity.this.finish();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the Intent values under fixed keys; attachHttpGetParams appends them to
                // the share URL, which is passed to ShareDialog along with the policy name, a
                // fixed line of text and the app icon.
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("page", "discoverPolicyDetail");
                maps.put("policyName", mPolicyName);
                maps.put("audience", mAudience);
                maps.put("policySort", mPolicySort);
                maps.put("policyUrl", mPolicyUrl);
                maps.put("publishTime", mPublishTime);
                maps.put("policyArea", mArea);
                ShareDialog.show(DiscoverPolicyDetailActivity.this,
                        OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, maps), mPolicyName,
                        "点击了解最新创新创业政策>>>", R.mipmap.img_icon);
            }
        });
    }

    private void initData() {
        // Each value is read from the Intent once with no default, so a missing extra stays null.
        mAudience = getIntent().getStringExtra("audience");
        mPolicyName = getIntent().getStringExtra("policyName");
        mPolicySort = getIntent().getStringExtra("policySort");
        mPolicyUrl = getIntent().getStringExtra("policyUrl");
        mPublishTime = getIntent().getStringExtra("publishTime");
        mArea = getIntent().getStringExtra("policyArea");

    }
}
