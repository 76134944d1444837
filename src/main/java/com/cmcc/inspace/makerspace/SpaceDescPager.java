/*
 * Intro tab: wraps a pull-to-refresh WebView in a WebViewWrapper and loads the URL passed in as
 * passId, only on the first initData call. Before any URL loads, the wrapper calls
 * doBeforeLoadUrl. Links without an http prefix are sent to the system, and http links show the
 * refresh state and then load.
 */
package com.cmcc.inspace.makerspace;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cmcc.inspace.R;
import com.cmcc.inspace.project.BasePager;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshWebView;

/**
 * 创客空间简介
 */
public class SpaceDescPager extends BasePager implements WebViewWrapper.DoBeforeLoadUrlListener {

    private final String tag = "SpaceDescPager";
    private PullToRefreshWebView pullrefresh;
    private LinearLayout linearLayoutFail;
    private boolean isFirstIn = true;
    private com.cmcc.inspace.makerspace.WebViewWrapper webviewWrapper;

    public SpaceDescPager(Context context, String passId) {
        super(context, passId);
    }

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.pager_chuangke_space_desc, null);

        pullrefresh = (PullToRefreshWebView)view.findViewById(R.id.pull_chuangke_space);
        linearLayoutFail = (LinearLayout)view.findViewById(R.id.ll_fail);
        webviewWrapper = new WebViewWrapper();
        webviewWrapper.attach(context, pullrefresh, linearLayoutFail, passId);
        webviewWrapper.setDoBeforeLoadUrlListener(this);
        // Pulling is turned off, so this pager enters the refresh state only through its own
        // doPullRefreshing calls.
        pullrefresh.setPullRefreshEnabled(false);

        webviewWrapper.init();

        return view;
    }

    @Override
    public void initData() {
        Log.d(tag, "initData");
        // The flag belongs to this instance, so a rebuilt tab (a new instance) loads the page
        // again, while a repeated onResume on the same instance does nothing.
        if (isFirstIn) {
            webviewWrapper.loadUrl(passId);
            LogUtils.e(tag, "passId" + passId);
            pullrefresh.doPullRefreshing(true, 0L);
            isFirstIn = false;

        }
    }

    @Override
    public boolean doBeforeLoadUrl(WebView view, String url) {
        // The prefix check also matches https; any other scheme is opened with ACTION_VIEW. If no
        // app can handle it, the exception is swallowed. The method returns true in that case and
        // false for http links.
        if (!url.startsWith("http")) {
            // 非http链接交给系统处理
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {

            }

            return true;
        } else {
            pullrefresh.doPullRefreshing(true, 0L);
            return false;
        }

    }
}
