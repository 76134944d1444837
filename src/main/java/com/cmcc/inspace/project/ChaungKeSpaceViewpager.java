/*
 * Shows a web address, passed in as passId, inside a pull-to-refresh web view run by a
 * WebviewPresenter. initView connects the presenter to the view and the failure layout and
 * registers this page as its before-load listener. initData loads the address only on its first
 * call. doBeforeLoadUrl then hands non-http links to an outside activity and lets http links
 * continue in the web view with the refresh header shown.
 */
package com.cmcc.inspace.project;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cmcc.inspace.R;
import com.cmcc.inspace.presenter.WebviewPresenter;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshWebView;

public class ChaungKeSpaceViewpager extends BasePager implements WebviewPresenter.DoBeforeLoadUrlListener {

    private PullToRefreshWebView pullrefresh;
    private WebviewPresenter webviewPresenter;
    private LinearLayout linearLayoutFail;
    private boolean isFirstIn = true;

    public ChaungKeSpaceViewpager(Context context,String passId) {
        super(context,passId);

    }

    @Override
    public View initView() {
        View viewRoot = View.inflate(context, R.layout.chaungke_space_viewpager, null);

        pullrefresh = (PullToRefreshWebView) viewRoot.findViewById(R.id.pull_chuangke_space);
        linearLayoutFail = (LinearLayout) viewRoot.findViewById(R.id.ll_web_fail);

        webviewPresenter = new WebviewPresenter();
        webviewPresenter.attach(context, pullrefresh, linearLayoutFail, passId);
        webviewPresenter.setDoBeforeLoadUrlListener(this);
        // The pull gesture is off; the refresh header appears only when code calls
        // doPullRefreshing.
        pullrefresh.setPullRefreshEnabled(false);
        webviewPresenter.init();
        return viewRoot;
    }

    @Override
    public void initData() {

        if (isFirstIn) {
            webviewPresenter.loadUrl(passId);
            LogUtils.e("ChaungKeSpaceViewpager的url",passId);
            pullrefresh.doPullRefreshing(true,0);
            isFirstIn = false;
        }

    }

    @Override
    public boolean doBeforeLoadUrl(WebView view, String url) {
        // Returning true marks the URL as handled here. A scheme such as "tel:" goes to
        // ACTION_VIEW, and an exception when no activity can open it is caught.
        if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {

            }
            return true;
        } else {
            // Returning false leaves http and https pages to load in the web view while the header
            // shows progress.
            pullrefresh.doPullRefreshing(true,0);
            return false;
        }
    }
}
