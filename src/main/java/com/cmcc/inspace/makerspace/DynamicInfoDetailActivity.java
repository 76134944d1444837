/*
 * Shows one maker-space news item. onCreate builds a Handler, then initData reads the id, title
 * and publish time from the launching Intent and starts a DetailRequest, and initView binds the
 * views and sets up the WebView. The handler passes message 76's string to processData and passes
 * null for any other message. processData fills the title and time, wraps the content into an HTML
 * page with parseContent and loads it into the WebView. Tapping the failure layout hides it and
 * repeats the request through loadData, and the share icon opens a share dialog.
 */
package com.cmcc.inspace.makerspace;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.BaseActivity;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ToastUtils;

import java.util.HashMap;

/**
 * 创客空间->资讯动态详情页
 *
 */

public class DynamicInfoDetailActivity extends BaseActivity {

    private WebView mWebview;
    private TextView tvPublishTime;
    private TextView tvSubTitle;
    private LinearLayout llFail;
    private TextView textViewTitleName;//标题名称
    private ImageView imageViewTitleBack;//返回按钮
    /**
     * Dynamic ID from the launching Intent, or -1 when the Intent carries no int "id"; it is sent
     * with every detail request.
     */
    private int mId;
    /**
     * Title and publish time from the Intent are shown until the server reply replaces them, and
     * mTitle is also the share title.
     */
    private String mTitle;
    private String mPublishTime;
    private ImageView ivRight;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuangke_space_dynamic_info_detail);

        // Created on the main thread, so queued replies run there after onCreate returns, by which
        // time initView has bound the views that processData touches.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 76 matches DetailRequest.getType, and the message object is the raw response
                    // string.
                    case 76:
                        String result = (String) msg.obj;
                        processData(result);
                        break;
                    // Any other what is passed on as a null result.
                    default:
                        processData(null);
                        break;
                }
            }
        };
        // initData must run before initView, because initView shows the mTitle and mPublishTime
        // that initData reads.
        initData();
        initView();
        initClick();
    }

    private void initView() {
        //网络异常时显示的布局
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        // Retry: hide the failure layout and send the same request again.
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFail.setVisibility(View.GONE);
                loadData();
            }
        });
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("资讯动态详情");
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
        tvSubTitle = (TextView) findViewById(R.id.tv_dynamic_info_title);
        tvSubTitle.setText(mTitle);
        tvPublishTime = (TextView) findViewById(R.id.tv_dynamic_info_time);
        // The concatenation turns a missing publish time into the text null.
        tvPublishTime.setText(mPublishTime + "");
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.img_share);

        mWebview = (WebView) findViewById(R.id.webview_dynamic_info_detail);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this WebView and returning true keeps navigation inside the
                // page instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient());
        WebSettings webSetting = mWebview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 设置webview推荐使用的窗口，使html界面自适应屏幕
        webSetting.setUseWideViewPort(true);
        // The page starts zoomed out, so a page laid out at its wide viewport fits the screen
        // width.
        webSetting.setLoadWithOverviewMode(true);
        // TEXT_AUTOSIZING exists only from KITKAT, so older devices keep the default layout
        // algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setBuiltInZoomControls(true); // 设置内置的缩放控件。
        // 为false时不显示放大缩小的按钮
        webSetting.setDisplayZoomControls(false);

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAllowFileAccess(true); // 设置可以访问文件
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSetting.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");
    }


    private void processData(String result) {
        // Only a response accepted by ParseResonseUtil is parsed; anything else toasts the error
        // and shows the retry layout.
        if (ParseResonseUtil.isResponseCorrect(result)) {
            DetailResponse detailResponse = GsonUtils.json2Bean(result, DetailResponse.class);
            if (detailResponse != null) {
                llFail.setVisibility(View.GONE);
                // The server's title and time overwrite the Intent values, and a null field shows
                // as the text null.
                tvSubTitle.setText("" + detailResponse.getTitle());
                tvPublishTime.setText("" + detailResponse.getPublishTimeStr());

                String json = detailResponse.getContent();
                json = parseContent(json);
                // A null base URL leaves relative links and images in the content with nothing to
                // resolve against.
                mWebview.loadDataWithBaseURL(null, json, "text/html", "UTF-8", null);
            } else {
                ToastUtils.show(this, "网络不可用");
            }
        } else {
            ParseResonseUtil.toastProcessError(result, this);
            //请求网络失败
            llFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns server content into a full HTML page. Null gives an empty string; otherwise
     * Html.fromHtml parses the markup and toString keeps only its text, so <b>Hi</b> ends up as Hi
     * inside the body. The wrapper adds a device-width viewport and an img rule that caps image
     * width at the screen.
     */
    private String parseContent(String json) {
        if (json == null) {
            return "";
        }
        Spanned spanned = Html.fromHtml(json);//解析html标签与其内部的内容
        if (spanned != null) {
            String strHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width," +
                    " initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>" + spanned.toString() + "</body></html>";
            return strHtml;
        }
        return "";
    }

    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The share link is URL_NATIVE_SHARE with page=discoverPolicyDetail attached as a
                // query parameter, and the shared title is the one from the Intent.
                params.put("page", "discoverPolicyDetail");
                String shareUrl = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, params);
                ShareDialog.show(DynamicInfoDetailActivity.this, shareUrl, mTitle,
                        "点击了解最新创新创业政策>>>", R.mipmap.img_icon);
            }
        });
    }

    /**
     * Sends the same request as initData and is used by the retry layout after the extras have
     * been read.
     */
    private void loadData() {
        new DetailRequest(
                new DetailRequestBean(mId),
                handler
        ).doRequest();
    }

    private void initData() {
        mId = getIntent().getIntExtra("id", -1);
        mTitle = getIntent().getStringExtra("title");
        mPublishTime = getIntent().getStringExtra("publishTime");
        new DetailRequest(
                new DetailRequestBean(mId),
                handler
        ).doRequest();
    }
}
