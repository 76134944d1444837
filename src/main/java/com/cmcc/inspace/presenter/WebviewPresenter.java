/*
 * Call attach first, then init, then loadUrl: init and loadUrl use the views that attach stores,
 * so any other order throws NullPointerException. The loading and loadFailed flags and currentUrl
 * are shared by the WebViewClient callbacks, the pull listener and loadUrl, and they decide
 * whether a pull reloads and whether the fail view shows. Listener setters may be called before or
 * after init, because each callback reads its field only when it fires.
 */
package com.cmcc.inspace.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshBase;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshWebView;

/**
 * Drives the WebView inside a PullToRefreshWebView: loads pages, ends the refresh when a page has
 * finished, shows the fail view when it failed, and hands links to the owner before loading them.
 * A pull (or doPullRefreshing) calls the RefreshWebViewInterface if one is set, else reloads the
 * current page unless one is still loading.
 */
public class WebviewPresenter {

    /**
     * Consulted for each link the page tries to follow; returning false lets the WebView load it
     * and records it as currentUrl.
     */
    public interface DoBeforeLoadUrlListener {
        /** True when the owner has handled the url and the WebView must not load it. */
        boolean doBeforeLoadUrl(WebView view, String url);
    }

    /**
     * Called instead of the default of hiding the fail view and starting a refresh.
     */
    public interface OnClickFailListener {
        void onClick();
    }

    /**
     * Called after every onPageFinished, failed loads included, after the share hook.
     */
    public interface OnTrigerAutoJumpListener {
        void trigerAutoJump();
    }

    /**
     * When set, a pull-down calls only this; the refresh header is ended only by onPageFinished,
     * so the owner must load a page for it to close.
     */
    public interface RefreshWebViewInterface {
        void refreshWebView();
    }

    /**
     * Called on every finished page, failed or not, before the auto-jump listener.
     */
    public interface OnShowLoadUrlView {
        void showIvShare();
    }

    /** The url of the page shown or being loaded. */
    public String currentUrl;

    /**
     * Source of webView through getRefreshableView; its pull-down refresh is ended only in
     * onPageFinished.
     */
    private PullToRefreshWebView pullrefresh;
    /**
     * Shown only when the last finished page had an error; hidden by loadUrl and by a default tap.
     */
    private LinearLayout failView;
    private WebView webView;
    /**
     * Optional; while null, received page titles are ignored.
     */
    private TextView tvTitle;
    /**
     * True from loadUrl or onPageStarted until onPageFinished; a pull while it is true does not
     * reload, so a refresh never restarts a load in progress.
     */
    private boolean loading = false;
    /**
     * Reset at each page start and set by onReceivedError, so only errors of the current load
     * decide the fail view at onPageFinished.
     */
    private boolean loadFailed = false;
    private DoBeforeLoadUrlListener doBeforeLoadUrlListener;
    private OnClickFailListener onClickFailListener;
    private OnTrigerAutoJumpListener onTrigerAutoJumpListener;
    private RefreshWebViewInterface refreshWebViewInterface;
    private OnShowLoadUrlView onShowLoadUrlView;

    /**
     * Stores the views and the starting url without loading it; init must follow to install the
     * clients and listeners.
     */
    public void attach(Context context, PullToRefreshWebView pullrefresh, LinearLayout failView, String url) {
        this.pullrefresh = pullrefresh;
        this.failView = failView;
        // The WebView comes from the pull container, so both refer to the same view.
        this.webView = pullrefresh.getRefreshableView();
        this.currentUrl = url;
    }

    public void init() {
        // JavaScript and DOM storage are enabled for the pages' scripts; wide viewport with
        // overview mode fits a page's layout width to the screen.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading url and leaves currentUrl as it
                // was.
                if (doBeforeLoadUrlListener != null && doBeforeLoadUrlListener.doBeforeLoadUrl(view, url)) {
                    return true;
                }
                // Recorded so a later pull reloads the page the user navigated to, not the first
                // one.
                currentUrl = url;
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Set here as well as in loadUrl, so in-page navigation also blocks a pull reload
                // until it finishes.
                loading = true;
                // Clears an error left by an earlier load, so a successful reload hides the fail
                // view.
                loadFailed = false;
                currentUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only marks the failure; the fail view is updated when the page finishes.
                loadFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cleared before the refresh is ended, so the next pull can reload.
                loading = false;
                pullrefresh.onPullDownRefreshComplete();
                // For example, a load whose onReceivedError fired shows the view, and the next
                // clean load hides it again.
                failView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                if (onShowLoadUrlView != null) {
                    onShowLoadUrlView.showIvShare();
                }
                if (onTrigerAutoJumpListener != null) {
                    onTrigerAutoJumpListener.trigerAutoJump();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the label keeps its previous text.
                if (tvTitle != null && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        pullrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                // An owner-supplied refresh takes priority; the default reload runs only when none
                // is set.
                if (refreshWebViewInterface != null) {
                    refreshWebViewInterface.refreshWebView();
                } else if (!loading && currentUrl != null) {
                    loadUrl(currentUrl);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
                // Pulling up has no action, so it is ended at once.
                pullrefresh.onPullUpRefreshComplete();
            }
        });
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickFailListener != null) {
                    onClickFailListener.onClick();
                } else {
                    // Hides the view, then starts a refresh, which reloads currentUrl or calls the
                    // refresh interface.
                    failView.setVisibility(View.GONE);
                    pullrefresh.doPullRefreshing(true, 0);
                }
            }
        });
    }

    /**
     * Sets loading before the WebView fires onPageStarted, so a pull in between does not start a
     * second load; the fail view is hidden at once rather than at onPageFinished.
     */
    public void loadUrl(String url) {
        currentUrl = url;
        loading = true;
        failView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /**
     * True when the WebView's history holds an earlier page.
     */
    public boolean isWebviewCanGoBack() {
        return webView.canGoBack();
    }

    /**
     * Call only after isWebviewCanGoBack returns true.
     */
    public void webViewGoBack() {
        webView.goBack();
    }

    /**
     * Only titles received after this call are shown.
     */
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    /**
     * Read on each link, so replacing or clearing it takes effect on the next click.
     */
    public void setDoBeforeLoadUrlListener(DoBeforeLoadUrlListener doBeforeLoadUrlListener) {
        this.doBeforeLoadUrlListener = doBeforeLoadUrlListener;
    }

    /** Null makes a tap on the fail view reload the page. */
    public void setOnClickFailListener(OnClickFailListener onClickFailListener) {
        this.onClickFailListener = onClickFailListener;
    }

    /**
     * Fires on every finished page, failed or not, so the listener must guard against jumping more
     * than once.
     */
    public void setOnTrigerAutoJumpListener(OnTrigerAutoJumpListener onTrigerAutoJumpListener) {
        this.onTrigerAutoJumpListener = onTrigerAutoJumpListener;
    }

    /**
     * Null restores the default reload of currentUrl on a pull.
     */
    public void setRefreshWebViewInterface(RefreshWebViewInterface refreshWebViewInterface) {
        this.refreshWebViewInterface = refreshWebViewInterface;
    }

    /**
     * Called on every onPageFinished, including loads with loadFailed set.
     */
    public void setOnShowLoadUrlView(OnShowLoadUrlView onShowLoadUrlView) {
        this.onShowLoadUrlView = onShowLoadUrlView;
    }
}
