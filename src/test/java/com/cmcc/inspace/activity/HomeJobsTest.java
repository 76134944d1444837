/*
 * Exercises MainActivity's home tab under Robolectric: statistics grids, banners and shortcut
 * entries, daily sign-in, the rank and prize screens, sharing, the data centre, maker-space news
 * and the start-page picture. Each test takes a fresh home view from home(), finds views by id or
 * through AppRun.find and AppRun.shows, and follows taps through the intent each one starts.
 * Replies from StubServer are awaited with AppRun.until. Some state written during one launch,
 * such as the cached page, sign-in state, assets in shared preferences and the saved start
 * picture, is checked again on a later launch within the same test.
 */
package com.cmcc.inspace.activity;

import static com.cmcc.inspace.AppRun.find;
import static com.cmcc.inspace.AppRun.login;
import static com.cmcc.inspace.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.R;
import com.cmcc.inspace.gallery.AdGallery;
import com.cmcc.inspace.makerspace.DynamicInfoDetailActivity;
import com.cmcc.inspace.makerspace.MakerSpaceActivity;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.StartPagePreference;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The home tab jobs, from MainActivity's first tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeJobsTest {
    /**
     * The Robolectric application; assertStarts also uses its package manager to resolve intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    /** Opens the app's main screen and returns its home tab's view. */
    private View home() throws Exception {
        // home waits up to 2000 for the tag to be added; if it never is, getView on the null
        // lookup throws.
        MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("首页") != null, 2000);
        return main.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    @Test
    public void homeShowsServerPageThenCachedPageFirst() throws Exception {
        login("13800000001", "abc12345");
        final View home = home();
        assertTrue(AppRun.until(() -> shows(home, "精选活动", "入驻团队", "和米规则", "创业者沙龙：从零到一", "北京创客空间",
                "创新空间第三期团队招募正式启动"), 8000));
        // the three hot events and both spaces, in rows that scroll sideways
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_recent_events)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.space_grid_view)).getAdapter().getItemCount());
        // find returns the first view of that class in the tree, or null when there is none.
        assertNotNull(find(home, AdGallery.class));
        // The company grid fills on a later reply, so it gets its own wait.
        assertTrue(AppRun.until(() -> shows(home.findViewById(R.id.grid_view_company_stat), "智能硬件", "物联网"), 5000));
        // current period: the projects of the last year, all and the company's
        assertEquals(Arrays.asList("智能硬件", "1", "移动互联网", "0", "人工智能", "2", "物联网", "2"),
                AppRun.texts(home.findViewById(R.id.grid_view_nation_stat)));
        List<String> company = AppRun.texts(home.findViewById(R.id.grid_view_company_stat));
        assertEquals(Arrays.asList("智能硬件", "1", "移动互联网", "0", "人工智能", "0", "物联网", "1"), company);
        // The wait's result is not checked; the texts assertion below fails instead if the
        // cumulative grid never shows.
        home.findViewById(R.id.totaldata).performClick();
        AppRun.until(() -> home.findViewById(R.id.total_grid_view_company_stat).isShown(), 1000);
        // The cumulative company figures differ from the current-period ones above, so the switch
        // to totals is visible in the numbers.
        List<String> companyTotal = AppRun.texts(home.findViewById(R.id.total_grid_view_company_stat));
        assertEquals(Arrays.asList("智能硬件", "5", "移动互联网", "4", "人工智能", "2", "物联网", "4"), companyTotal);
        assertEquals("星辰科技有限公司的累计项目", ((TextView) home.findViewById(R.id.total_tv_company_project)).getText().toString());

        // the next launch shows the cached page before any reply comes in
        final View again = home();
        // Checked with no wait, so these texts must come from the cache written by the first
        // launch.
        assertTrue(shows(again, "精选活动", "创业者沙龙：从零到一", "北京创客空间", "创新空间第三期团队招募正式启动"));
        assertNotNull(find(again, AdGallery.class));
        // pulling down asks the server again and the spinner stops on its reply
        AppRun.until(() -> false, 1000);
        ((PullToRefreshScrollView) again.findViewById(R.id.pullrefresh)).doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shows(again, "正在加载…"));
        // The pull hint returns only when the spinner stops on the reply.
        assertTrue(AppRun.until(() -> shows(again, "下拉可以刷新"), 8000));
    }

    @Test
    public void bannerAndEntryTapsOpenNamedScreensOrWebPages() throws Exception {
        final View home = home();
        assertTrue(AppRun.until(() -> shows(home, "和米规则") && find(home, AdGallery.class) != null, 8000));
        AdGallery banners = find(home, AdGallery.class);
        banners.performItemClick(null, 0, 0); // 我的消息 asks for a log-in first
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(0).getComponent().getClassName());
        banners.performItemClick(null, 2, 2);
        // Besides the class name, assertStarts resolves the intent, so a screen named only by a
        // string must be declared in the manifest.
        assertStarts("com.cmcc.inspace.activity.IncubatorActivity", AppRun.nextStarted(0));
        banners.performItemClick(null, 4, 4);
        Intent web = AppRun.nextStarted(0);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("资产规则", web.getStringExtra("title_name"));
        assertTrue(web.getStringExtra("url").startsWith("https://portal.example/app/assets.html?"));

        tapEntry(home, "精选活动");
        assertStarts("com.cmcc.inspace.activity.EventActivity", AppRun.nextStarted(0));
        tapEntry(home, "邀请好友");
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(0).getComponent().getClassName());
        tapEntry(home, "和米规则");
        web = AppRun.nextStarted(0);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("和米规则", web.getStringExtra("title_name"));
    }

    /**
     * resolveActivity returns null for a component the package manager does not know.
     */
    private void assertStarts(String screen, Intent intent) {
        assertEquals(screen, intent.getComponent().getClassName());
        assertNotNull(intent.resolveActivity(context.getPackageManager()));
    }

    /**
     * Each entry's view is built from the adapter and matched on its title text, so the tap does
     * not depend on entry order.
     */
    private static void tapEntry(View home, String label) {
        GridView entries = home.findViewById(R.id.lgv_fast_select);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            View item = entries.getAdapter().getView(i, null, entries);
            if (label.equals(((TextView) item.findViewById(R.id.tv_home_page_title)).getText().toString())) {
                entries.performItemClick(item, i, i);
                return;
            }
        }
        // Reached only when no entry carries the label, so a renamed entry fails here by name.
        throw new AssertionError("no entry " + label);
    }

    @Test
    public void signInRaisesAssetsOnceADay() throws Exception {
        login("13800000001", "abc12345"); // staff, with 5000
        final View home = home();
        AppRun.until(() -> false, 1000);
        TextView sign = home.findViewById(R.id.tv_sign);
        assertEquals("签到", sign.getText().toString());
        home.findViewById(R.id.ll_sign).performClick();
        // Assets are stored as a string: 5000 plus the 10 for signing in gives 5010, and the empty
        // default keeps the wait false until the value is written.
        assertTrue(AppRun.until(() -> "5010".equals(SharedPreferencesUitls.getString(context, "assets", "")), 5000));
        assertEquals("您的和米增加10", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", sign.getText().toString());

        // no second sign-in the same day: the button is off, and stays off on the next visit
        assertFalse(home.findViewById(R.id.ll_sign).isClickable());
        // A new home view must show the signed-in label again after its own reply.
        final TextView signAgain = home().findViewById(R.id.tv_sign);
        assertTrue(AppRun.until(() -> "已签到".equals(signAgain.getText().toString()), 5000));

        login("13800000003", "qwer6789"); // not staff: nothing is sent
        // The toast is checked with no wait, so it must come from the tap itself.
        home().findViewById(R.id.ll_sign).performClick();
        assertEquals("您不是移动员工", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wealthRankAndPrizeList() throws Exception {
        login("13800000001", "abc12345");
        home().findViewById(R.id.ll_rank).performClick();
        Intent next = AppRun.nextStarted(0);
        assertEquals(MyRichListActivity.class.getName(), next.getComponent().getClassName());
        final Activity rank = AppRun.open(next);
        // Names appear masked and amounts grouped with commas.
        assertTrue(AppRun.until(() -> shows(rank.getWindow().getDecorView(), "张*明", "5,000", "王*", "1,200"), 8000));
        rank.findViewById(R.id.iv_jump_prize_list).performClick();
        next = AppRun.nextStarted(0);
        assertEquals(PrizeListActivity.class.getName(), next.getComponent().getClassName());
        Activity prizes = AppRun.open(next);
        // The prize list is checked without waiting, so its texts are there as soon as the screen
        // opens.
        assertTrue(shows(prizes.getWindow().getDecorView(), "一等奖", "imac(3名)"));
    }

    @Test
    public void shareAppWithoutWeChatOffersDownload() throws Exception {
        home().findViewById(R.id.iv_set).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(shows(share.getWindow().getDecorView(), "分享下载"));
        // Tapping the WeChat entry closes the share dialog and opens a second dialog; its tv_ok
        // starts a view intent, checked here by action only.
        share.findViewById(R.id.ll_share_weixin_frends).performClick();
        assertFalse(share.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(shows(download.getWindow().getDecorView(), "未同意隐私协议或未安装微信客户端"));
        download.findViewById(R.id.tv_ok).performClick();
        assertEquals(Intent.ACTION_VIEW, AppRun.nextStarted(0).getAction());
    }

    @Test
    public void dataCentreShowsServerNumbersForBothSlots() throws Exception {
        login("13800000001", "abc12345");
        home().findViewById(R.id.tv_more_stat).performClick();
        final Activity centre = AppRun.open(AppRun.nextStarted(0));
        final View screen = centre.getWindow().getDecorView();
        // The data centre opens on current national figures.
        assertTrue(AppRun.until(() -> shows(screen, "全国的自发创意项目5个", "已入孵项目能力申请36次", "融资对接"), 8000));
        centre.findViewById(R.id.iv_choose_time).performClick();
        // The time chooser is a popup window, reached through the application's shadow; choosing
        // totals raises the national count from 5 to 18.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_total).performClick();
        assertTrue(AppRun.until(() -> shows(screen, "全国的自发创意项目18个"), 8000));

        ListView fields = centre.findViewById(R.id.list_field);
        // The built row view is passed as the clicked view; row 2 opens that field's screen.
        fields.performItemClick(fields.getAdapter().getView(2, null, fields), 2, 2);
        Activity field = AppRun.open(AppRun.nextStarted(0));
        assertTrue(shows(field.getWindow().getDecorView(), "人工智能", "智能客服"));

        // tv_company switches to the company's figures: 15 in total, and 2 for the current period
        // once tv_choose_now is picked.
        centre.findViewById(R.id.tv_company).performClick();
        assertTrue(AppRun.until(() -> shows(screen, "星辰科技有限公司的自发创意项目15个"), 8000));
        centre.findViewById(R.id.iv_choose_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_now).performClick();
        assertTrue(AppRun.until(() -> shows(screen, "星辰科技有限公司的自发创意项目2个", "智能水杯"), 8000));
        // a whole first page of another state still loads the next page on a scroll to its end
        centre.findViewById(R.id.iv_choose_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_total).performClick();
        assertTrue(AppRun.until(() -> shows(screen, "星辰科技有限公司的自发创意项目15个"), 8000));
        AppRun.settled(8000); // the first state's list comes in
        final PullToRefreshListView projects = centre.findViewById(R.id.lv_my_enter);
        RecyclerView states = projects.findViewById(R.id.rc_project_state);
        states.getChildAt(2).performClick();
        // The second tap comes while state 2's list is still loading, so the screen keeps state 2
        // and its 10 rows.
        states.getChildAt(1).performClick(); // not taken while the other state's list loads
        AppRun.settled(8000);
        assertEquals(10, AppRun.rows(projects.getRefreshableView()));
        // the chosen state is marked, and its cached page still loads on after another state's list
        TextView chosen = states.getChildAt(2).findViewById(R.id.tv_project_state);
        // The chosen state is marked by a text colour different from that of state 0.
        assertNotEquals(chosen.getCurrentTextColor(), ((TextView) states.getChildAt(0).findViewById(R.id.tv_project_state)).getCurrentTextColor());
        states.getChildAt(1).performClick();
        // State 1 has fewer than 10 rows, so this wait proves its list replaced state 2's.
        assertTrue(AppRun.until(() -> AppRun.rows(projects.getRefreshableView()) < 10, 8000));
        states.getChildAt(2).performClick();
        AppRun.scrollToEnd(projects);
        // Back on state 2, scrolling to the end loads the next page: 10 rows plus 2 make 12.
        assertTrue(AppRun.until(() -> AppRun.rows(projects.getRefreshableView()) == 12, 8000));

        centre.findViewById(R.id.tv_index).performClick();
        // The index view shows the score and the rank.
        assertTrue(AppRun.until(() -> shows(screen, "7.6", "第1名"), 8000));
        centre.findViewById(R.id.tv_index_detail).performClick();
        final Activity desc = AppRun.open(AppRun.nextStarted(0));
        assertTrue(AppRun.until(() -> shows(desc.getWindow().getDecorView(), "项目数量"), 8000));
        centre.findViewById(R.id.tv_show_index).performClick();
        Intent show = AppRun.nextStarted(0);
        // The score travels to the show-off screen as a string extra.
        assertEquals("7.6", show.getStringExtra("index"));
        assertTrue(shows(AppRun.open(show).getWindow().getDecorView(), "晒一晒", "7.6"));
    }

    @Test
    public void makerSpaceNewsAndDetail() throws Exception {
        final View home = home();
        assertTrue(AppRun.until(() -> shows(home, "北京创客空间"), 8000));
        RecyclerView spaces = home.findViewById(R.id.space_grid_view);
        // The first space card opens MakerSpaceActivity for that space.
        spaces.getChildAt(0).performClick();
        Intent next = AppRun.nextStarted(0);
        assertEquals(MakerSpaceActivity.class.getName(), next.getComponent().getClassName());
        final Activity space = AppRun.open(next);
        AppRun.settled(5000); // the screen's own replies may rebuild its pages
        assertTrue(shows(space.getWindow().getDecorView(), "北京创客空间", "空间介绍", "资讯动态"));
        ((ViewPager) space.findViewById(R.id.viewpager_detail)).setCurrentItem(1);
        assertTrue(AppRun.until(() -> shows(space.getWindow().getDecorView(), "北京空间新一期入驻团队公布", "创客空间开放日"), 8000));
        // Only the chosen space's news is listed, so the other space's item must be absent.
        assertFalse(AppRun.texts(space.getWindow().getDecorView()).contains("上海空间路演回顾"));
        ((PullToRefreshListView) space.findViewById(R.id.lv_detail_show)).getRefreshableView().performItemClick(null, 1, 1);
        next = AppRun.nextStarted(0);
        assertEquals(DynamicInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        final WebView content = AppRun.open(next).findViewById(R.id.webview_dynamic_info_detail);
        // The detail writes its content with loadDataWithBaseURL, so the shadow keeps the last
        // data passed and the wait ends once it is set.
        assertTrue(AppRun.until(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null, 8000));
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("本周六全天开放参观。"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws: the saved file is decoded natively
    public void startPageAdSavedForNextLaunch() throws Exception {
        home();
        // The start picture is saved under the START folder of external storage; a non-zero length
        // means the write finished.
        final File saved = new File(Environment.getExternalStorageDirectory(), "START/start-2024.png");
        assertTrue(AppRun.until(() -> saved.length() > 0, 8000));
        // The saved start-page preference must carry this update time, so the next launch can use
        // the saved picture.
        assertEquals(20240101, StartPagePreference.getInstance(context).getStartupAdPage().getUpdateTime());
        // the next launch shows the saved picture with its countdown
        Activity loading = AppRun.open(new Intent(context, LoadingActivity.class));
        // The countdown starts at 3.
        assertEquals("3", ((TextView) loading.findViewById(R.id.tv_jump_count)).getText().toString());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) loading.findViewById(R.id.iv_loading)).getDrawable();
        // sameAs compares pixels against a native decode of the saved file, so the loading screen
        // must show that exact picture.
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeFile(saved.getPath())));
    }

}
