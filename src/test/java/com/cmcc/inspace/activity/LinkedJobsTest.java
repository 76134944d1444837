/*
 * Drives the app under Robolectric against a stub server to check the screens reached from the
 * home tab's quick-entry grid, its banner gallery, and links sent through the share dialog. Each
 * test reaches its screen through home(), which opens a new main screen and waits until the home
 * fragment shows server entries, then taps an entry or a banner and opens the single intent that
 * the tap started. Tests that need a signed-in user call login first. The helpers row and texts
 * inflate adapter rows fresh, so off-screen rows count too. A shared link is read from the latest
 * share dialog and sent back to MainActivity as a view intent; the screen it starts is then
 * opened.
 */
package com.cmcc.inspace.activity;

import static com.cmcc.inspace.AppRun.find;
import static com.cmcc.inspace.AppRun.login;
import static com.cmcc.inspace.AppRun.rows;
import static com.cmcc.inspace.AppRun.shows;
import static com.cmcc.inspace.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.R;
import com.cmcc.inspace.gallery.AdGallery;
import com.cmcc.inspace.viewholders.InspaceCommentViewHolder;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The server-named and linked screens, reached from home entries, banners or share links. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LinkedJobsTest {
    /**
     * The application context is used to build explicit intents for screens that the tests open
     * directly rather than by a tap.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test because every screen opened below fetches its data from this
        // server.
        StubServer.ensureStarted();
    }

    /** The home tab of a newly opened main screen, once the server's entries are shown. */
    private View home() throws Exception {
        // A new MainActivity on each call means every entry or banner tap starts from a fresh home
        // screen, not from one left by an earlier step.
        final MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        // The fragment is looked up by its tag. The wait needs both the fragment and the
        // featured-events label in its view, and that label only appears once the server's entries
        // are shown. The second argument is the bound passed to until.
        assertTrue(AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("首页") != null
                && shows(main.getSupportFragmentManager().findFragmentByTag("首页").getView(), "精选活动"), 8000));
        return main.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    /** Taps the home quick entry with this label and opens the screen that it starts. */
    private Activity entry(String label) throws Exception {
        // The quick-entry grid of the home tab; its children are the entries the server returned.
        AdapterView<?> grid = home().findViewById(R.id.lgv_fast_select);
        // Only the grid's attached children are searched. An entry that was never laid out is not
        // found, and the AssertionError below is thrown.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), label)) {
                // The child index is passed as both position and id, so the grid's listener sees
                // the same value whichever one it reads.
                grid.performItemClick(grid.getChildAt(i), i, i);
                // The click must start an activity within the bound. That intent is opened so the
                // caller gets the live screen, not just its intent.
                return AppRun.open(AppRun.nextStarted(1000));
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Taps the home banner at this position and opens the screen that it starts. */
    private Activity banner(int position) throws Exception {
        final View home = home();
        // The gallery is only in the view tree once banner data has arrived, so the wait comes
        // before find is used on it.
        assertTrue(AppRun.until(() -> find(home, AdGallery.class) != null, 5000));
        // Calls the gallery's own item-click handler with a null parent and view, so only the
        // position counts. The tests use positions 0 to 4, each leading to a different screen.
        find(home, AdGallery.class).onItemClick(null, null, position, position);
        return AppRun.open(AppRun.nextStarted(1000));
    }

    /** The position of the list row that shows this text, or -1. */
    private static int row(ListView list, String text) {
        // Walks the adapter's count, not the list's children, and inflates each row with
        // getView(i, null, list). Rows outside the visible window are therefore found too. The
        // first match wins, and -1 means no row shows the text, for example after a delete.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Needs an exact match with one TextView's text; a substring of a longer text does not
            // count.
            if (texts(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of a view that need not be attached (unlike AppRun.texts). */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Only visible TextViews with at least one character are collected, so empty labels never
        // add "" to the list.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // A hidden group is skipped with all its children. Recursion is depth-first in child
        // order, so the list follows layout order.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void noticeReadThenDeleted() throws Exception {
        // Signs in as the stub user whose notices include the team-approval notice checked below.
        login("13800000003", "qwer6789");
        // Banner position 0 leads to the notice list.
        Activity notices = banner(0);
        assertEquals(MyNoticeActivity.class, notices.getClass());
        // PullToRefreshListView wraps the real ListView; getRefreshableView returns the list that
        // holds the adapter.
        final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.ptlv_notice_list)).getRefreshableView();
        assertTrue(AppRun.until(() -> row(list, "团队审核通过") >= 0, 8000));
        // The empty-state text must stay hidden while rows are shown.
        assertFalse(shows(notices, "暂无消息")); // over a full list
        int at = row(list, "团队审核通过");
        // A freshly inflated row shows its red dot, which marks the notice as unread before it is
        // opened.
        assertEquals(View.VISIBLE, list.getAdapter().getView(at, null, list).findViewById(R.id.tv_red_dot).getVisibility());

        // The row is inflated anew for the click; the list's listener is expected to rely on
        // position and id, both set to at.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent next = AppRun.nextStarted(1000);
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppRun.open(next);
        assertTrue(shows(detail, "消息详情", "团队审核通过", "您的团队已通过入驻审核。"));
        // A condition that is never true makes until wait out its whole bound, which gives the
        // detail screen time to report the read before the list is fetched again. The result is
        // ignored on purpose.
        AppRun.until(() -> false, 1000);

        // read on the server: a new list shows it without the red dot
        final ListView again = ((PullToRefreshListView) AppRun.open(new Intent(context, MyNoticeActivity.class))
                .findViewById(R.id.ptlv_notice_list)).getRefreshableView();
        // A new MyNoticeActivity fetches the list again, so the row's state reflects what the
        // server now holds.
        assertTrue(AppRun.until(() -> row(again, "团队审核通过") >= 0, 8000));
        at = row(again, "团队审核通过");
        // GONE rather than INVISIBLE is asserted, so the row keeps no empty space where the dot
        // was.
        assertEquals(View.GONE, again.getAdapter().getView(at, null, again).findViewById(R.id.tv_red_dot).getVisibility());

        // a long press offers the delete, which removes it here and on the server
        again.getOnItemLongClickListener().onItemLongClick(again, null, at, at);
        // The latest dialog is the menu opened by the long press; its delete item starts the
        // request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete).performClick();
        // The toast is the sign that the server confirmed the delete. The local check follows it.
        assertTrue(AppRun.until(() -> "消息删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The row is gone from the list already on screen, without a new fetch.
        assertEquals(-1, row(again, "团队审核通过"));
        final ListView third = ((PullToRefreshListView) AppRun.open(new Intent(context, MyNoticeActivity.class))
                .findViewById(R.id.ptlv_notice_list)).getRefreshableView();
        // A fixed wait is used instead of a condition because waiting for -1 would pass at once,
        // before the third list has loaded anything.
        AppRun.until(() -> false, 2000);
        assertEquals(-1, row(third, "团队审核通过"));
    }

    @Test
    public void wealthSummaryWithRankAndLinks() throws Exception {
        // A different stub user, whose wealth total and rank are checked below.
        login("13800000002", "pass4567");
        final Activity wealth = banner(1);
        assertEquals(MyWealthActivity.class, wealth.getClass());
        // Checked without a wait, so the total must already be shown when the screen opens.
        assertEquals("800", text(wealth, R.id.tv_bill));
        // The rank must match the pattern of a digit count between the two characters, and a zero
        // rank is excluded because it would also match while the real rank is still loading.
        assertTrue(AppRun.until(() -> text(wealth, R.id.tv_rich_list).matches("第\\d+位") && !"第0位".equals(text(wealth, R.id.tv_rich_list)), 8000));

        // Each link is checked only by the intent it starts; none of these screens is opened.
        wealth.findViewById(R.id.ll_bill).performClick();
        assertEquals(MyWealthBillActivity.class.getName(), AppRun.nextStarted(500).getComponent().getClassName());
        wealth.findViewById(R.id.rl_rich_list).performClick();
        assertEquals(MyRichListActivity.class.getName(), AppRun.nextStarted(500).getComponent().getClassName());
        wealth.findViewById(R.id.tv_event_rules).performClick();
        Intent rules = AppRun.nextStarted(500);
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page address travels in the "url" extra that WebviewActivity reads.
        assertEquals("https://portal.example/app/assets.html", rules.getStringExtra("url"));
        wealth.findViewById(R.id.bt_invite_friend).performClick();
        // Inviting a friend shows a dialog in place rather than starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The list of the page that a pager shows (or scrolls to: Robolectric draws no scroll frames). */
    private static ListView shownPage(ViewPager pager, int listId) {
        // AppRun.shownPage returns null until the pager has a page to show, and the null is passed
        // on.
        View page = AppRun.shownPage(pager);
        // Each page holds its own PullToRefreshListView under listId, so the list belongs to the
        // shown tab only.
        return page == null ? null : ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
    }

    @Test
    public void eventCategoriesInTabs() throws Exception {
        login("13800000001", "abc12345");
        Activity events = entry("精选活动");
        assertEquals(EventActivity.class, events.getClass());
        final ViewPager pager = events.findViewById(R.id.viewpager_detail);
        // Both parts are checked because shownPage is null before the pager's adapter is set, and
        // the page's list fills only after the server answers.
        assertTrue(AppRun.until(() -> shownPage(pager, R.id.lv_detail_show) != null
                && row(shownPage(pager, R.id.lv_detail_show), "创业者沙龙：从零到一") >= 0, 8000));
        // The tab strip's texts, in layout order, must be the three categories the server sent.
        assertEquals("[热门活动, 创业培训, 创业沙龙]", AppRun.texts(events.findViewById(R.id.tab_scroll)).toString());

        // the drop-down grid opens the training tab, whose rows open the training detail
        events.findViewById(R.id.rl_pull_down).performClick();
        // The drop-down's grid is the first child of expand_view, available once rl_pull_down has
        // been clicked.
        GridView grid = (GridView) ((ViewGroup) events.findViewById(R.id.expand_view)).getChildAt(0);
        // Position 1 is the training category. The pager has to move to item 1 at once, since it
        // is checked without a wait.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppRun.until(() -> shownPage(pager, R.id.lv_detail_show) != null
                && row(shownPage(pager, R.id.lv_detail_show), "产品经理训练营") >= 0, 8000));
        ListView training = shownPage(pager, R.id.lv_detail_show);
        // The salon row is absent on this tab, which shows that each tab lists only its own
        // category.
        assertEquals(-1, row(training, "创业者沙龙：从零到一"));
        int at = row(training, "产品经理训练营");
        training.performItemClick(training.getAdapter().getView(at, null, training), at, at);
        Intent detail = AppRun.nextStarted(1000);
        assertEquals(EventTrainDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The event's id is carried in the "itemName" extra of the detail intent.
        assertEquals("2002", detail.getStringExtra("itemName"));
    }

    @Test
    public void innovationsListDetailAndDownload() throws Exception {
        // No login first, so this entry and its detail work for a guest.
        Activity innovations = entry("创新成果");
        assertEquals(InnovateActivity.class, innovations.getClass());
        final ListView list = ((PullToRefreshListView) innovations.findViewById(R.id.lv_innovate_result)).getRefreshableView();
        assertTrue(AppRun.until(() -> row(list, "家庭环境监测站") >= 0 && row(list, "云端协同办公") >= 0, 8000));
        int at = row(list, "家庭环境监测站");
        // The download button is clicked on a freshly inflated row that was never attached, so its
        // listener must be set in getView.
        list.getAdapter().getView(at, null, list).findViewById(R.id.ll_download).performClick();
        Intent download = AppRun.nextStarted(500);
        // A VIEW intent with the download page as data leaves the page to whatever app handles web
        // addresses.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://portal.example/app/download.html", download.getDataString());

        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent next = AppRun.nextStarted(1000);
        assertEquals(InnovateDetailActivity.class.getName(), next.getComponent().getClassName());
        final Activity detail = AppRun.open(next);
        assertTrue(AppRun.until(() -> shows(detail, "智能硬件", "Android", "低成本多参数室内环境监测终端。"), 8000));
        final RecyclerView pictures = detail.findViewById(R.id.rv_innovate_pic);
        // The detail has two pictures; the wait lets the RecyclerView lay out both children before
        // one is tapped.
        assertTrue(AppRun.until(() -> pictures.getChildCount() == 2, 3000));
        pictures.getChildAt(1).performClick();
        Intent pager = AppRun.nextStarted(500);
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager screen opens at the tapped picture: the second child gives position 1.
        assertEquals(1, pager.getIntExtra("position", -1));
        detail.findViewById(R.id.iv_download).performClick();
        assertEquals("https://portal.example/app/download.html", AppRun.nextStarted(500).getDataString());
        // The share button shows the share dialog that sharedLink reads.
        detail.findViewById(R.id.iv_right).performClick();
        final Activity linked = openLink(sharedLink());
        assertTrue(AppRun.until(() -> shows(linked, "智能硬件", "低成本多参数室内环境监测终端。"), 8000));
    }

    @Test
    public void incubatorResultsFiltersDetailAndSearch() throws Exception {
        final Activity results = entry("孵化成果");
        assertEquals(IncubatorAchieveActivity.class, results.getClass());
        final ListView list = ((PullToRefreshListView) results.findViewById(R.id.lv_incubatorachieve_result)).getRefreshableView();
        // The first page of results holds ten rows.
        assertTrue(AppRun.until(() -> rows(list) == 10, 8000));
        // the second page comes when the list is scrolled to its end
        list.setSelection(rows(list) - 1);
        assertTrue(AppRun.until(() -> list.getLastVisiblePosition() >= rows(list) - 1, 2000));
        ((PullToRefreshListView) results.findViewById(R.id.lv_incubatorachieve_result)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppRun.until(() -> rows(list) == 11, 5000));
        assertTrue(row(list, "营销数据中台") >= 0);

        // the field filter, then the progress filter on top of it, then the field back to all
        pick(results, R.id.tvprojectfiled, 2);
        assertTrue(AppRun.until(() -> rows(list) == 1, 5000));
        assertEquals(0, row(list, "智慧停车"));
        assertEquals("物联网", text(results, R.id.tvprojectfiled));
        pick(results, R.id.tvprojectprogress, 1);
        // The progress filter is applied on top of the field filter, and together they match no
        // row, so the no-data view is shown.
        assertTrue(AppRun.until(() -> rows(list) == 0, 5000));
        assertTrue(results.findViewById(R.id.llnodata).isShown());
        // Option 0 resets the field to all while the progress filter stays, so one row comes back
        // and the label returns to its placeholder.
        pick(results, R.id.tvprojectfiled, 0);
        assertTrue(AppRun.until(() -> rows(list) == 1, 5000));
        assertEquals(0, row(list, "AI客服助手"));
        assertEquals("项目领域", text(results, R.id.tvprojectfiled));
        // The period filter is added too: the fourth option matches nothing, and the third brings
        // the one row back and sets the label to its text.
        pick(results, R.id.tvprojectnumber, 3);
        assertTrue(AppRun.until(() -> rows(list) == 0, 5000));
        pick(results, R.id.tvprojectnumber, 2);
        assertTrue(AppRun.until(() -> rows(list) == 1 && row(list, "AI客服助手") == 0, 5000));
        assertEquals("第二期", text(results, R.id.tvprojectnumber));

        // Position 0 is the only row left after the filters.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Activity detail = AppRun.open(AppRun.nextStarted(1000));
        assertTrue(AppRun.until(() -> shows(detail, "AI客服助手", "来源单位：智言团队", "接盘单位：中移在线", "完成第一版模型训练。"), 8000));
        detail.findViewById(R.id.ivfirst).performClick();
        Intent pictures = AppRun.nextStarted(500);
        assertEquals(ImagerPagerDisActivity.class.getName(), pictures.getComponent().getClassName());
        // The picture viewer is opened only to check that it starts with the intent the detail
        // built.
        AppRun.open(pictures);
        detail.findViewById(R.id.iv_right).performClick();
        final Activity linked = openLink(sharedLink());
        assertTrue(AppRun.until(() -> shows(linked, "AI客服助手", "来源单位：智言团队"), 8000));

        // On the results screen iv_right opens the search screen, while on the detail screens the
        // same id opens the share dialog.
        results.findViewById(R.id.iv_right).performClick();
        final Activity search = AppRun.open(AppRun.nextStarted(500));
        EditText input = search.findViewById(R.id.search_et_input);
        input.setText("健康");
        // Sending the search editor action runs the query, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = ((PullToRefreshListView) search.findViewById(R.id.ptlv_search_list)).getRefreshableView();
        assertTrue(AppRun.until(() -> row(found, "移动健康档案") >= 0, 5000));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The project's id travels in the "projectId" extra.
        assertEquals("5003", AppRun.nextStarted(500).getStringExtra("projectId"));
        input.setText("没有这个成果");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows a zero record count and the no-result view instead of rows.
        assertTrue(AppRun.until(() -> "已为您查到0条记录".equals(text(search, R.id.tv_record_count)), 5000));
        assertTrue(search.findViewById(R.id.tv_no_search_result).isShown());
    }

    /** Opens a filter's drop-down list and picks the entry at this position. */
    private static void pick(Activity activity, int filterId, int position) throws Exception {
        // Clicking the filter label opens a PopupWindow. The application's shadow keeps the latest
        // one, and its content holds the option list.
        activity.findViewById(filterId).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.popuplistview);
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
        // Picking an option must also dismiss the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void incubatorShowcase() throws Exception {
        // Banner position 2 opens the showcase, with no login needed.
        Activity showcase = banner(2);
        assertEquals(IncubatorActivity.class, showcase.getClass());
        ListView list = showcase.findViewById(R.id.listview_incubator);
        assertEquals("空间风采", text(showcase, R.id.textview_titlename));
        // Checked without a wait, so the rows must already be in the adapter when the screen
        // opens, and the first row must show some text.
        assertTrue(list.getAdapter().getCount() > 0);
        assertFalse(texts(list.getAdapter().getView(0, null, list)).isEmpty());
    }

    @Test
    public void makerSpacesInTabs() throws Exception {
        Activity spaces = entry("创客空间");
        assertEquals(ChuangKeSpaceActivity.class, spaces.getClass());
        final ViewPager pager = spaces.findViewById(R.id.viewpager_detail);
        // The pager's adapter arrives with the server's answer; there must be exactly two space
        // tabs.
        assertTrue(AppRun.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 8000));
        assertTrue(shows(spaces.findViewById(R.id.tab_scroll), "北京创客空间", "上海创客空间"));
        // The first tab's web view loads its own page address.
        assertEquals("https://portal.example/app/space-bj.html", shownUrl(pager));
        pager.setCurrentItem(1);
        // A fixed wait lets the second page be created and its web view load before the check.
        AppRun.until(() -> false, 500);
        assertEquals("https://portal.example/app/space-sh.html", shownUrl(pager));
    }

    /** The address that the web view of the pager's shown page loaded last. */
    private static String shownUrl(ViewPager pager) {
        View page = AppRun.shownPage(pager);
        // ShadowWebView records the last address given to the web view, which is all a Robolectric
        // WebView keeps.
        return page == null ? null : shadowOf(find(page, WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void teamsSearchDetailAndCommentPostedThenDeleted() throws Exception {
        // Posting and deleting comments need a signed-in user.
        login("13800000001", "abc12345");
        Activity teams = entry("入驻团队");
        assertEquals(TeamActivity.class, teams.getClass());
        final ViewPager pager = teams.findViewById(R.id.viewpager_detail);
        assertTrue(AppRun.until(() -> shownPage(pager, R.id.lv_detail_show) != null
                && row(shownPage(pager, R.id.lv_detail_show), "星火创客团队") >= 0, 8000));
        assertEquals("[全部, 第一期, 第二期]", AppRun.texts(teams.findViewById(R.id.tab_scroll)).toString());
        assertTrue(row(shownPage(pager, R.id.lv_detail_show), "云帆科技") >= 0);
        // This team is left out of the all tab because it has not been admitted yet.
        assertEquals(-1, row(shownPage(pager, R.id.lv_detail_show), "绿野农业")); // not yet admitted
        // The third tab is the second period; it must list the other team but not the first one.
        pager.setCurrentItem(2);
        assertTrue(AppRun.until(() -> row(shownPage(pager, R.id.lv_detail_show), "云帆科技") >= 0, 8000));
        assertEquals(-1, row(shownPage(pager, R.id.lv_detail_show), "星火创客团队"));

        teams.findViewById(R.id.iv_right).performClick();
        Activity search = AppRun.open(AppRun.nextStarted(500));
        assertEquals(TeamSearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.search_et_input);
        input.setText("星火");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = ((PullToRefreshListView) search.findViewById(R.id.ptlv_search_list)).getRefreshableView();
        assertTrue(AppRun.until(() -> rows(found) == 1 && row(found, "星火创客团队") == 0, 5000));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The cast gives access to the comment list, adapter, input and send button that the steps
        // below use.
        final TeamDetailActivity detail = (TeamDetailActivity) AppRun.open(AppRun.nextStarted(500));
        assertTrue(AppRun.until(() -> shows(detail, "星火创客团队", "王强 赵敏 孙浩 ", "北京市海淀区", "专注智能家居的大学生创业团队。", "家庭环境监测站"), 8000));

        // achievement, video and pictures
        detail.findViewById(R.id.tv_achieve_name).performClick();
        Intent achievement = AppRun.nextStarted(500);
        assertEquals(InnovateDetailActivity.class.getName(), achievement.getComponent().getClassName());
        // The achievement link passes the achievement's id in the "itemName" extra.
        assertEquals("4001", achievement.getStringExtra("itemName"));
        detail.findViewById(R.id.ll_chat_talk).performClick();
        // The video row starts WebviewActivity with the video page in its "url" extra.
        assertEquals("https://portal.example/app/video.html", AppRun.nextStarted(500).getStringExtra("url"));
        final RecyclerView pictures = detail.findViewById(R.id.rv_team_pic);
        // One team picture is expected; the wait lets the RecyclerView lay it out.
        assertTrue(AppRun.until(() -> pictures.getChildCount() == 1, 3000));
        pictures.getChildAt(0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), AppRun.nextStarted(500).getComponent().getClassName());

        // comments: the list, one posted, then deleted after confirming
        detail.mCommentListView.setSelection(detail.mCommentListView.getCount() - 1);
        AppRun.until(() -> false, 300);
        detail.mRefreshLayout.onScrollStateChanged(detail.mCommentListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppRun.until(() -> comments(detail).contains("团队执行力很强，期待成果。"), 5000));
        detail.mInputView.setText("期待看到产品上线");
        detail.mSendBtn.performClick();
        assertTrue(AppRun.until(() -> comments(detail).contains("期待看到产品上线"), 5000));
        // The comment's index in the texts read from the adapter is used as its adapter position.
        int mine = comments(detail).indexOf("期待看到产品上线");
        ((InspaceCommentViewHolder) detail.inspaceCommentAdapter
                .getView(mine, null, detail.mCommentListView).getTag()).moreBtn.performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        // On the user's own comment this action opens a confirmation dialog, which is read as the
        // latest dialog next.
        actions.findViewById(R.id.umeng_comm_report_comment_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the delete. The toast then shows it succeeded, and the
        // comment is gone from the list without a reload.
        assertTrue(AppRun.until(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(comments(detail).contains("期待看到产品上线"));

        // the shared link opens the team again
        detail.findViewById(R.id.iv_right).performClick();
        final Activity linked = openLink(sharedLink());
        assertEquals(TeamDetailActivity.class, linked.getClass());
        assertTrue(AppRun.until(() -> shows(linked, "星火创客团队", "专注智能家居的大学生创业团队。"), 8000));
    }

    /**
     * Returns the text of each comment row, read from the content view of every row the adapter
     * holds.
     */
    private static List<String> comments(BaseCommenteEditActivity detail) {
        return AppRun.rowTexts(detail.inspaceCommentAdapter, detail.mCommentListView, R.id.umeng_comm_msg_comment_content);
    }

    /** The link that the share dialog on screen would send to WeChat. */
    private static Uri sharedLink() throws Exception {
        // The latest dialog must be the share dialog that the last share button opened.
        return AppRun.sharedLink(ShadowDialog.getLatestDialog());
    }

    /** Opens the main screen with a link, as LoadingActivity hands it on, and the screen it names. */
    private Activity openLink(Uri link) throws Exception {
        // The link arrives as a VIEW intent aimed at MainActivity. MainActivity then starts the
        // screen the link names, and the wait allows up to 3000 for that.
        AppRun.open(new Intent(Intent.ACTION_VIEW, link).setClass(context, MainActivity.class));
        return AppRun.open(AppRun.nextStarted(3000));
    }

    /** The list of the demand tab that is shown. */
    private static ListView demandList(Activity demands) {
        // The demand tabs are framework fragments, not support ones. The first visible fragment is
        // taken as the shown tab, and null is returned while none is visible.
        for (Fragment f : demands.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // Each tab fragment has its own list under the same id.
                return ((PullToRefreshListView) f.getView().findViewById(R.id.ptlv_demand_list)).getRefreshableView();
            }
        }
        return null;
    }

    @Test
    public void demandListsTabsDetailShareAndWebVersion() throws Exception {
        final Activity demands = entry("需求榜单");
        assertEquals(MyDemandListActivity.class, demands.getClass());
        // The default tab lists both demands.
        assertTrue(AppRun.until(() -> row(demandList(demands), "营业厅排队优化") >= 0 && row(demandList(demands), "基站节能算法") >= 0, 8000));
        // The big-proposition tab must be marked selected, and its list holds only one demand.
        demands.findViewById(R.id.tv_big_proposition).performClick();
        assertTrue(demands.findViewById(R.id.tv_big_proposition).isSelected());
        assertTrue(AppRun.until(() -> row(demandList(demands), "基站节能算法") >= 0 && rows(demandList(demands)) == 1, 8000));
        ListView big = demandList(demands);
        int at = row(big, "基站节能算法");
        // The row shows its demand type as a label.
        assertTrue(texts(big.getAdapter().getView(at, null, big)).contains("大命题"));
        big.performItemClick(big.getAdapter().getView(at, null, big), at, at);
        final Activity detail = AppRun.open(AppRun.nextStarted(500));
        assertEquals(MyDemandListDetailNativeActivity.class, detail.getClass());
        assertTrue(AppRun.until(() -> shows(detail, "基站节能算法", "中移研究院", "20万元", "50万元"), 8000));

        detail.findViewById(R.id.iv_right).performClick();
        Uri link = sharedLink();
        // The link's page parameter names the demand detail screen that MainActivity opens.
        assertEquals("demandListDetail", link.getQueryParameter("page"));
        final Activity linked = openLink(link);
        assertEquals(MyDemandListDetailNativeActivity.class, linked.getClass());
        assertTrue(AppRun.until(() -> shows(linked, "基站节能算法", "中移研究院"), 8000));

        // the older web version loads the demand's page from the server
        Activity web = AppRun.open(new Intent(context, MyDemandListDetailActivity.class).putExtra("itemId", "6001").putExtra("itemLabel", "营业厅排队优化"));
        // The web version is given only the item's id and loads the service address that ends with
        // that id.
        assertEquals("https://portal.example/api/rest/service/demandsList/6001",
                shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void webPageShareAndDownload() throws Exception {
        login("13800000001", "abc12345");
        // Banner position 4 opens a web page whose title is the assets-rules name.
        Activity page = banner(4);
        assertEquals(WebviewActivity.class, page.getClass());
        assertEquals("资产规则", text(page, R.id.textview_titlename));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded address starts with the page address followed by a query. The address itself
        // is the failure message, so a failing run shows what was loaded.
        assertTrue(loaded, loaded.startsWith("https://portal.example/app/assets.html?"));
        AppRun.until(() -> false, 1500); // the version check answers; the page stays
        assertTrue(web.isShown());

        page.findViewById(R.id.iv_right).performClick();
        // The shared link is the page address with a nickname query added.
        assertEquals("https://portal.example/app/assets.html?nickname=游客", sharedLink().toString());

        // The download listener is called directly with a package mime type, as the page would
        // trigger it. The screen must hand the address on as a VIEW intent.
        shadowOf(web).getDownloadListener()
                .onDownloadStart("https://portal.example/app/inspace.apk", "", "", "application/vnd.android.package-archive", 1);
        Intent download = AppRun.nextStarted(500);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://portal.example/app/inspace.apk", download.getDataString());

        // a shared web page's link opens it again under its title
        Activity linked = openLink(Uri.parse("https://portal.example/app/teams.html?page=webView&webView=资产规则&url=https://portal.example/app/assets.html"));
        // A link whose page is webView opens WebviewActivity with the title taken from the webView
        // parameter and the address from url.
        assertEquals(WebviewActivity.class, linked.getClass());
        assertEquals("资产规则", text(linked, R.id.textview_titlename));
        assertEquals("https://portal.example/app/assets.html",
                shadowOf(find(linked.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void inviteFriendsMenu() throws Exception {
        login("13800000001", "abc12345");
        Activity invite = entry("邀请好友");
        assertEquals(InviteFriendsActivity.class, invite.getClass());
        // The download-app item opens its screen, and the invite-code item opens a screen that
        // shows the user's code from the server.
        invite.findViewById(R.id.tv_download_app).performClick();
        Activity download = AppRun.open(AppRun.nextStarted(500));
        assertEquals(DownLoadAppActivity.class, download.getClass());
        invite.findViewById(R.id.ll_invite_code).performClick();
        final Activity code = AppRun.open(AppRun.nextStarted(500));
        assertEquals(InviteCodeDetailActivity.class, code.getClass());
        assertTrue(AppRun.until(() -> shows(code, "HC1001"), 8000));
    }

    @Test
    public void mallProductLinkOffersShare() throws Exception {
        // A mall link with the hemiShop page opens the shop screen, with no login needed.
        Activity shop = openLink(Uri.parse("https://portal.example/app/teams.html?page=hemiShop&productId=1&productName=蓝牙音箱"));
        assertEquals(HemiShopActivity.class, shop.getClass());
        // The sign bar is hidden when the shop is opened for a product.
        assertFalse(shop.findViewById(R.id.rl_hemi_shop_sign).isShown());
        WebView web = find(shop.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        String product = shadow.getLastLoadedUrl();
        Uri productUri = Uri.parse(product);
        // The base address is compared apart from the query, and the parameters are read one by
        // one, so their order in the address does not matter.
        assertEquals("https://mall-service.example/site/shangmeng/product/detail.html", product.substring(0, product.indexOf('?')));
        assertEquals("1", productUri.getQueryParameter("productId"));
        assertEquals("蓝牙音箱", productUri.getQueryParameter("productName"));

        // a product page offers a share that names the product
        shadow.getWebViewClient().onPageStarted(web, product, null);
        shadow.getWebViewClient().onPageFinished(web, product);
        // The page callbacks are fired by hand because a Robolectric WebView loads nothing. After
        // a product page finishes, the share icon must be shown.
        assertTrue(shop.findViewById(R.id.iv_share).isShown());
        shop.findViewById(R.id.iv_share).performClick();
        Uri link = sharedLink();
        assertEquals("hemiShop", link.getQueryParameter("page"));
        assertEquals("1", link.getQueryParameter("productId"));
        // The shared link carries the page name and both product parameters, so opening it returns
        // to the same product.
        assertEquals("蓝牙音箱", link.getQueryParameter("productName"));

        // other pages do not; other schemes go to the app that handles them
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://mall-service.example/"));
        shadow.getWebViewClient().onPageStarted(web, "https://mall-service.example/", null);
        shadow.getWebViewClient().onPageFinished(web, "https://mall-service.example/");
        // A page that is not a product hides the share icon again.
        assertFalse(shop.findViewById(R.id.iv_share).isShown());
        // A tel address is handled outside the web view: true is returned, and a VIEW intent with
        // that address is started.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", AppRun.nextStarted(500).getDataString());
    }

    /**
     * Native graphics make the downloaded picture decode into a real bitmap, which the wait below
     * and the save on long press depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void staticScreensFromEntriesAndPictureSave() throws Exception {
        login("13800000001", "abc12345");
        // Each call to entry opens a fresh home screen, so these taps are independent of each
        // other.
        assertEquals(BusinessTrendActivity.class, entry("业务动态").getClass());
        assertEquals(MyTeamActivity.class, entry("我的团队").getClass());
        assertEquals(TeamInfoActivity.class, entry("团队介绍").getClass());
        assertEquals(MyProjectActivity.class, entry("我的项目").getClass());
        assertEquals(SelfDeveCompetActivity.class, entry("自主开发").getClass());
        Activity reset = entry("重置密码");
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        // Banner position 3 opens the picture screen.
        assertEquals(PictureDisplayActivity.class, banner(3).getClass());

        final PictureDisplayActivity picture = (PictureDisplayActivity) AppRun.open(new Intent(context, PictureDisplayActivity.class)
                .putExtra("pictureurl", "https://portal.example/images/banner-picture.png"));
        final ImageView image = picture.findViewById(R.id.displaylarge);
        // The picture counts as shown once the image view holds a BitmapDrawable.
        assertTrue(AppRun.until(() -> image.getDrawable() instanceof BitmapDrawable, 8000));
        image.performLongClick();
        // A long press saves the picture and shows the success toast.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/inspacepicture");
        // The save folder must hold exactly one file after the single save.
        assertEquals(1, saved.list().length);
    }
}
