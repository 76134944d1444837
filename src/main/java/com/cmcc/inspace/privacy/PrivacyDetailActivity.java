/*
 * Displays the page named by the "url" intent extra under the "title" extra, with a tappable
 * failure panel, llFail, that retries the load. onCreate wires the back button and the panel, then
 * initWebView configures the WebView and starts the first load. An HTTP, load or certificate error
 * on the main url replaces the page with about:blank, and onPageFinished turns that blank page
 * into a visible llFail. The click listener and the WebView callbacks all use the fields url,
 * llFail and progressDialogUtil.
 */
package com.cmcc.inspace.privacy;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.BaseActivity;
import com.cmcc.inspace.util.NetworkUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;

public class PrivacyDetailActivity extends BaseActivity{
    private static final String TAG = "PrivacyDetailActivity";
    TextView tvTitle;
    ImageView ivBack;
    String url,title;
    WebView webView;
    private ProgressDialogUtil progressDialogUtil;
    LinearLayout llFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);

        tvTitle = findViewById(R.id.textview_titlename);
        ivBack = findViewById(R.id.imageview_titleback);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llFail = findViewById(R.id.ll_fail);
        llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry shows progress and hides the panel first. Without a network both
                // revert at once; otherwise onPageFinished later dismisses the progress and sets
                // the panel.
                progressDialogUtil.show();
                llFail.setVisibility(View.GONE);
                boolean connected = NetworkUtil.isNetworkAvailable(PrivacyDetailActivity.this);
                if(!connected){
                    progressDialogUtil.dismiss();
                    llFail.setVisibility(View.VISIBLE);
                }else{
                    webView.loadUrl(url);
                }
            }
        });
        // Created after the listener is attached but still inside onCreate, before any tap can be
        // delivered, so the listener never sees it null.
        progressDialogUtil = new ProgressDialogUtil(this);

        // Either extra may be null; each callback null-checks url before comparing it.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        webView = findViewById(R.id.webViewUserPrivacy);
        initWebView();
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view,request,errorResponse);
                Log.d(TAG, "onReceivedHttpError:" + request.getUrl());
                // Only an error on the requested page itself blanks the view. Errors on other
                // resources, such as images, are only logged. For example, a 404 on url loads
                // about:blank, onPageFinished then gets "about:blank", and llFail becomes visible.
                if(url!=null && url.equals(request.getUrl().toString())) {
                    view.loadUrl("about:blank");
                }
            }
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                Log.d(TAG, "onReceivedError1:"+s1);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // The guard keeps request.getUrl(), which needs API 21, from running on older
                // devices.
                if (Build.VERSION.SDK_INT >= 21) {
                    Log.d(TAG, "onReceivedError:" + request.getUrl());
                    if (url != null && url.equals(request.getUrl().toString())) {
                        webView.loadUrl("about:blank"); // 避免出现默认的错误界面
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished:" + url);
                progressDialogUtil.dismiss();
                // The parameter url shadows the field, so this tests the page that just finished.
                // about:blank is the error marker, and any other page, including a null one, hides
                // the panel.
                if (url!=null) {
                    if(!url.equals("about:blank")) {
                        llFail.setVisibility(View.GONE);
                    } else {
                        llFail.setVisibility(View.VISIBLE);
                    }
                } else {
                    llFail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView,SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // Any certificate error cancels the load. A cancelled main url switches to
                // about:blank so that onPageFinished shows llFail.
                sslErrorHandler.cancel();
                // sslError.getUrl() is compared with the requested url, so a certificate error on
                // another resource only cancels that resource.
                if (url != null && url.equals(sslError.getUrl())) {
                    webView.loadUrl("about:blank");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every navigation is loaded inside this same WebView, and returning true stops
                // the default handling of the link.
                webView.loadUrl(s);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // LOAD_NO_CACHE makes every load, retries included, go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess (true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码
        webSettings.setDefaultTextEncodingName("utf-8");


        // The network check only sets the panel's starting visibility. loadUrl runs either way,
        // and onPageFinished sets the panel again afterwards.
        boolean connected = NetworkUtil.isNetworkAvailable(this);
        if(!connected){
            llFail.setVisibility(View.VISIBLE);
        }else{
            llFail.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
    }
}
