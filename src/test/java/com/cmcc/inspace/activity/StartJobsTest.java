/*
 * Robolectric tests of start-up against StubServer: LoadingActivity is launched with a VIEW
 * intent, and the tests follow it through the saved start ad, a forced update, deep links and
 * gesture unlock. Further tests cover the MainActivity tabs, an account-conflict reply and the
 * privacy-consent dialogs. launch builds the intent with optional link data. Results are read from
 * the latest started intents through AppRun.nextStarted, from dialogs through ShadowDialog, and
 * from shared preferences. Replies and transitions are asynchronous, so checks on them wait
 * through AppRun.until or AppRun.nextStarted with time limits.
 */
package com.cmcc.inspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.Config;
import com.cmcc.inspace.R;
import com.cmcc.inspace.background.BackGroundService;
import com.cmcc.inspace.bean.GestureSetting;
import com.cmcc.inspace.dialog.ForceUpdateDialog;
import com.cmcc.inspace.fragment.DiscoverFragment;
import com.cmcc.inspace.fragment.MineFragment;
import com.cmcc.inspace.fragment.ProjectFragment;
import com.cmcc.inspace.fragment.ServiceFragment;
import com.cmcc.inspace.http.request.LoginHttpRequest;
import com.cmcc.inspace.http.requestbean.LoginBean;
import com.cmcc.inspace.privacy.AuthorizedDialog;
import com.cmcc.inspace.privacy.UserPrivacyDialog;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** The start jobs, from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartJobsTest {
    /**
     * The password account used for saved logins, gesture unlock and the account-conflict test.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "abc12345";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test needs StubServer running before it launches anything.
        StubServer.ensureStarted();
    }

    private Activity launch(Uri data) throws Exception {
        // Passing null gives a plain launch; a Uri turns the launch into a deep link. The explicit
        // class name makes LoadingActivity receive the VIEW intent.
        return AppRun.open(new Intent(Intent.ACTION_VIEW, data).setClassName(context, LoadingActivity.class.getName()));
    }

    @Test
    public void launchOpensMainWithoutForcedUpdate() throws Exception {
        Activity loading = launch(null);
        // The loading screen gets up to 8000 ms to start MainActivity.
        Intent next = AppRun.nextStarted(8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // With no user logged in, no service is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()); // a guest starts no user service
    }

    @Test
    public void savedAdCountsDownThenOpensMain() throws Exception {
        // Saves a start page with a three-second display, which the loading screen shows before
        // moving on.
        context.getSharedPreferences("start_page", Context.MODE_PRIVATE).edit()
                .putString("startPage", "{\"imageUrl\":\"https://portal.example/images/start-2024.png\",\"displaySeconds\":3}").commit();
        Activity loading = launch(null);
        // The skip area shows its label and the starting count of 3.
        assertEquals("[跳过, 3]", AppRun.texts(loading.findViewById(R.id.ll_loading_jump)).toString());
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(8000).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateShowsDialogAndStays() throws Exception {
        // Sets the installed version name to "1.9.0", which the test expects the server to answer
        // with a forced update.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.9.0";
        Activity loading = launch(null);
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
        // While the update dialog is up, nothing is started within 2000 ms and the loading screen
        // stays open.
        assertNull(AppRun.nextStarted(2000));
        assertFalse(loading.isFinishing());

        // on the main screen, the network coming back checks again
        AppRun.open(new Intent(context, MainActivity.class));
        AppRun.settled(5000);
        // Clearing recorded dialogs means the check below can only see a dialog shown after the
        // broadcast.
        ShadowDialog.reset();
        // A connected Wi-Fi broadcast stands for the network coming back, which makes the main
        // screen check the version again.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog, 8000));
    }

    @Test
    public void tabsGoToTabAndBack() throws Exception {
        // The "topic" jump extra opens MainActivity on the Discover tab.
        MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class).putExtra("jump", "topic"));
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        assertEquals("[首页, 众筹, 发现, 我的]", AppRun.texts(tabs).toString());
        assertShown(main, DiscoverFragment.class);
        tabs.getChildAt(1).performClick();
        assertShown(main, ProjectFragment.class);
        // goToTab and returnToPreviousTab switch tabs without a click, and returnToPreviousTab
        // goes back to the tab shown before.
        main.goToTab(2);
        assertShown(main, DiscoverFragment.class);
        main.returnToPreviousTab();
        assertShown(main, ProjectFragment.class);
        tabs.getChildAt(3).performClick();
        assertShown(main, MineFragment.class);
        // A new intent with the "sign" jump extra switches the open activity to the
        // ServiceFragment.
        main.onNewIntent(new Intent(context, MainActivity.class).putExtra("jump", "sign"));
        assertShown(main, ServiceFragment.class);

        // BackGroundService's broadcast refreshes the unread-notice badge of the mine tab
        SharedPreferencesUitls.saveString(context, "unreadMessages", "2");
        // Starting the service makes it send the broadcast that redraws the badge from the saved
        // unread count.
        Robolectric.buildService(BackGroundService.class).create().startCommand(0, 1);
        AppRun.until(() -> false, 200);
        // The Mine tab now shows the count of 2 beside its label.
        assertEquals("[我的, 2]", AppRun.texts(tabs.getChildAt(3)).toString());
    }

    private static void assertShown(MainActivity main, Class<?> type) throws Exception {
        // The condition never holds, so the call only lets 200 ms pass, giving the fragment
        // transaction time to finish.
        AppRun.until(() -> false, 200);
        List<String> shown = new ArrayList<String>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass().getName());
            }
        }
        // Exactly one fragment must be visible, and it must be of the given type.
        assertEquals(Collections.singletonList(type.getName()), shown);
    }

    @Test
    public void crowdfundLinkOpensProjectDetail() throws Exception {
        // The link names the page and carries the project id in itemName.
        Uri link = Uri.parse("https://portal.example/app/teams.html?page=crowdfundDetail&itemName=3001&itemLabel=label");
        launch(link);
        Intent main = AppRun.nextStarted(8000);
        // The loading screen passes the link on as MainActivity's data.
        assertEquals(link, main.getData());
        AppRun.open(main);
        // MainActivity reads the link and starts ProjectDetailActivity with itemName "3001" and
        // the same link as data.
        Intent detail = AppRun.nextStarted(3000);
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("itemName"));
        assertEquals(link, detail.getData());
        final Activity project = AppRun.open(detail);
        assertTrue(AppRun.until(() -> AppRun.texts(project.getWindow().getDecorView()).contains("智能水杯"), 8000));

        // with a saved password but no gesture yet, the link waits behind the gesture setting
        SharedPreferencesUitls.saveString(context, "lacct", PHONE);
        // A saved account and password with no gesture set make the next launch go to gesture
        // setup first.
        SharedPreferencesUitls.saveString(context, "pword", PASSWORD);
        launch(link);
        Intent gesture = AppRun.nextStarted(8000);
        assertEquals(SetGesturePasswdActivtiy.class.getName(), gesture.getComponent().getClassName());
        // The gesture setup screen carries the link, so it can still be followed afterwards.
        assertEquals(link, gesture.getData());
    }

    @Test
    public void gestureUnlockLogsInAgainOrForgets() throws Exception {
        SharedPreferencesUitls.saveString(context, "lacct", PHONE);
        SharedPreferencesUitls.saveString(context, "pword", PASSWORD);
        // The stale token proves that unlocking logs in again and saves a new one.
        SharedPreferencesUitls.saveString(context, "login_token", "old");
        // Sets gesture "1235".
        Config.setGestureSettings(new GestureSetting("1235", "1"));
        launch(null);
        Intent lockIntent = AppRun.nextStarted(8000); // the latest start, over the main screen
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        // A second call returns the start before the lock, MainActivity, so the lock sits over the
        // main screen.
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(0).getComponent().getClassName());

        final Activity lock = AppRun.open(lockIntent);
        // A wrong pattern leaves four tries and says so on screen.
        AppRun.drawPattern(lock.findViewById(R.id.lock_gesture_lock_view_group_lock), "1236");
        assertTrue(AppRun.texts(lock.getWindow().getDecorView()).contains("密码错误！您还可以输入4次"));
        AppRun.drawPattern(lock.findViewById(R.id.lock_gesture_lock_view_group_lock), "1235");
        // The right pattern logs in again with the saved account, so the lock closes, the token
        // changes and the login flag is set.
        assertTrue(AppRun.until(() -> lock.isFinishing(), 8000));
        assertNotEquals("old", SharedPreferencesUitls.getString(context, "login_token", "old"));
        assertTrue(GlobalParamsUtil.getIslogin(context));

        // forgetting the gesture logs out, so the login screen stays open
        Activity again = AppRun.open(lockIntent);
        // Forgetting the gesture logs the user out and opens the login screen.
        again.findViewById(R.id.tv_forget_gesture).performClick();
        Intent toLogin = AppRun.nextStarted(0);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertFalse(GlobalParamsUtil.getIslogin(context));
        // The login screen stays open, since the user is now logged out.
        assertFalse(AppRun.open(toLogin).isFinishing());
    }

    @Test
    public void replyOf1015OpensLoggedInElsewhere() throws Exception {
        AppRun.login(PHONE, PASSWORD);
        // the same account logs in on another phone; this phone keeps its profile and token
        AppRun.fetch(handler -> new LoginHttpRequest(new LoginBean(PHONE, PASSWORD), handler));
        // The earlier login on the other phone makes this phone's next request get reply 1015, and
        // MainActivity answers by starting TransLucentActivity.
        AppRun.open(new Intent(context, MainActivity.class));
        Intent next = AppRun.nextStarted(8000);
        assertEquals(TransLucentActivity.class.getName(), next.getComponent().getClassName());
        AppRun.open(next);
        Dialog dialog = null;
        // The loop keeps the last shown AccountConflictDialog; it stays null if none was shown,
        // and the next line would then fail.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof TransLucentActivity.AccountConflictDialog ? shown : dialog;
        }
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).toString().contains("账号在其它地方登录，是否重新登录？"));
        // Cancelling the conflict dialog logs the user out.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(GlobalParamsUtil.getIslogin(context));
    }

    @Test
    public void privacyAskedUntilAgreedAndAgainOnNewVersion() throws Exception {
        AppRun.open(new Intent(context, MainActivity.class));
        // With no consent saved, the main screen asks for privacy consent.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof UserPrivacyDialog, 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        // Agreeing leads to the second, authorization dialog.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof AuthorizedDialog, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        // The condition never holds, so the call lets one second pass for the consent to be saved.
        AppRun.until(() -> false, 1000);

        ShadowDialog.reset();
        AppRun.open(new Intent(context, MainActivity.class));
        AppRun.until(() -> false, 3000);
        // Once consent is saved, opening the main screen shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // the stored consent was for another version of the policy
        context.getSharedPreferences("user_privacy_announce", Context.MODE_PRIVATE).edit().putString("privacy_version", "0").commit();
        // With the stored consent version changed to "0", the privacy dialog is asked again.
        AppRun.open(new Intent(context, MainActivity.class));
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof UserPrivacyDialog, 8000));
    }
}
