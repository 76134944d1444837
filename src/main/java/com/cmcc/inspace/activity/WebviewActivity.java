/*
 * Hosts a WebView that loads the page URL passed in the launching intent, with a title bar, a load
 * progress bar and a share button. Setup runs in a fixed order in onCreate: initView reads the
 * intent extras and finds the views, initClick wires back and share, and initData checks the
 * network, starts a version request and loads the page. The page title fills the title bar only
 * when the intent gave none. Any load error, cancelled certificate error on the main URL, or
 * failure code from the version request swaps the WebView for the no-data view.
 */
package com.cmcc.inspace.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.GetForceUpdateHttpRequest;
import com.cmcc.inspace.http.requestbean.AppVersionBean;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.NetworkUtil;
import com.cmcc.inspace.util.OkHttpUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebviewActivity extends BaseActivity {
    private Activity activity;
    /**
     * Starts as "" but is replaced by the "url" extra in initView, which is null when the extra is
     * absent.
     */
    private String url = "";
    private String titleName;
    /**
     * Preferred over url as the shared link when the intent supplies a non-empty "shareUrl".
     */
    private String shareUrl = "";
    private TextView textviewTitlename;
    private ImageView imageviewTitleback;
    private LinearLayout llWebNoData;
    private WebView webview;
    private Handler handler;
    private ProgressBar progressBar;
    private ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_rule);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);// 开启硬件加速
        getWindow().setFormat(android.graphics.PixelFormat.TRANSLUCENT);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set before initData, which passes it to the network check.
        activity = WebviewActivity.this;
        // initView must run first, because initClick and initData use the views it looks up.
        initView();
        initClick();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after the activity's own teardown, so no later callback runs
        // against a live page.
        if (webview != null) {
            webview.destroy();
        }
    }

    /**
     * Stores one cookie string for url in the engine's cookie store before a page needs it.
     * createInstance must come before CookieSyncManager.getInstance(), and sync() pushes the
     * cookie through so a later load sends it.
     */
    public void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    private void initView() {
        url = getIntent().getStringExtra("url");
        shareUrl = getIntent().getStringExtra("shareUrl");
        titleName = getIntent().getStringExtra("title_name");
        // A missing title becomes "", so the isEmpty checks later decide whether the page's own
        // title fills it in. A webView share link carries it under "webView".
        if (titleName == null) {
            titleName = getIntent().hasExtra("webView") ? getIntent().getStringExtra("webView") : "";
        }
        textviewTitlename = (TextView) findViewById(R.id.textview_titlename);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_title);
        progressBar.setMax(100);
        if (titleName != null) {
            // Shows the intent's title at once; an empty title is later replaced by the page's
            // title in onReceivedTitle.
            textviewTitlename.setText(titleName);
        }
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setBackgroundResource(R.drawable.img_share);
        // The share icon is hidden when the title contains the agreement marker string.
        if (!TextUtils.isEmpty(titleName) && titleName.contains("和米商城用户协议")) {
            ivRight.setVisibility(View.GONE);
        }
        imageviewTitleback = (ImageView) findViewById(R.id.imageview_titleback);
        webview = (WebView) findViewById(R.id.webview);
        llWebNoData = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    private void initClick() {
        imageviewTitleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.this.finish();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages whose URL contains this host are shared through the native share page,
                // with page=webView, webView=title and url added as query parameters. initView
                // reads the "webView" parameter back as the title when the share link reopens this
                // screen. For example, title "Demo" gives the share text "Demo活动".
                if (url.contains("partner-portal.example")) {
                    Map<String, String> shareMap = new HashMap<>();
                    shareMap.put("page", "webView");
                    shareMap.put("webView", titleName);
                    shareMap.put("url", url);
                    ShareDialog.show(WebviewActivity.this, OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, shareMap), "快来玩转双创活动！", titleName + "活动", R.mipmap.img_icon);
                } else {
                    // A null or empty shareUrl falls back to the loaded url.
                    if (TextUtils.isEmpty(shareUrl))
                        ShareDialog.show(WebviewActivity.this, url, "和创空间", titleName, R.mipmap.img_icon);
                    else
                        ShareDialog.show(WebviewActivity.this, shareUrl, "和创空间", titleName, R.mipmap.img_icon);
                }
            }
        });

    }

    private void initData() {
        // Without a network the method returns before the handler and WebView settings exist, so
        // no page is loaded and only the no-data view shows.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            webview.setVisibility(View.GONE);
            llWebNoData.setVisibility(View.VISIBLE);
            return;
        }
        // Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
        // touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // request failure codes: show the no-data view
                    case 9998:
                    case 9999:
                        webview.setVisibility(View.GONE);
                        llWebNoData.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        AppVersionBean version = new AppVersionBean(Constants.versionName);
        // The request reports to handler while the page loads in parallel. A failure code hides
        // the WebView whether or not the page itself loaded.
        new GetForceUpdateHttpRequest(version, handler).doRequest();
        if (webview != null) {
            initWebView();
            webview.loadUrl(url);
        }
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up every load skips the HTTP cache.
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Remote inspection of page contents is turned on only when the app is built debuggable.
        if (Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSetting = webview.getSettings();
        // 支持js
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 隐藏原生的缩放控件
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 将图片调整到适合WebView的大小
        webSetting.setUseWideViewPort(true); // 关键点
        // 缩放至屏幕的大小
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setSaveFormData(true);// 保存表单数据
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // The app cache goes under the app's private files directory.
        webSetting.setAppCachePath(getFilesDir().getAbsolutePath() + "/webview/cache/");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current percentage (0 to 100,
                // matching setMax(100) in initView).
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Only an empty title is replaced. The first page title is then stored in
                // titleName, so later pages keep it. For example, with no title extra, page A
                // titled "Home" sets "Home", and a click-through to page B titled "Detail" still
                // shows "Home".
                if (TextUtils.isEmpty(titleName)) {
                    textviewTitlename.setText(title);
                    titleName = title;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webview.setWebViewClient(new GameWebViewClient());
        webview.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and finishes the activity only when there
        // is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled in the WebView. The URL is handed to whatever app opens
            // it; if none exists, the exception is dropped and nothing happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    class GameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Schemes other than http and https, such as tel:, are sent out as a browsable VIEW
            // intent with no fixed target component. Returning true keeps the WebView from trying
            // to load them, even when no app accepts the intent and the exception is swallowed.
            if (!url.startsWith("http")) {
                try {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load rather than proceeding. A cancelled main url
            // shows the no-data view, as a load error does.
            handler.cancel();
            // Inside this method, url is the activity's page URL and handler is the callback's own
            // parameter, which hides the activity's handler field. Only an error on the main page
            // URL swaps in the no-data view; a failing sub-resource is just cancelled.
            if (url != null && url.equals(error.getUrl())) {
                webview.setVisibility(View.GONE);
                llWebNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Any reported load error replaces the page with the no-data view.
            webview.setVisibility(View.GONE);
            llWebNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView webView,
                                        WebResourceRequest request, WebResourceResponse response) {
            // HTTP status errors leave the page visible; only the default handling runs.
            super.onReceivedHttpError(webView, request, response);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.d("", "");
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.d("", "");
        }
    }
}
