/*
 * Hosts a web page in a pull-to-refresh WebView through `WebviewPresenter`, with a title bar, back
 * button and share icon. The page comes from the "url" extra or, for a product link, is built from
 * the "productId" and "productName" extras. The presenter calls back into this activity:
 * `doBeforeLoadUrl` sends non-http links to an external app and shows the refresh indicator for
 * web loads, and `showIvShare` shows the share icon only on product-detail pages. Share builds a
 * native share link from the current page's query parameters. Back steps through WebView history
 * before it closes the activity.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.presenter.WebviewPresenter;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshWebView;

import java.util.HashMap;

public class HemiShopActivity extends BaseActivity implements View.OnClickListener,
        WebviewPresenter.DoBeforeLoadUrlListener ,WebviewPresenter.OnShowLoadUrlView {

    private ImageView ivRight;
    private ImageView ivShare;

    private LinearLayout linearLayoutWebFail;
    // 界面变量
    private PullToRefreshWebView pullrefresh; //下拉刷新控件
    private TextView textViewTitle;                                     // 标题条
    private ImageView imageViewBack ;

    private final String tag = "HemiShopActivity";
    private Context context;

    private WebviewPresenter webviewPresenter;
    //跳转专区的url
    private String urlCurrent = "" ;
    private String titleName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hemi_shop);
        initData();
        initView();
    }

    private void initData() {
        context = this;
        // Resizes the window for the keyboard and starts with the keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        urlCurrent = intent.getStringExtra("url");
        titleName = intent.getStringExtra("title_name");
        // A hemiShop share link (opened through MainActivity) names the product, not the url.
        if (urlCurrent == null && intent.hasExtra("productId")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("productId", intent.getStringExtra("productId"));
            params.put("productName", intent.getStringExtra("productName"));
            // The product id and name become query parameters on the product-detail page under
            // `URL_HEMI_SHOP_MAIN`; a missing "productName" extra adds a null value to the map.
            urlCurrent = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_HEMI_SHOP_MAIN + "/site/shangmeng/product/detail.html", params);
        }
    }

    private void initView() {
        // 查找视图
        pullrefresh = (PullToRefreshWebView)findViewById(R.id.pull_hemi_shop);
        imageViewBack = (ImageView)findViewById(R.id.imageview_titleback);                              // 返回按钮

        imageViewBack.setVisibility(View.VISIBLE);
        imageViewBack.setOnClickListener(this);

        textViewTitle = (TextView)findViewById(R.id.textview_titlename);                                // 标题栏
        textViewTitle.setText(titleName);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivShare = (ImageView)findViewById(R.id.iv_share);
        ivRight.setVisibility(View.GONE);
        ivShare.setOnClickListener(this);

        webviewPresenter = new WebviewPresenter();
        //初始公共webview
        linearLayoutWebFail = (LinearLayout)findViewById(R.id.ll_web_fail);
        // The presenter gets the refresh view, the failure layout and the start URL before `init`,
        // and the title view so it can update the title.
        webviewPresenter.attach(context, pullrefresh, linearLayoutWebFail, urlCurrent);
        webviewPresenter.setTvTitle(textViewTitle);

        webviewPresenter.init();

        // Registered after init so that the presenter's callbacks reach this activity.
        webviewPresenter.setDoBeforeLoadUrlListener(this);
        webviewPresenter.setOnShowLoadUrlView(this);

        // User pulls are disabled; the refresh indicator is only triggered from code, here and in
        // doBeforeLoadUrl.
        pullrefresh.setPullRefreshEnabled(false);

        webviewPresenter.loadUrl(urlCurrent);
        // Shows the refreshing state for the first load started just above.
        pullrefresh.doPullRefreshing(true, 0);

    }


    @Override
    public void showIvShare() {//分享是否显示
        try {
            // If `currentUrl` is still null, `contains` throws, and the catch hides the icon.
            if(webviewPresenter.currentUrl.contains("/site/shangmeng/product/detail.html")){
                ivShare.setVisibility(View.VISIBLE);
            }else{
                ivShare.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ivShare.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean doBeforeLoadUrl(WebView view, String url) {

        // The prefix test also passes "https", so only other schemes leave the WebView.
        if (!url.startsWith("http")) {
            try {
                // Hands the link to whatever app handles ACTION_VIEW; if none can, the exception
                // is swallowed and nothing happens.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {

            }
            // 返回true意味着只处理完intent后WebView不再进一步处理这个URL，
            // 返回false表示需要后续的URL处理。
            return true;
        } else {
            // Web loads show the refresh indicator and return false, so the WebView loads the URL
            // itself.
            pullrefresh.doPullRefreshing(true, 0);
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_titleback:
                // The title-bar back button behaves like the system Back key in onBackPressed.
                if(webviewPresenter.isWebviewCanGoBack()){
                    webviewPresenter.webViewGoBack();
                }else{
                    finish();
                }
                break;
            case R.id.iv_right://跳转到商城
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("jump", "shop");
                startActivity(intent);
                break;
            case R.id.iv_share://分享
                HashMap<String, String> params = new HashMap<>();
                params.put("page", "hemiShop");
                // Both values come from the page now shown, not from the start extras; e.g.
                // "...detail.html?productId=42" gives productId "42" and no name, so the default
                // label "特惠商品" is used.
                String productId = Uri.parse(webviewPresenter.currentUrl).getQueryParameter("productId");
                String productName = Uri.parse(webviewPresenter.currentUrl).getQueryParameter("productName");
                if(TextUtils.isEmpty(productName)){
                    productName = "特惠商品";
                }
                // A missing id is sent as "" so the map never holds null for it.
                params.put("productId", TextUtils.isEmpty(productId) ? "":productId);
                params.put("productName", productName);
                ShareDialog.show(context, OkHttpUtil.attachHttpGetParams(HttpConstants.URL_NATIVE_SHARE, params),
                        "我在和米商城发现一个优惠商品，赶快来看看吧", productName + "-和创空间", R.mipmap.img_icon);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first and closes the activity only when no page
        // is left to go back to.
        if (webviewPresenter.isWebviewCanGoBack()) {
            webviewPresenter.webViewGoBack();
        } else {
            super.onBackPressed();
        }

    }
}
