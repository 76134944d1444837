/*
 * Drives the account screens (log-in by password or SMS code, SMS-code requests, password reset
 * and change, gesture setting, settings pages and log-out) by clicking their views and reading
 * back texts, toasts, started intents and stored preferences. Most tests enter through the Mine
 * tab of MainActivity and then follow each started activity with openNext, which waits for the
 * next started intent, checks its class and opens it. SMS codes come from StubServer.smsCode after
 * requestCode has seen the success toast. Tests that change a password use PHONE_NEW_PASSWORD, so
 * the PHONE and PASSWORD pair stays valid for the others.
 */
package com.cmcc.inspace.activity;

import static com.cmcc.inspace.AppRun.text;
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
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.Config;
import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.GestureSetting;
import com.cmcc.inspace.dialog.DialogChatReference;
import com.cmcc.inspace.dialog.VersionUpdateDialog;
import com.cmcc.inspace.privacy.PrivacyDetailActivity;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The account jobs, from their entries in the app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountJobsTest {
    /**
     * A user that StubServer accepts with PASSWORD; the tests never change its password.
     */
    private static final String PHONE = "13800000002";
    private static final String PASSWORD = "pass4567";
    /** Only the password tests use this user: they change its password. */
    private static final String PHONE_NEW_PASSWORD = "13800000004";
    /**
     * The Robolectric application, used both to build intents and to read the app's saved
     * settings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each one finds StubServer ready to answer.
        StubServer.ensureStarted();
    }

    /**
     * Sets the field's text directly, with no key events, which is enough for the screens that
     * read the field when a button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls the text of the latest toast for up to 8000 ms; an older toast with the same text
     * would also match, which is why callers reset ShadowToast first.
     */
    private static boolean toasted(String text) throws Exception {
        return AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    /** The Mine tab of the app's main screen, where log-in and settings start. */
    private View mineTab() throws Exception {
        // goToTab(3) picks the Mine tab, and the 300 ms wait lets its fragment attach before it is
        // looked up by the tag "我的".
        MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        main.goToTab(3);
        AppRun.until(() -> false, 300);
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    private Activity openNext(Class<?> expected) throws Exception {
        // Waits up to 8000 ms for the app to start an activity, then fails unless that intent
        // names the expected class.
        Intent next = AppRun.nextStarted(8000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRun.open(next);
    }

    /** Asks for an SMS code on the screen and returns the code the stand-in server sent. */
    private String requestCode(Activity screen, String phone) throws Exception {
        // Clears earlier toasts so that toasted matches only the toast of this request.
        ShadowToast.reset();
        screen.findViewById(R.id.button_get_verify_code).performClick();
        assertTrue(toasted("短信验证码发送成功"));
        // The test cannot know the code, so it asks StubServer which code it sent to this phone.
        return StubServer.smsCode(phone);
    }

    private void logInBySms(String phone) throws Exception {
        // Opens the SMS screen directly with type 1, skipping the Mine tab and the log-in screen.
        Activity sms = AppRun.open(new Intent(context, GetMessageCodeActivity.class).putExtra("GetMessageCodeType", 1));
        type(sms, R.id.edit_text_input_phoneNo, phone);
        type(sms, R.id.edit_text_input_verify_code, requestCode(sms, phone));
        sms.findViewById(R.id.button_confirm).performClick();
        // The screen finishes only after the server has accepted the code, so this wait stands for
        // a finished log-in.
        assertTrue(AppRun.until(() -> sms.isFinishing(), 8000));
    }

    @Test
    public void logInWithPhoneAndPasswordThenSetGesture() throws Exception {
        mineTab().findViewById(R.id.linearlayout_login).performClick();
        Activity login = openNext(LoginActivity.class);
        // "1380000" has seven digits and is refused on the screen itself, so the error text can be
        // read at once without waiting for the server.
        type(login, R.id.edit_text_input_phoneno, "1380000");
        type(login, R.id.edit_text_input_password, PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        assertEquals("错误手机号", text(login, R.id.textview_phoneno_error));

        type(login, R.id.edit_text_input_phoneno, PHONE);
        // A well-formed phone with a wrong password reaches the server, whose refusal shows only
        // as a toast and leaves the user logged out.
        type(login, R.id.edit_text_input_password, "wrong1234");
        login.findViewById(R.id.button_login).performClick();
        assertTrue(toasted("手机号或密码错误"));
        assertFalse(GlobalParamsUtil.getIslogin(context));

        type(login, R.id.edit_text_input_password, PASSWORD);
        login.findViewById(R.id.button_login).performClick();
        // A successful log-in moves on to gesture setting with type 0 and finishes the log-in
        // screen.
        Intent gesture = AppRun.nextStarted(8000);
        assertEquals(SetGesturePasswdActivtiy.class.getName(), gesture.getComponent().getClassName());
        assertEquals(0, gesture.getIntExtra("SetGesturePasswdType", -1));
        assertTrue(login.isFinishing());
        assertTrue(GlobalParamsUtil.getIslogin(context));
        assertEquals(PHONE, SharedPreferencesUitls.getString(context, "phone", ""));
        assertNotEquals("", SharedPreferencesUitls.getString(context, "userId", ""));
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        mineTab().findViewById(R.id.linearlayout_login).performClick();
        // The log-in screen's SMS link opens the code screen whose title marks it as the log-in
        // variant.
        openNext(LoginActivity.class).findViewById(R.id.tv_message_login).performClick();
        Activity sms = openNext(GetMessageCodeActivity.class);
        assertEquals("登录-获取短信验证码", text(sms, R.id.textview_titlename));
        type(sms, R.id.edit_text_input_phoneNo, PHONE);
        String code = requestCode(sms, PHONE);
        // The get-code button stays disabled while the countdown runs after a sent code.
        assertFalse(sms.findViewById(R.id.button_get_verify_code).isEnabled()); // counting down

        // Picks a code that surely differs from the real one: if the server sent "000000" the test
        // types "111111", otherwise "000000".
        type(sms, R.id.edit_text_input_verify_code, code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.button_confirm).performClick();
        assertTrue(toasted("验证码错误"));
        assertFalse(GlobalParamsUtil.getIslogin(context));

        type(sms, R.id.edit_text_input_verify_code, code);
        sms.findViewById(R.id.button_confirm).performClick();
        assertTrue(AppRun.until(() -> sms.isFinishing(), 8000));
        assertTrue(GlobalParamsUtil.getIslogin(context));
        assertEquals(PHONE, SharedPreferencesUitls.getString(context, "phone", ""));
    }

    @Test
    public void getCodeButtonComesBackAfterNetworkFailure() throws Exception {
        Activity sms = AppRun.open(new Intent(context, GetMessageCodeActivity.class).putExtra("GetMessageCodeType", 1));
        // Six digits fail the phone check before any request is made.
        type(sms, R.id.edit_text_input_phoneNo, "138000");
        sms.findViewById(R.id.button_get_verify_code).performClick();
        assertEquals("错误手机号", text(sms, R.id.textview_phoneno_error));

        type(sms, R.id.edit_text_input_phoneNo, PHONE);
        View getCode = sms.findViewById(R.id.button_get_verify_code);
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        // the request fails as OkHttpUtil reports a network failure
        Field field = GetMessageCodeActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        ((Handler) field.get(sms)).dispatchMessage(Message.obtain(null, 9998, "网络不可用"));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        mineTab().findViewById(R.id.linearlayout_login).performClick();
        openNext(LoginActivity.class).findViewById(R.id.textview_forget_password).performClick();
        Activity sms = openNext(GetMessageCodeActivity.class);
        assertEquals("设置密码-获取短信验证码", text(sms, R.id.textview_titlename));
        // Uses the user kept for password tests, because this test leaves that user with a new
        // password.
        type(sms, R.id.edit_text_input_phoneNo, PHONE_NEW_PASSWORD);
        type(sms, R.id.edit_text_input_verify_code, requestCode(sms, PHONE_NEW_PASSWORD));
        sms.findViewById(R.id.button_confirm).performClick();

        Activity choose = openNext(PasswdSettingActivity.class);
        // Reached from the forgotten-password path, the choice screen hides the gesture row;
        // newPasswordFromSettingsLogsOut shows it visible when a gesture is set.
        assertEquals(View.GONE, choose.findViewById(R.id.llsetgesture).getVisibility());
        choose.findViewById(R.id.llsetpassword).performClick();
        Activity set = openNext(SetPasswordActivity.class);
        type(set, R.id.et_new_password, "newpass123");
        type(set, R.id.et_new_password_agin, "newpass124");
        set.findViewById(R.id.bt_ok).performClick();
        // A mismatch between the two entries is caught on the screen, so the toast is already
        // there right after the click.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_new_password_agin, "newpass123");
        set.findViewById(R.id.bt_ok).performClick();
        assertTrue(toasted("密码设置成功"));
        assertTrue(set.isFinishing());
        // After the reset, the phone is stored under "lacct".
        assertEquals(PHONE_NEW_PASSWORD, SharedPreferencesUitls.getString(context, "lacct", ""));

        // Logging in with the new password proves that the server stored it.
        Activity login = AppRun.open(new Intent(context, LoginActivity.class));
        type(login, R.id.edit_text_input_phoneno, PHONE_NEW_PASSWORD);
        type(login, R.id.edit_text_input_password, "newpass123");
        login.findViewById(R.id.button_login).performClick();
        assertTrue(AppRun.until(() -> login.isFinishing(), 8000));
        assertTrue(GlobalParamsUtil.getIslogin(context));
    }

    @Test
    public void newPasswordFromSettingsLogsOut() throws Exception {
        logInBySms(PHONE_NEW_PASSWORD);
        View mine = mineTab();
        // Stores a gesture so that the choice screen shows its gesture row.
        MyApplication.getInstance().setSettings(new GestureSetting("1235", "1")); // a gesture was set
        mine.findViewById(R.id.rl_setting).performClick();
        openNext(SettingActivity.class).findViewById(R.id.rl_set_password).performClick();
        Activity sms = openNext(GetMessageCodeActivity.class);
        // The phone of the logged-in user is filled in masked: 13800000004 shows as 138****0004.
        assertEquals("138****0004", text(sms, R.id.edit_text_input_phoneNo));
        type(sms, R.id.edit_text_input_verify_code, requestCode(sms, PHONE_NEW_PASSWORD));
        sms.findViewById(R.id.button_confirm).performClick();

        Activity choose = openNext(PasswdSettingActivity.class);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.llsetgesture).getVisibility());
        choose.findViewById(R.id.llsetpassword).performClick();
        Activity set = openNext(SetPasswordActivity.class);
        type(set, R.id.et_new_password, "12345678");
        type(set, R.id.et_new_password_agin, "12345678");
        set.findViewById(R.id.bt_ok).performClick();
        // "12345678" is digits only and is refused; "set#pass9" below has letters, a digit and a
        // special character.
        assertEquals("密码至少包含字母、数字、特殊字符两种以上", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_new_password, "set#pass9");
        type(set, R.id.et_new_password_agin, "set#pass9");
        set.findViewById(R.id.bt_ok).performClick();
        assertTrue(toasted("密码设置成功"));
        // nextStarted(0) does not wait, so the log-in screen must already have been started when
        // the success toast came.
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(0).getComponent().getClassName());
        assertFalse(GlobalParamsUtil.getIslogin(context));
        assertFalse(GlobalParamsUtil.isSetPassword(context));
    }

    @Test
    public void setGestureDrawnTwice() throws Exception {
        // Type 0 hides the back arrow, so the user has to finish setting a gesture.
        Activity set = AppRun.open(new Intent(context, SetGesturePasswdActivtiy.class).putExtra("SetGesturePasswdType", 0));
        View lock = set.findViewById(R.id.gesture_lock_view_group_lock_on);
        assertEquals(View.INVISIBLE, set.findViewById(R.id.imageview_titleback).getVisibility());
        AppRun.drawPattern(lock, "12");
        // A two-cell pattern is too short; four cells are the minimum.
        assertEquals("密码太短，最少四位，请重新输入", text(set, R.id.tvinputgesture));
        AppRun.drawPattern(lock, "1235");
        assertEquals("请再次输入手势密码", text(set, R.id.tvinputgesture));
        AppRun.drawPattern(lock, "1236");
        assertEquals("两次输入不一致，请重新输入手势密码", text(set, R.id.tvinputgesture));
        // A mismatched second pattern stores nothing, and the next pattern starts a new first
        // entry.
        assertNull(MyApplication.getInstance().getSettings());

        AppRun.drawPattern(lock, "1478");
        AppRun.drawPattern(lock, "1478");
        assertEquals("设置成功", text(set, R.id.tvinputgesture));
        assertTrue(set.isFinishing());
        assertNotEquals("", Config.getGestureSettings().getGesture());
        // After type 0 succeeds, no further screen is started.
        assertNull(AppRun.nextStarted(0));

        // type 1 changes the gesture from the password screen, and may be left by its back arrow
        AppRun.open(new Intent(context, PasswdSettingActivity.class)).findViewById(R.id.llsetgesture).performClick();
        Activity change = openNext(SetGesturePasswdActivtiy.class);
        change.findViewById(R.id.imageview_titleback).performClick();
        // Leaving by the back arrow asks for confirmation, and tv_ok accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(change.isFinishing());

        // type 2 (first start) goes on to the main screen with the push payload
        Activity first = AppRun.open(new Intent(context, SetGesturePasswdActivtiy.class)
                .putExtra("SetGesturePasswdType", 2).putExtra("notify_lauchString", "payload"));
        AppRun.drawPattern(first.findViewById(R.id.gesture_lock_view_group_lock_on), "2589");
        AppRun.drawPattern(first.findViewById(R.id.gesture_lock_view_group_lock_on), "2589");
        // Type 2 starts MainActivity after a success and passes notify_lauchString on to it.
        Intent main = AppRun.nextStarted(0);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("payload", main.getStringExtra("notify_lauchString"));
    }

    @Test
    public void settingsPagesCacheUpdateAndAbout() throws Exception {
        // Gives the app version 2.3.0, so the 2.3.5 offered by the server is newer and the about
        // page shows v2.3.0.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.3.0";
        mineTab().findViewById(R.id.rl_setting).performClick();
        final SettingActivity settings = (SettingActivity) openNext(SettingActivity.class);
        // No log-in happened in this test, and the exit row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_exit).getVisibility());

        // privacy pages, once the server has named them
        final Field policy = SettingActivity.class.getDeclaredField("privatePolicyUrl");
        policy.setAccessible(true);
        // The policy link arrives with a server reply; clicking the row before the field is set
        // would not open the expected page.
        assertTrue(AppRun.until(() -> policy.get(settings) != null, 8000));
        settings.findViewById(R.id.rl_privacy_policy).performClick();
        Activity privacy = openNext(PrivacyDetailActivity.class);
        assertEquals("隐私政策全文", text(privacy, R.id.textview_titlename));
        assertEquals("https://portal.example/app/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webViewUserPrivacy)).getLastLoadedUrl());

        // clear the image cache
        settings.findViewById(R.id.rl_clear_cache).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertTrue(clear instanceof DialogChatReference);
        clear.findViewById(R.id.tv_ok).performClick();
        // After the confirmed clear, the cache size reads "(0.00KB)" and a success toast shows.
        assertEquals("(0.00KB)", text(settings, R.id.tv_pic_size));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        // check for an update: the server has 2.3.5
        settings.findViewById(R.id.rl_check_update).performClick();
        // The update dialog appears only once the server has answered, so the test polls for its
        // type.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog, 8000));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("2.3.5", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        update.findViewById(R.id.dialog_confirm).performClick();
        Intent download = AppRun.nextStarted(0);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://portal.example/app/download.html", download.getDataString());
        // Confirming the update opens the download page in a browser intent and records
        // "isUserNeedUpdate" as true.
        assertTrue(SharedPreferencesUitls.getBoolean(context, "isUserNeedUpdate", false));

        // the auto-update switch
        assertTrue(GlobalParamsUtil.isCheckUpdate(context));
        // One click on the switch turns automatic update checks off.
        settings.findViewById(R.id.sb_check_update).performClick();
        assertFalse(GlobalParamsUtil.isCheckUpdate(context));

        settings.findViewById(R.id.rl_about_us).performClick();
        assertTrue(AppRun.texts(openNext(AboutUsActivity.class).getWindow().getDecorView()).contains("v2.3.0"));
        settings.findViewById(R.id.rl_suggestion_back).performClick();
        assertEquals("意见反馈", text(openNext(SuggentionBackActiviy.class), R.id.textview_titlename));
    }

    @Test
    public void logOutClearsTokenAndGesture() throws Exception {
        logInBySms(PHONE);
        // A gesture is set before log-out so that its clearing can be observed.
        Config.setGestureSettings(new GestureSetting("1235", "1"));
        // A saved password is likewise planted so that log-out must clear it.
        SharedPreferencesUitls.saveString(context, "pword", PASSWORD);
        mineTab().findViewById(R.id.rl_setting).performClick();
        Activity settings = openNext(SettingActivity.class);
        settings.findViewById(R.id.rl_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_middle).performClick();
        assertTrue(settings.isFinishing());
        // The default "x" differs from the expected "", so a key that is absent, and so read as
        // the default, fails this check.
        assertEquals("", SharedPreferencesUitls.getString(context, "login_token", "x"));
        assertEquals("", SharedPreferencesUitls.getString(context, "pword", "x"));
        assertFalse(GlobalParamsUtil.getIslogin(context));
        assertEquals("", Config.getGestureSettings().getGesture());
    }
}
