/*
 * Hosts a pull-to-refresh web view that logs the current user into a web shop and keeps its entry
 * pages inside this fragment. A refresh reaches doLoadingHemiShop, which either shows the
 * user-agreement panel or asks the server for a shop token with the stored login_token. The reply
 * comes back on the handler, and processData builds a login URL from the returned shop address,
 * usessionid and platformid, then hands it to WebviewPresenter. doBeforeLoadUrl keeps only login,
 * error and product-main pages here and opens every other URL in HemiShopActivity. Two static
 * fields let any caller queue a product-detail page, which is opened once the product main page
 * has been reached and the fragment resumes or the presenter fires trigerAutoJump.
 */
package com.cmcc.inspace.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.HemiShopActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.activity.MainActivity;
import com.cmcc.inspace.activity.WebviewActivity;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.bean.response.HemiShopHttpResponseInfo;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.GetHemiShopTokenHttpRequest;
import com.cmcc.inspace.http.requestbean.GetHemiShopTokenBean;
import com.cmcc.inspace.presenter.WebviewPresenter;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.ParseResonseUtil;
import com.cmcc.inspace.util.ProgressDialogUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.ToastUtils;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshWebView;

import java.util.HashMap;
import java.util.Map;

public class HemiShopFragment extends Fragment implements View.OnClickListener, WebviewPresenter.DoBeforeLoadUrlListener ,WebviewPresenter.OnTrigerAutoJumpListener{

    private View hemiShopView;
    private LinearLayout linearLayoutFail;
    private Context context = null;
    private final String tag = "HemiShopFragment";
    private PullToRefreshWebView pullrefresh;
    private WebviewPresenter webviewPresenter;
    private WebviewPresenter.OnClickFailListener onClickFailListener;
    private WebviewPresenter.RefreshWebViewInterface refreshWebViewInterface;
    private Handler handler;
    private HemiShopHttpResponseInfo userHemiShopInfo;
    private ProgressDialogUtil progressDialogUtil;
    private ImageView imageViewBack;
    private TextView textViewTitle;
    private Activity activity;
    private RelativeLayout relativeLayoutUserRegular;
    private Button btnAgree;
    private TextView tvHemiShopRegular;
    private String urlCurrent = "";
    /**
     * URL queued by triggerJumpToProductDetail; consumeTrigger reads it but never clears it, so
     * only isAlreadyToProductDetail decides whether it is still pending.
     */
    private static String triggerToProductUrl;
    private static boolean isAlreadyToProductDetail;

    public static boolean isAlreadyToProductDetail(){
        return isAlreadyToProductDetail;
    }

    /**
     * Static, so it can be called before this fragment exists; an empty or null id or name becomes
     * "" rather than being left out. The URL is built on the fixed shop base constant, not on the
     * shop address the server returns in processData.
     */
    public static void triggerJumpToProductDetail(String productId,String productName){
        isAlreadyToProductDetail = true;
        Map<String,String> params = new HashMap<>();
        params.put("productId",TextUtils.isEmpty(productId)?"":productId);
        params.put("productName",TextUtils.isEmpty(productName)?"":productName);
        triggerToProductUrl = OkHttpUtil.attachHttpGetParams(HttpConstants.URL_HEMI_SHOP_MAIN+"/site/shangmeng/product/detail.html",params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs here and reads this.activity, which onAttach has already set because
        // attach always precedes create in the fragment lifecycle.
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so wiring and the first load happen only once per fragment
        // instance, even when the view is asked for again after tab switches.
        if (null == hemiShopView) {
            hemiShopView = inflater.inflate(R.layout.fragment_hemi_shop, container, false);

            pullrefresh = (PullToRefreshWebView) hemiShopView.findViewById(R.id.pull_hemi_shop);
            linearLayoutFail = (LinearLayout) hemiShopView.findViewById(R.id.ll_web_fail);
            relativeLayoutUserRegular = (RelativeLayout) hemiShopView.findViewById(R.id.rl_hemi_shop_sign);
            relativeLayoutUserRegular.setVisibility(View.GONE);
            btnAgree = (Button) hemiShopView.findViewById(R.id.btn_agree);
            tvHemiShopRegular = (TextView) hemiShopView.findViewById(R.id.tv_hemi_shop_regular);
            tvHemiShopRegular.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", HttpConstants.URL_HEMI_SHOP_REGULAR);
                    intent.putExtra("title_name", "和米商城用户协议");
                    startActivity(intent);
                }
            });
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the agreement panel, stores agreement under the saved userId, and
                    // starts a pull refresh so loading is retried now that agreement is recorded.
                    relativeLayoutUserRegular.setVisibility(View.GONE);
                    pullrefresh.setVisibility(View.VISIBLE);
                    GlobalParamsUtil.setIsSignHemiRegular(context, SharedPreferencesUitls.getString(context, "userId", ""), true);
                    pullrefresh.doPullRefreshing(true, 0);
                }
            });
            imageViewBack = (ImageView) hemiShopView.findViewById(R.id.imageview_titleback);
            imageViewBack.setVisibility(View.INVISIBLE);
            imageViewBack.setOnClickListener(this);
            textViewTitle = (TextView) hemiShopView.findViewById(R.id.textview_titlename);
            textViewTitle.setText("和米商城");
            webviewPresenter = new WebviewPresenter();
            webviewPresenter.attach(context, pullrefresh, linearLayoutFail, HttpConstants.URL_HEMI_SHOP_MAIN);
            webviewPresenter.init();
            webviewPresenter.setDoBeforeLoadUrlListener(this);
            webviewPresenter.setOnTrigerAutoJumpListener(this);

            // refreshWebViewInterface was built in initData during onCreate, which runs before
            // onCreateView, so it is not null here.
            webviewPresenter.setRefreshWebViewInterface(refreshWebViewInterface);
            // The first load starts automatically only for a logged-in user; otherwise onResume
            // sends the user to login.
            if (GlobalParamsUtil.getIslogin(context))
                pullrefresh.doPullRefreshing(true, 0);
        }
        //每次都需要执行
        ViewGroup parent = (ViewGroup) hemiShopView.getParent();
        // A cached view may still sit in the container it was last added to; it must be removed
        // first because Android throws when a view with a parent is added again.
        if (null != parent) {
            parent.removeView(hemiShopView);
        }
        return hemiShopView;
    }

    private void initData() {
        this.activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        progressDialogUtil = new ProgressDialogUtil(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.e("HemiShopFragment的数据", (String) msg.obj);
                // Code 51 carries the token response body to processData; 9998 ends the refresh,
                // shows the failure panel and toasts the message text. Any other code is only
                // logged.
                switch (msg.what) {
                    case 51:
                        processData((String) msg.obj);
                        break;
                    case 9998:
                        pullrefresh.onPullDownRefreshComplete();
                        linearLayoutFail.setVisibility(View.VISIBLE);
                        Toast.makeText(context,(String)msg.obj,Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        LogUtils.e(tag, "未知错误");
                }
            }

        };
        // Installed by getUserHemiInfo and removed again in processData, so tapping the failure
        // panel retries only while the token request is the step in progress.
        onClickFailListener = new WebviewPresenter.OnClickFailListener() {
            @Override
            public void onClick() {
                linearLayoutFail.setVisibility(View.GONE);
                pullrefresh.doPullRefreshing(true, 0);

            }
        };
        refreshWebViewInterface = new WebviewPresenter.RefreshWebViewInterface() {
            @Override
            public void refreshWebView() {
                doLoadingHemiShop();
            }
        };
    }

    private void processFailMsg(String jsonRes) {
        ErrorResponse errorResponse = GsonUtils.json2Bean(jsonRes, ErrorResponse.class);
        if (null != errorResponse) {
            if (null != errorResponse.errorMessage && !"".equals(errorResponse.errorMessage))
                Toast.makeText(context, errorResponse.errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.show(context, "网络不可用");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // judgeIsLogin runs on every resume and redirects to login when needed. A pending full
        // refresh wins over a queued product jump; the jump is tried only when the refresh flag is
        // off.
        if(judgeIsLogin()){
            if(Constants.isNeedRefreshHemiShop){
                pullrefresh.doPullRefreshing(true, 0);
                Constants.isNeedRefreshHemiShop = false;
            }else if(urlCurrent.contains("/site/shangmeng/product/main.html")&&isAlreadyToProductDetail){
                consumeTrigger();
            }
        }

    }

    /**
     * Opens the queued product URL in HemiShopActivity if one is set, and clears the pending flag
     * in every case, so a queued jump fires at most once.
     */
    private void consumeTrigger(){
        if(!TextUtils.isEmpty(triggerToProductUrl)){
            Intent intent = new Intent(context, HemiShopActivity.class);
            intent.putExtra("url", triggerToProductUrl);
            intent.putExtra("title_name", "和米商城");

            startActivity(intent);
        }
        isAlreadyToProductDetail = false;
    }

    private void processData(String jsonRes) {
        // Rejects an empty body, a body that does not parse into HemiShopHttpResponseInfo, or one
        // ParseResonseUtil marks as failed; each case toasts, ends the refresh and shows the
        // failure panel.
        if (TextUtils.isEmpty(jsonRes) || GsonUtils.json2Bean(jsonRes, HemiShopHttpResponseInfo.class) == null || !ParseResonseUtil.isResponseCorrect(jsonRes)) {
            ParseResonseUtil.toastProcessError(jsonRes, context);
            pullrefresh.onPullDownRefreshComplete();
            linearLayoutFail.setVisibility(View.VISIBLE);
            return;
        }

        //不能为null
        userHemiShopInfo = GsonUtils.json2Bean(jsonRes, HemiShopHttpResponseInfo.class);
        // All three of shop address, usessionid and platformid must be non-empty; a missing one
        // goes down the same failure path as an unusable response.
        if (TextUtils.isEmpty(userHemiShopInfo.getInfo().getShopMainUrl()) || TextUtils.isEmpty(userHemiShopInfo.getInfo().getUsessionid()) || TextUtils.isEmpty(userHemiShopInfo.getInfo().getPlatformid())) {
            ParseResonseUtil.toastProcessError(jsonRes, context);
            pullrefresh.onPullDownRefreshComplete();
            linearLayoutFail.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("usessionid", userHemiShopInfo.getInfo().getUsessionid());
        params.put("platformid", userHemiShopInfo.getInfo().getPlatformid());
        // For example, a returned shop address ending in /shop yields /shop/site/user/login with
        // usessionid and platformid attached as GET parameters.
        String url = OkHttpUtil.attachHttpGetParams(userHemiShopInfo.getInfo().getShopMainUrl() + "/site/user/login", params);
        webviewPresenter.loadUrl(url);
        webviewPresenter.setOnClickFailListener(null);
    }


    private void doLoadingHemiShop() {

        // Agreement is stored per userId, so a different account on the same device sees the panel
        // again; while it shows, the refresh is ended and the web view hidden.
        if(!GlobalParamsUtil.getIsSignHemiRegular(context,SharedPreferencesUitls.getString(context,"userId", ""))){
            relativeLayoutUserRegular.setVisibility(View.VISIBLE);
            pullrefresh.onPullDownRefreshComplete();
            pullrefresh.setVisibility(View.GONE);
        }else {
            getUserHemiInfo();
        }

    }

    /**
     * Enables retry-on-failure-tap, then sends the token request; its reply comes back
     * asynchronously through the handler created in initData.
     */
    private void getUserHemiInfo(){
        webviewPresenter.setOnClickFailListener(onClickFailListener);
        GetHemiShopTokenBean getHemiShopTokenBean = new GetHemiShopTokenBean(SharedPreferencesUitls.getString(context,"login_token",""));
        GetHemiShopTokenHttpRequest getHemiShopTokenHttpRequest = new GetHemiShopTokenHttpRequest(getHemiShopTokenBean, handler);
        getHemiShopTokenHttpRequest.doRequest();
    }

    @Override
    public void onClick(View v){
    }

    private void initView(){
    }


    /**
     * When logged out, starts LoginActivity and asks the host to go back to the previous tab; the
     * cast requires that this fragment lives in MainActivity.
     */
    private boolean judgeIsLogin() {
        /*如果没有登录*/
        if (!GlobalParamsUtil.getIslogin(context)) {
            /*跳转登录*/
            Intent loginIntent = new Intent(context, LoginActivity.class);
            startActivity(loginIntent);
            ((MainActivity) getActivity()).returnToPreviousTab();
            return false;
        } else
            return true;
    }

    @Override
    public boolean doBeforeLoadUrl(WebView view, String url) {
        LogUtils.e("和米商城地址"+url);
        // Login, error and product-main pages return false after being recorded in urlCurrent;
        // onResume and trigerAutoJump read urlCurrent to tell whether the product main page has
        // been reached. Any other URL is opened in HemiShopActivity and true is returned.
        if(url.contains("/site/user/login")||url.contains("/site/exception/error")||url.contains("/site/shangmeng/product/main.html")){
            urlCurrent = url;
            return false;
        }else{
            Intent intent = new Intent(context, HemiShopActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title_name", "和米商城");

            startActivity(intent);
            return true;
        }

    }

    @Override
    public void trigerAutoJump() {
        // Same guard as in onResume: a queued product page opens only once the last kept URL is
        // the product main page.
        if(urlCurrent.contains("/site/shangmeng/product/main.html")&&isAlreadyToProductDetail){
            consumeTrigger();
        }
    }
}
