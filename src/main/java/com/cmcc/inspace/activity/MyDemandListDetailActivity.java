/*
 * Shows one demand's detail page in a WebView from the com.tencent.smtt SDK, at a URL built from
 * the itemId intent extra, with a share button that passes the same URL and the itemLabel extra to
 * ShareDialog. Setup runs initView, initClick, then initData, which checks the network, creates a
 * handler for GetForceUpdateHttp, configures the WebView and loads the page. Several paths lead to
 * the same result, hiding the WebView and showing ll_no_data: no network, handler messages 9998 or
 * 9999, an SSL error on the page URL, and any error passed to onReceivedError.
 */
package com.cmcc.inspace.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.GetForceUpdateHttp;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.NetworkUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 需求详情 activity
 */

public class MyDemandListDetailActivity extends BaseActivity {

    private ImageView imageViewTitleBack;
    private ImageView ivRight;
    private TextView textViewTitleName;
    private ProgressBar progressBar;
    private WebView webViewDemand;

    private String url;
    private LinearLayout llWebNoData;
    /**
     * Overwritten in initView by the intent extra, or by an empty string when the extra is absent;
     * it is read only for the share title.
     */
    private String itemLabel = "";

    /**
     * Created only when the network is available, so it stays null when the screen opens offline.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_demand_list_detail);
        // These window flags are applied after setContentView: hardware acceleration, a
        // translucent pixel format, and a keyboard kept hidden while the window resizes around it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initClick();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        String itemId = getIntent().getStringExtra("itemId");
        itemLabel = getIntent().getStringExtra("itemLabel");
        // Missing extras become empty strings, since concatenating null would put the text "null"
        // into the URL or the share title; with itemId "42" the URL is the detail base followed by
        // "42", and without it just the base.
        if (itemId == null) {
            itemId = "";
        }
        if (itemLabel == null) {
            itemLabel = "";
        }
        url = HttpConstants.URL_MY_DEMAND_LIST_DETAIL + itemId;
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("需求详情");
        progressBar = (ProgressBar) findViewById(R.id.progressbar_title);
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);

        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.img_share);

        webViewDemand = (WebView) findViewById(R.id.webview_demand);
        llWebNoData = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    /**
     * 设置点击事件
     */
    private void initClick() {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the same detail URL the page loads, with the item label in the title.
                ShareDialog.show(MyDemandListDetailActivity.this, url, "命题名称-" + itemLabel, "更多新领域，等待你开拓>>>", R.mipmap.img_icon);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // When offline, this returns before the handler exists and before the WebView is
        // configured or loaded, so no request is made.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            webViewDemand.setVisibility(View.GONE);
            llWebNoData.setVisibility(View.VISIBLE);
            return;
        }

        //网络请求
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the values 9998 and 9999 switch to the no-data layout; any other message is
                // ignored.
                switch (msg.what) {
                    //请求失败时显示无数据页面
                    case 9998:
                    case 9999:

                        webViewDemand.setVisibility(View.GONE);
                        llWebNoData.setVisibility(View.VISIBLE);

                        break;
                    default:
                        break;
                }
            }
        };
        //检查网络获取强制更新
        new GetForceUpdateHttp(this, handler).get();


        // Settings and clients are applied before loadUrl so the very first load already uses
        // them.
        if (webViewDemand != null) {
            initWebView();
            webViewDemand.loadUrl(url);
        }
    }

    private void initWebView() {
        // From API 19 on, a cached copy is used whenever one exists, even if stale, and the
        // network only on a cache miss.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webViewDemand.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Remote debugging of page content is turned on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings mWebSettings = webViewDemand.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        webViewDemand.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView arg0, int arg1) {
                // Progress 100 hides the bar; any other value shows it at that value, so a page at
                // 40 shows a bar at 40.
                if (arg1 == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(arg1);
                }
                super.onProgressChanged(arg0, arg1);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        });
        // Load errors and link handling go through GameWebViewClient, and downloads go through
        // MyWebViewDownLoadListener.
        webViewDemand.setWebViewClient(new GameWebViewClient());
        webViewDemand.setDownloadListener(new MyWebViewDownLoadListener());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView together with the activity.
        if (webViewDemand != null) {
            webViewDemand.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page history first; only when there is none does it fall through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewDemand.canGoBack()) {
            webViewDemand.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // Downloads are handed to any app that can view the URL; if none exists the exception
            // is caught and only logged, so the user sees nothing.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.d("", "no app to handle download");
            }
        }
    }

    /**
     * Turns load failures into the no-data layout and keeps link navigation inside this WebView.
     */
    class GameWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            //证书错误时取消加载
            sslErrorHandler.cancel();
            // The SSL error is always cancelled, but the no-data layout replaces the page only
            // when the failing URL equals the activity's url field; SSL errors from other
            // resources leave the page visible.
            if (url != null && url.equals(sslError.getUrl())) {
                webViewDemand.setVisibility(View.GONE);
                llWebNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Unlike the SSL case, any error reported here replaces the page with the no-data
            // layout without checking its URL.
            webViewDemand.setVisibility(View.GONE);
            llWebNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // Only delegates, so HTTP error statuses leave the page shown.
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Logs an empty message only; the progress bar is driven by the chrome client instead.
            LogUtils.d("", "");
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            LogUtils.d("", "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            //设为false，交给WebView自行处理
            return false;
        }
    }
}
