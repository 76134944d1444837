/*
 * Builds one tab view per TabBean label, each tagged with its index so onClick can pass it to
 * goToTab, and shows tab 0 first. goToTab keeps only the chosen tab's fragment attached in
 * fl_main_content, finding each fragment by its label tag, and remembers the tab it left so
 * returnToPreviousTab can go back. Two receivers are registered in onCreate and unregistered in
 * onDestroy. The privacy check runs when the request's handler gets message 77. Intents go through
 * processIntent at first creation and on each new intent, and refreshTabs redraws the tab bar on
 * resume, on each tab change and on broadcast.
 */
package com.cmcc.inspace.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.SharePageJump;
import com.cmcc.inspace.bean.TabBean;
import com.cmcc.inspace.dialog.ShareDialog;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.privacy.UserPrivacyBean;
import com.cmcc.inspace.privacy.UserPrivacyHelper;
import com.cmcc.inspace.privacy.UserPrivacyReq;
import com.cmcc.inspace.util.SharedPreferencesUitls;

/**
 * The tab host that LoadingActivity opens: TabBean's tabs, each fragment attached while its tab
 * is shown and detached otherwise (so it builds its view again, as under a FragmentTabHost). It
 * opens the screen that a share or push link names (page=, through SharePageJump) and follows the
 * "jump" extra, checks the privacy consent once, opens TransLucentActivity when a reply says the
 * account logged in elsewhere ("com.otherLogin"), and refreshes the tab badges on
 * BackGroundService's broadcast.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    //此版本没有企业版(BuildConfig.FLAVOR为空)
    private boolean isEnterprise = false;
    private LinearLayout tabBar;
    private String[] tabsTxt;
    private int[] tabsImg;
    private int[] tabsImgLight;
    private Class[] fragments;
    /**
     * currentTab starts at 0 to match the goToTab(0) in onCreate. previousTab changes only when
     * goToTab moves to a different tab, so tapping the current tab again keeps the older tab as
     * the one to return to.
     */
    private int currentTab = 0;
    private int previousTab = 0;
    private Handler handler;
    private BroadcastReceiver forceReceiver = new ForceBroadCastReiceiver();

    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.otherLogin".equals(intent.getAction())) {
                startActivity(new Intent(context, TransLucentActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else {
                // Any other action that passes the filter, which is
                // Constants.INTENT_ACTION_NOTIFY_MAIN, only redraws the tab badges.
                refreshTabs();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All four arrays come from TabBean for the same flag and are indexed by tab position, so
        // they must have as many entries as tabsTxt.
        tabsTxt = TabBean.getTabsTxt(isEnterprise);
        tabsImg = TabBean.getTabsImg(isEnterprise);
        tabsImgLight = TabBean.getTabsImgLight(isEnterprise);
        fragments = TabBean.getFragments(isEnterprise);
        tabBar = (LinearLayout) findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < tabsTxt.length; i++) {
            View tab = getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
            ((TextView) tab.findViewById(R.id.tv_tab_text)).setText(tabsTxt[i]);
            // onClick casts this tag back to Integer, so it must stay the boxed index.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabBar.addView(tab);
        }
        // This has to come after the loop, because refreshTabs inside goToTab reads one child of
        // tabBar per tab.
        goToTab(0);

        IntentFilter filter = new IntentFilter("com.otherLogin");
        filter.addAction(Constants.INTENT_ACTION_NOTIFY_MAIN);
        // From API 33 the receiver takes an export flag, and RECEIVER_NOT_EXPORTED limits the
        // otherLogin and notify broadcasts to senders within the app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mainReceiver, filter);
        }
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(forceReceiver, netFilter);
        //获取隐私政策版本，判断是否需要弹出隐私提示
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 77 is acted on; its obj must be a String, which checkPrivacy gets
                // together with this activity.
                if (msg.what == 77) {
                    UserPrivacyHelper.checkPrivacy(MainActivity.this, (String) msg.obj);
                }
            }
        };
        new UserPrivacyReq(new UserPrivacyBean(), handler).doGetRequest();
        // When the activity is rebuilt from saved state, its intent was already handled once, so
        // it is not processed again.
        if (savedInstanceState == null) {
            processIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is set first so later getIntent calls see the new intent, not the one that
        // started the activity.
        setIntent(intent);
        processIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTabs();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mainReceiver);
        unregisterReceiver(forceReceiver);
        super.onDestroy();
    }

    /**
     * "jump" comes from the earn-hemi tasks; a link comes as the intent data or, from a push, as
     * the "notify_lauchString" text. A link's page= names the screen (SharePageJump), which gets
     * the link's query items as extras and the link as its data.
     */
    private void processIntent(Intent intent) {
        // The jump handling and the link handling below both run, so one intent can switch tab and
        // also open a linked screen.
        String jump = intent.getStringExtra("jump");
        if ("share".equals(jump)) {
            goToTab(0);
            ShareDialog.show(this, HttpConstants.URL_NATIVE_SHARE, getString(R.string.app_name), "百万创业支持，梦想照进现实", R.mipmap.img_icon);
        } else if ("sign".equals(jump)) {
            goToTab(0);
        } else if ("topic".equals(jump)) {
            goToTab(2);
        } else if ("shop".equals(jump)) {
            startActivity(new Intent(this, HemiShopActivity.class).putExtra("url", HttpConstants.URL_HEMI_SHOP_MAIN));
        }
        Uri uri = intent.getData();
        String launch = intent.getStringExtra("notify_lauchString");
        // The data URI wins, and the push text is parsed only when there is no data.
        if (uri == null && !TextUtils.isEmpty(launch)) {
            uri = Uri.parse(launch);
        }
        // Opaque URIs such as mailto: have no query part, and getQueryParameter throws on them, so
        // they are dropped here.
        if (uri == null || uri.isOpaque()) {
            return;
        }
        // A null or empty class name, for an unknown or missing page key, ends the method without
        // starting anything.
        String page = SharePageJump.getInstance().getSharePage(uri.getQueryParameter("page"));
        if (TextUtils.isEmpty(page)) {
            return;
        }
        Intent pageIntent = new Intent().setClassName(this, page).setData(uri);
        // For example, a link with ?page=x&id=5 starts the screen SharePageJump gives for x, with
        // String extras page=x and id=5; a name repeated in the query keeps only its first value.
        for (String name : uri.getQueryParameterNames()) {
            pageIntent.putExtra(name, uri.getQueryParameter(name));
        }
        startActivity(pageIntent);
    }

    public void goToTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabsTxt.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabsTxt[i]);
            // The first visit to a tab creates its fragment from the class at the same index and
            // adds it under its label, so later calls find it by that tag.
            if (i == index && fragment == null) {
                transaction.add(R.id.fl_main_content, Fragment.instantiate(this, fragments[i].getName()), tabsTxt[i]);
            } else if (i == index) {
                // Attaching an existing fragment builds its view again but keeps the same
                // instance.
                transaction.attach(fragment);
            } else if (fragment != null) {
                transaction.detach(fragment);
            }
        }
        transaction.commit();
        // The transaction runs at once, so the fragment is in place before refreshTabs and before
        // the caller goes on.
        getSupportFragmentManager().executePendingTransactions();
        if (index != currentTab) {
            previousTab = currentTab;
            currentTab = index;
        }
        refreshTabs();
    }

    public void returnToPreviousTab() {
        goToTab(previousTab);
    }

    @Override
    public void onClick(View v) {
        goToTab((Integer) v.getTag());
    }

    /**
     * Lights the current tab and shows the badge counts; the last tab (mine) counts the unread
     * notices.
     */
    private void refreshTabs() {
        try {
            // The stored count is text. A missing value reads as 0, and one that does not parse
            // also gives 0. It goes into the last slot of TabBean's shared badge array.
            TabBean.tabMessageAccount[tabsTxt.length - 1] = Integer.parseInt(SharedPreferencesUitls.getString(this, "unreadMessages", "0"));
        } catch (Exception e) {
            TabBean.tabMessageAccount[tabsTxt.length - 1] = 0;
        }
        for (int i = 0; i < tabsTxt.length; i++) {
            View tab = tabBar.getChildAt(i);
            ((ImageView) tab.findViewById(R.id.iv_tab_icon)).setImageResource(i == currentTab ? tabsImgLight[i] : tabsImg[i]);
            ((TextView) tab.findViewById(R.id.tv_tab_text)).setTextColor(getResources().getColor(i == currentTab ? R.color.colorAccent : R.color.main_text_color));
            TextView badge = (TextView) tab.findViewById(R.id.tv_tab_badge);
            // The text is set even for 0; the badge is then hidden instead.
            badge.setText("" + TabBean.tabMessageAccount[i]);
            badge.setVisibility(TabBean.tabMessageAccount[i] > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
