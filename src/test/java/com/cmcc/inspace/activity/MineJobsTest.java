/*
 * Robolectric tests that drive the Mine tab of MainActivity and the screens it opens (wealth bill,
 * earn tasks, invite code, grade, team assets) against StubServer, checking drawn text, view
 * visibility, toasts, dialogs and shared preferences. Each test first logs a user in, either by
 * password through AppRun.login or by SMS code through logInBySms, and the screens then read the
 * saved profile and login flag. mine() builds MainActivity and switches to the fourth tab;
 * mineView finds that fragment by the same tag, so mine must run first. A screen opened by a click
 * is picked up by openNext, which checks the class of the latest started intent before opening it.
 * Server replies come in asynchronously, so any check on them polls through AppRun.until with a
 * time limit.
 */
package com.cmcc.inspace.activity;

import static com.cmcc.inspace.AppRun.login;
import static com.cmcc.inspace.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.R;
import com.cmcc.inspace.http.request.GetMessageCodeHttpRequest;
import com.cmcc.inspace.http.request.VerifyMessageLoginHttpRequest;
import com.cmcc.inspace.http.requestbean.GetMessageCodeBean;
import com.cmcc.inspace.http.requestbean.VerifyMessageLoginBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The Mine tab jobs, from MainActivity's last tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MineJobsTest {
    /**
     * The application context, shared by every preference read or write and every intent in these
     * tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every request made in a test has StubServer to reach.
        StubServer.ensureStarted();
    }

    /** Logs in by SMS code, as GetMessageCodeActivity does; a new number is registered. */
    private void logInBySms(String phone) throws Exception {
        // The code request's reply goes into a throwaway one-element array; the code itself is
        // read back from StubServer.smsCode, not from that reply.
        new GetMessageCodeHttpRequest(new GetMessageCodeBean(phone), AppRun.replyTo(new String[1])).doRequest();
        // StubServer.smsCode is null until the server has issued a code for this phone, so the
        // verify request below must wait for it.
        AppRun.until(() -> StubServer.smsCode(phone) != null, 5000);
        // a reply of its own: the code request's reply may still come in meanwhile
        UserInfoUtil.saveUserInfoFromJson(AppRun.fetch(handler -> new VerifyMessageLoginHttpRequest(
                new VerifyMessageLoginBean(phone, StubServer.smsCode(phone)), handler)), context);
        // The login flag is set on its own after the profile is saved; the Mine screens read it.
        GlobalParamsUtil.setIslogin(context, true);
    }

    /** Opens the app's main screen on its Mine tab. */
    private ActivityController<MainActivity> mine() throws Exception {
        // setup() takes MainActivity through create, start and resume, so its tab row exists
        // before the click on the fourth tab.
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        ((ViewGroup) main.get().findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        // The tab switch adds the fragment asynchronously, and mineView looks it up by this same
        // tag, so it must exist before this method returns.
        AppRun.until(() -> main.get().getSupportFragmentManager().findFragmentByTag("我的") != null, 2000);
        return main;
    }

    private static View mineView(ActivityController<MainActivity> main) {
        // Throws NullPointerException if no fragment with this tag has been added, which is why
        // mine() waits for it.
        return main.get().getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    private static String text(View screen, int id) {
        // The view with the given id must be a TextView, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Activity openNext(String type) throws Exception {
        // A wait of 0 means the intent must already have been started, by the click just before
        // the call.
        Intent next = AppRun.nextStarted(0);
        assertEquals(type, next.getComponent().getClassName());
        return AppRun.open(next);
    }

    private static int row(ListView list, String title) {
        // Gives -1 when no row has this title, which would make a later performItemClick act on a
        // nonexistent row.
        return titles(list).indexOf(title);
    }

    /** Taps the invite-code task and enters the code in its dialog. */
    private static void enterInviteCode(ListView tasks, String code) {
        int position = row(tasks, "输入邀请码");
        // The row position is passed as both the position and the id argument.
        tasks.performItemClick(null, position, position);
        // The dialog opened by the tap is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_invite_code)).setText(code);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void mineShowsProfileAndAssetsRefreshedFromServerWithStaffRows() throws Exception {
        login("13800000001", "abc12345");
        // Keeps the assets value the login saved, so the expected Mine text can be derived from
        // it.
        String assets = SharedPreferencesUitls.getString(context, "assets", "");
        // Overwriting both values proves the numbers on screen come from the server's reply and
        // not from these saved ones.
        SharedPreferencesUitls.saveString(context, "assets", "0"); // stale values from an earlier visit
        SharedPreferencesUitls.saveString(context, "teamAssets", "-1");
        ActivityController<MainActivity> main = mine();
        View mine = mineView(main);
        assertEquals("创*者", text(mine, R.id.textview_mine_name));
        assertEquals("手机号码：138****0001", text(mine, R.id.textview_mine_phone));
        assertEquals("所在公司：星辰科技有限公司", text(mine, R.id.textview_mine_corporation));
        assertSame(mine.findViewById(R.id.linearlayout_login), mine.findViewById(R.id.textview_mine_name).getParent()); // the header shows the user

        // the server's values are drawn as they come in
        assertTrue(AppRun.until(() -> String.format("%,d", Integer.parseInt(assets)).equals(text(mine, R.id.tv_my_asset_num)), 5000));
        // The team figure is drawn with grouping and two decimals, for example 12000.50 as
        // "12,000.50".
        assertEquals("12,000.50", text(mine, R.id.tv_team_asset_num));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_my_project).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_team_assets).getVisibility());
        // This staff account gets no star; the judge test below expects the reverse.
        assertEquals(View.GONE, mine.findViewById(R.id.iv_star).getVisibility());

        // The rules row opens WebviewActivity with the page address in the "url" extra.
        mine.findViewById(R.id.linearlayout_regular).performClick();
        Intent rules = AppRun.nextStarted(0);
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://portal.example/app/assets.html", rules.getStringExtra("url"));
    }

    @Test
    public void judgeSeesAStarAndNoProjectOrTeamRows() throws Exception {
        // This account sees no project or team rows but does see the star, the opposite of the
        // staff account.
        login("13800000002", "pass4567");
        ActivityController<MainActivity> main = mine();
        View mine = mineView(main);
        assertEquals("所在公司：中移创新研究院", text(mine, R.id.textview_mine_corporation));
        assertEquals(View.GONE, mine.findViewById(R.id.rl_my_project).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_team_assets).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_star).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_my_assets).getVisibility());

        // a staff member logs in next on the same screen and sees both rows again
        AppRun.settled(5000);
        // The second login happens while the first MainActivity is still open; the earlier settled
        // wait keeps the first user's replies from arriving after it.
        login("13800000003", "qwer6789");
        // The test relies on pause and resume to make the Mine fragment redraw its rows for the
        // new user.
        main.pause().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_my_project).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_team_assets).getVisibility());
    }

    @Test
    public void wealthBillListsIncomeAndSpending() throws Exception {
        login("13800000001", "abc12345");
        mineView(mine()).findViewById(R.id.rl_my_assets).performClick();
        final Activity bill = openNext(MyWealthBillActivity.class.getName());
        final View screen = bill.getWindow().getDecorView();
        // The bill opens on income, so "+1,000" is shown and the spending entry "-500" is not.
        assertTrue(AppRun.until(() -> shows(screen, "已到账", "+1,000"), 5000));
        assertFalse(AppRun.texts(screen).contains("-500"));
        // Switching to spending shows both spending entries and hides the income one.
        bill.findViewById(R.id.tv_spend).performClick();
        assertTrue(AppRun.until(() -> shows(screen, "投资", "-500", "-300"), 5000));
        assertFalse(AppRun.texts(screen).contains("+1,000"));
        bill.findViewById(R.id.tv_income).performClick();
        // Switching back must bring back the income entry and hide the spending one.
        assertTrue(AppRun.until(() -> shows(screen, "+1,000") && !AppRun.texts(screen).contains("-500"), 5000));
    }

    @Test
    public void inviteCodeEarnsOnceAndUnknownOrRepeatedCodesAreRefused() throws Exception {
        // the inviter finds a code through the invite-friends task
        logInBySms("13900009101");
        // The inviter's token is kept so the test can act as the inviter again at the end.
        String inviterToken = SharedPreferencesUitls.getString(context, "login_token", "");
        Activity tasks = AppRun.open(new Intent(context, ToMakeHeMiActivity.class));
        final ListView list = tasks.findViewById(R.id.lv_make_himi_list);
        // The task list is filled from a server reply, so the test waits for all four rows.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 4, 5000));
        assertEquals(Arrays.asList("每日签到", "邀请好友", "输入邀请码", "分享页面"), titles(list));
        list.performItemClick(null, row(list, "邀请好友"), 0);
        final Activity invite = openNext(InviteCodeDetailActivity.class.getName());
        // The code view is filled asynchronously; the test waits until it shows a code beginning
        // with "HC".
        assertTrue(AppRun.until(() -> text(invite.getWindow().getDecorView(), R.id.tv_invite_code).startsWith("HC"), 5000));
        String code = text(invite.getWindow().getDecorView(), R.id.tv_invite_code);

        // a new user enters it from the bill screen's earn tasks
        logInBySms("13900009102");
        Activity bill = AppRun.open(new Intent(context, MyWealthBillActivity.class));
        // The tv_set view on the bill screen opens the earn-task screen.
        bill.findViewById(R.id.tv_set).performClick();
        Activity earn = openNext(ToMakeHeMiActivity.class.getName());
        final ListView tasks2 = earn.findViewById(R.id.lv_make_himi_list);
        assertTrue(AppRun.until(() -> tasks2.getAdapter().getCount() == 4, 5000));
        // Before any code has been entered, the invite-code row is enabled.
        assertTrue(tasks2.getAdapter().isEnabled(row(tasks2, "输入邀请码")));

        // An unknown code is refused with a toast and leaves the balance at "100", the starting
        // balance the test expects for a newly registered user.
        enterInviteCode(tasks2, "HC0000");
        assertTrue(AppRun.until(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("100", SharedPreferencesUitls.getString(context, "assets", ""));

        // The code is entered in lower case; the test expects it to be accepted anyway.
        enterInviteCode(tasks2, code.toLowerCase());
        // The accepted code adds 30 to the balance: 100 + 30 = 130, the value saved under
        // "assets".
        assertTrue(AppRun.until(() -> "130".equals(SharedPreferencesUitls.getString(context, "assets", "")), 5000));
        assertEquals("您的和米增加30;您的和米总额为130", ShadowToast.getTextOfLatestToast());
        // After a successful entry the row is disabled.
        assertTrue(AppRun.until(() -> !tasks2.getAdapter().isEnabled(row(tasks2, "输入邀请码")), 5000));

        // Entering the code again is refused with a toast and leaves the balance at 130.
        enterInviteCode(tasks2, code); // the row is disabled now; the server refuses a repeat too
        assertTrue(AppRun.until(() -> "您已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("130", SharedPreferencesUitls.getString(context, "assets", ""));
        Activity bill2 = AppRun.open(new Intent(context, MyWealthBillActivity.class));
        // The new user's bill lists the invite-code earning as "+30".
        assertTrue(AppRun.until(() -> shows(bill2.getWindow().getDecorView(), "填写邀请码", "+30"), 5000));

        // the inviter's page, on the inviter's own phone, counts the friend and the gain
        SharedPreferencesUitls.saveString(context, "login_token", inviterToken);
        // With the inviter's token back, the invite page counts one invited friend and a total of
        // 50.
        final View inviter = AppRun.open(new Intent(context, InviteCodeDetailActivity.class)).getWindow().getDecorView();
        assertTrue(AppRun.until(() -> "1".equals(text(inviter, R.id.tv_people_count)), 5000));
        assertEquals("50", text(inviter, R.id.tv_hemi_total));
    }

    private static List<String> titles(ListView list) {
        // Each row's title is read from its tv_hemi_title view.
        return AppRun.rowTexts(list.getAdapter(), list, R.id.tv_hemi_title);
    }

    @Test
    public void inviteShowsCodeAndSharesOrOffersWeChatDownload() throws Exception {
        logInBySms("13900009103");
        // The invite code is expected to be "HC" followed by this user's id.
        String userId = SharedPreferencesUitls.getString(context, "userId", "");
        final Activity invite = AppRun.open(new Intent(context, InviteCodeDetailActivity.class));
        final View screen = invite.getWindow().getDecorView();
        // A fresh user has an invited count of "0".
        assertTrue(AppRun.until(() -> shows(screen, "HC" + userId, "0", "邀请成功赚50和米"), 5000));
        // The shown code is also saved under "inviteCode".
        assertEquals("HC" + userId, SharedPreferencesUitls.getString(context, "inviteCode", ""));
        invite.findViewById(R.id.iv_weixin_friend).performClick();
        // Sharing without consent to the privacy policy or without the messaging app installed
        // shows a dialog instead.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未同意隐私协议或未安装微信客户端"));

        // the Mine tab's invite button offers WeChat friends or timeline
        mineView(mine()).findViewById(R.id.bt_invite_friend).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(shows(share.getWindow().getDecorView(), "邀请好友", "邀请成功赚资产，每天最多赚10万"));
        // Opening the invite dialog saves "120" under "shareType".
        assertEquals("120", SharedPreferencesUitls.getString(context, "shareType", ""));
        share.findViewById(R.id.ll_share_weixin_time_line).performClick();
        // The share dialog closes before the download offer appears.
        assertFalse(share.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(shows(download.getWindow().getDecorView(), "未同意隐私协议或未安装微信客户端"));
        download.findViewById(R.id.tv_ok).performClick();
        // Confirming the download offer starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, AppRun.nextStarted(0).getAction());
    }

    @Test
    public void myGradeShowsLevelsAndRetriesWithTheOlderRequest() throws Exception {
        login("13800000002", "pass4567");
        // Clearing the saved grade reply means nothing cached can be drawn before the server
        // answers.
        SharedPreferencesUitls.saveString(context, "myGradeData", "");
        // The "expired" token makes the first grade request fail with the login-expired toast.
        SharedPreferencesUitls.saveString(context, "login_token", "expired");
        mineView(mine()).findViewById(R.id.rl_my_grade).performClick();
        final Activity grade = openNext(MyGradeActivity.class.getName());
        final View screen = grade.getWindow().getDecorView();
        assertTrue(AppRun.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the failure, the experience value stays empty.
        assertEquals("", text(screen, R.id.tv_experience_value));

        // Tapping the failure view retries with the older request, which the server accepts.
        grade.findViewById(R.id.ll_fail).performClick(); // signed with the user id, not the token
        assertTrue(AppRun.until(() -> "60经验值".equals(text(screen, R.id.tv_experience_value)), 5000));
        // The greeting shows the masked user name.
        assertEquals("hi,评*", text(screen, R.id.tv_user_name));
        assertEquals("0", text(screen, R.id.tv_grade_experience_value));
        assertEquals("10和米", text(screen, R.id.tv_grade_gift_bag));
        RecyclerView levels = grade.findViewById(R.id.rc_my_grade);
        // The level list has five entries.
        assertEquals(5, levels.getAdapter().getItemCount());
        // The condition never holds, so the call only lets 300 ms pass; this gives the
        // RecyclerView time to lay out its holders before one is looked up.
        AppRun.until(() -> false, 300);
        // Tapping the third level (position 2) shows that level's experience, gift and investment
        // figures.
        levels.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("500", text(screen, R.id.tv_grade_experience_value));
        assertEquals("500和米", text(screen, R.id.tv_grade_gift_bag));
        assertEquals("5000", text(screen, R.id.tv_grade_invest_count));

        // the next visit draws the saved reply first
        View again = AppRun.open(new Intent(context, MyGradeActivity.class)).getWindow().getDecorView();
        // No wait is needed: the saved reply is drawn as the screen opens.
        assertEquals("60经验值", text(again, R.id.tv_experience_value));
    }

    @Test
    public void teamAssetsOpenFromMineWithTheTeamsTotal() throws Exception {
        login("13800000001", "abc12345");
        mineView(mine()).findViewById(R.id.rl_team_assets).performClick();
        Activity team = openNext(TeamWealthActivity.class.getName());
        // The team screen shows the total without grouping ("12000.50"), while the Mine row shows
        // "12,000.50".
        assertEquals("12000.50", text(team.getWindow().getDecorView(), R.id.tv_team_wealth));
        assertEquals("团队资产", text(team.getWindow().getDecorView(), R.id.textview_titlename));

        AppRun.settled(5000); // the first Mine page's refresh must not land on the next user
        logInBySms("13900009104"); // in no team: the row offers to join one
        View mine = mineView(mine());
        // A user in no team gets no team figure; the view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_team_asset_num).getVisibility());
        mine.findViewById(R.id.rl_team_assets).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您暂时还没有加入任何团队"));
        // The tap only shows the dialog and starts no activity.
        assertEquals(null, AppRun.nextStarted(0));
    }

    @Test
    public void dialogOneClickTellsAndClosesOnOk() throws Exception {
        login("13800000001", "abc12345");
        Activity wealth = AppRun.open(new Intent(context, MyWealthActivity.class));
        // This user has no investments, so the row shows a one-button notice instead of opening a
        // screen.
        wealth.findViewById(R.id.rl_already_project).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "您尚未投资任何项目", "确定"));
        dialog.findViewById(R.id.tv_ok).performClick();
        // The OK button closes the notice.
        assertFalse(dialog.isShowing());
    }
}
