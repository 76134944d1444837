/*
 * Drives the crowdfunding screens: the category tabs and pages of the crowdfunding tab, paging by
 * scrolling, search, project detail states, investing, comments, sharing and the user's invested
 * projects. Screens are opened through MainActivity or with explicit intents, and each check polls
 * with AppRun.until for up to a few seconds because the data arrives in server replies on the main
 * looper. The list helpers rebuild each row from the adapter instead of reading visible children,
 * so rows outside the screen count as well. Dialogs are found by a view id they contain rather
 * than by being the latest shown, since more than one can be showing.
 */
package com.cmcc.inspace.activity;

import static com.cmcc.inspace.AppRun.fetch;
import static com.cmcc.inspace.AppRun.login;
import static com.cmcc.inspace.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.response.MyComments;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.request.CrowdFundGuideHttpRequest;
import com.cmcc.inspace.http.request.CrowdFundListHttpRequest;
import com.cmcc.inspace.http.requestbean.CrowdFundGuideBean;
import com.cmcc.inspace.http.requestbean.CrowdFundListBean;
import com.cmcc.inspace.util.LocalCacheTextUitls;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.viewholders.InspaceCommentViewHolder;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The crowdfunding jobs, from the crowdfunding tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CrowdfundJobsTest {
    /**
     * The Robolectric application, used to build intents and to read or seed the app's caches and
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each one finds StubServer ready to answer.
        StubServer.ensureStarted();
    }

    /** The project titles that a list's rows show. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // Skips header and footer rows: with one header, one footer and 12 projects getCount is 14
        // and i runs from 1 to 12.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // The adapter positions include the headers, so i is passed as it is.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_project_title)).getText().toString());
        }
        return titles;
    }

    /** The list of the category page that the pager shows. */
    private static PullToRefreshListView shownPage(ViewPager pager) {
        // Returns null while the pager has no page to show yet; callers poll until it is not null.
        View page = AppRun.shownPage(pager);
        return page == null ? null : (PullToRefreshListView) page.findViewById(R.id.lv_detail_show);
    }

    private ProjectDetailActivity openDetail(String itemName, String itemLabel) throws Exception {
        final ProjectDetailActivity detail = (ProjectDetailActivity) AppRun.open(new Intent(context, ProjectDetailActivity.class)
                .putExtra("itemName", itemName).putExtra("itemLabel", itemLabel));
        // The end time is filled in only from the server's reply, so a non-empty field means the
        // detail has loaded.
        assertTrue(AppRun.until(() -> ((TextView) detail.findViewById(R.id.tv_end_time)).length() > 0, 8000));
        return detail;
    }

    /**
     * Scans all dialogs shown so far and returns the first that is still showing and contains the
     * view, or null if none does.
     */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The visibility of a stamp in the row of this project. */
    private static int stamp(ListView list, String title, int id) {
        // The title must be among the rows; its index among the titles is shifted by the header
        // count to give the adapter position.
        int position = list.getHeaderViewsCount() + titles(list).indexOf(title);
        return list.getAdapter().getView(position, null, list).findViewById(id).getVisibility();
    }

    /** Lays the screen out at once, without running the main looper, so no reply is handled meanwhile. */
    private static void layoutNow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measures at the current size with exact specs and lays out at the same bounds, so the
        // pager builds its pages in this call.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
    }

    /** Whether a loading spinner shows under the view (the list's load-more footer). */
    private static boolean spinning(View view) {
        // isShown is true only if the spinner and all of its ancestors are visible.
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        // Walks the children depth-first and stops at the first visible spinner found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (spinning(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void categoryTabsPageAndGrid() throws Exception {
        // an earlier visit cached the categories and the first page of all projects
        LocalCacheTextUitls.saveString(context, "cache_project_result",
                fetch(handler -> new CrowdFundGuideHttpRequest(new CrowdFundGuideBean(), handler)));
        LocalCacheTextUitls.saveString(context, "cache_project_list_0",
                fetch(handler -> new CrowdFundListHttpRequest(new CrowdFundListBean("0", "1", "10"), handler)));
        final MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        main.goToTab(1);
        // Runs the pending fragment transaction now, so the tab's views exist without running the
        // looper.
        main.getSupportFragmentManager().executePendingTransactions();
        // No reply has been handled yet, so the tabs and the first page below can only come from
        // the seeded cache.
        layoutNow(main);
        assertEquals("[全部, 智能硬件, 移动互联网]", AppRun.texts(main.findViewById(R.id.tab_scroll)).toString());
        final ViewPager pager = main.findViewById(R.id.viewpager_detail);
        final PullToRefreshListView all = shownPage(pager);
        assertEquals(10, titles(all.getRefreshableView()).size());
        // The full project carries the success stamp and the open one does not.
        assertEquals(View.VISIBLE, stamp(all.getRefreshableView(), "智能水杯", R.id.iv_crowd_succss)); // full at its end
        assertEquals(View.GONE, stamp(all.getRefreshableView(), "家庭环境监测站", R.id.iv_crowd_succss));

        // the user scrolls to the end before the server has answered, and again once it has:
        // then the second page of all projects comes
        AppRun.scrollToEnd(all);
        // The first scroll, made while the refresh is pending, does not bring a second page; the
        // test waits for the spinner to go away before scrolling again.
        assertTrue(AppRun.until(() -> !spinning(all.getRefreshableView()), 5000));
        AppRun.scrollToEnd(all);
        // The second page adds two projects to the first ten, making 12.
        assertTrue(AppRun.until(() -> titles(all.getRefreshableView()).size() == 12, 5000));
        assertTrue(titles(all.getRefreshableView()).contains("乡村民宿预订"));

        // the drop-down grid lists the categories and opens the picked one
        main.findViewById(R.id.rl_pull_down).performClick();
        View expand = main.findViewById(R.id.expand_view);
        assertTrue(expand.isShown());
        GridView grid = (GridView) ((ViewGroup) expand).getChildAt(0);
        assertEquals(3, grid.getAdapter().getCount());
        // Picking position 2 in the grid closes the drop-down and moves the pager to page 2, whose
        // list then loads six projects.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertFalse(expand.isShown());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(AppRun.until(() -> shownPage(pager) != null && titles(shownPage(pager).getRefreshableView()).size() == 6, 5000));
        ListView internet = shownPage(pager).getRefreshableView();
        assertTrue(titles(internet).contains("社区互助小程序"));
        assertFalse(titles(internet).contains("智能水杯"));

        internet.performItemClick(internet.getAdapter().getView(0, null, internet), 0, 0);
        Intent detail = AppRun.nextStarted(1000);
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening a row passes its title on as itemLabel.
        assertEquals(titles(internet).get(0), detail.getStringExtra("itemLabel"));
    }

    @Test
    public void cachedCategoriesGiveWayToTheServers() throws Exception {
        // Cached categories that the server does not have, so the switch to the server's list can
        // be seen.
        String old = "{\"code\":1000,\"funding\":[{\"sortLabel\":\"旧一\",\"sortName\":0},"
                + "{\"sortLabel\":\"旧二\",\"sortName\":1},{\"sortLabel\":\"旧三\",\"sortName\":2}]}";
        LocalCacheTextUitls.saveString(context, "cache_project_result", old);
        final MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        main.goToTab(1);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("[旧一, 旧二, 旧三]", AppRun.texts(main.findViewById(R.id.tab_scroll)).toString());
        final ViewPager pager = main.findViewById(R.id.viewpager_detail);
        // Moves to page 1 before the reply, to check that the pager comes back to page 0 when the
        // server's categories replace the cached ones.
        pager.setCurrentItem(1); // the user swipes before the server answers

        assertTrue(AppRun.until(() -> AppRun.texts(main.findViewById(R.id.tab_scroll)).contains("智能硬件"), 8000));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(AppRun.until(() -> shownPage(pager) != null && titles(shownPage(pager).getRefreshableView()).size() == 10, 5000));
        // The server's reply is written back to the cache.
        assertTrue(LocalCacheTextUitls.getString(context, "cache_project_result", "").contains("智能硬件"));

        // more cached categories than the server has, with the last one shown
        LocalCacheTextUitls.saveString(context, "cache_project_result", old.replace("]}", ",{\"sortLabel\":\"旧四\",\"sortName\":3},"
                + "{\"sortLabel\":\"旧五\",\"sortName\":4}]}"));
        final MainActivity again = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        again.goToTab(1);
        again.getSupportFragmentManager().executePendingTransactions();
        ((ViewPager) again.findViewById(R.id.viewpager_detail)).setCurrentItem(4);
        assertTrue(AppRun.until(() -> AppRun.texts(again.findViewById(R.id.tab_scroll)).contains("智能硬件"), 8000));
    }

    @Test
    public void searchFindsProjectsOrNothing() throws Exception {
        MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        main.goToTab(1);
        AppRun.until(() -> false, 300);
        main.findViewById(R.id.iv_right).performClick();
        Intent next = AppRun.nextStarted(1000);
        assertEquals(ProjectSearchActivity.class.getName(), next.getComponent().getClassName());
        final Activity search = AppRun.open(next);
        EditText input = search.findViewById(R.id.search_et_input);
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.ptlv_search_list)).getRefreshableView();

        input.setText("水杯");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> "已为您查到1条记录".equals(text(search, R.id.tv_record_count)), 5000));
        assertEquals("[智能水杯]", titles(list).toString());
        assertFalse(search.findViewById(R.id.tv_no_search_result).isShown());

        input.setText("火星基地");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> "已为您查到0条记录".equals(text(search, R.id.tv_record_count)), 5000));
        assertTrue(titles(list).isEmpty());
        // An empty result shows the no-result view and a count of 0.
        assertTrue(search.findViewById(R.id.tv_no_search_result).isShown());
    }

    @Test
    public void detailButtonStatesAndInstructions() throws Exception {
        // Projects 3002, 3004 and 3001 cover the three button states: open for support, not yet
        // started, and fully funded.
        ProjectDetailActivity open = openDetail("3002", "家庭环境监测站");
        assertEquals("家庭环境监测站", text(open, R.id.tv_innovate_name));
        assertTrue(open.findViewById(R.id.bt_invest).isEnabled());
        assertEquals("我要支持", text(open, R.id.bt_invest));
        assertFalse(open.findViewById(R.id.ll_cancel_invest).isShown());

        ProjectDetailActivity notYet = openDetail("3004", "校园二手书交易");
        assertFalse(notYet.findViewById(R.id.bt_invest).isEnabled());
        assertEquals("即将开始", text(notYet, R.id.bt_invest));

        ProjectDetailActivity full = openDetail("3001", "智能水杯");
        assertFalse(full.findViewById(R.id.bt_invest).isShown());
        assertTrue(full.findViewById(R.id.ll_cancel_invest).isShown());
        assertEquals("已筹满", text(full, R.id.tv_crowdfunding_ok));
        assertEquals("智能硬件", text(full, R.id.tv_product_category));

        // investing asks a guest to log in first; the instructions are a web page
        open.findViewById(R.id.bt_invest).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());
        open.findViewById(R.id.ll_invest_instruct).performClick();
        Intent rules = AppRun.nextStarted(1000);
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        // The instructions row opens WebviewActivity with the rules URL from HttpConstants.
        assertEquals(HttpConstants.URL_EVENT_RULES, rules.getStringExtra("url"));
    }

    /** Opens the invest dialog of the project and returns it once the server has answered. */
    private Dialog investDialog(ProjectDetailActivity detail) throws Exception {
        detail.findViewById(R.id.bt_invest).performClick();
        // The invest dialog opens only after a server reply, so the test waits for a dialog
        // holding the amount view.
        assertTrue(AppRun.until(() -> dialogWith(R.id.tv_amount) != null, 5000));
        return dialogWith(R.id.tv_amount);
    }

    private static int amount(Dialog dialog) {
        return Integer.parseInt(((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void investMovesMoneyFromUserToProject() throws Exception {
        // This user is logged in so the invest dialog is shown instead of the log-in screen.
        login("13800000003", "qwer6789");
        int assets = Integer.parseInt(SharedPreferencesUitls.getString(context, "assets", "0"));
        final ProjectDetailActivity detail = openDetail("3002", "家庭环境监测站");
        // Commas are removed before parsing: "12,300" becomes 12300.
        final int raised = Integer.parseInt(text(detail, R.id.tv_money_chouji).replace(",", ""));

        Dialog dialog = investDialog(detail);
        // the amount starts at what the user owns, capped by the project's maximum, in steps of 100
        assertEquals(Math.min(assets, 3000) / 100 * 100, amount(dialog));
        // Steps down until the minus button disables itself, which happens at 100.
        while (dialog.findViewById(R.id.iv_minus).isEnabled()) {
            dialog.findViewById(R.id.iv_minus).performClick();
        }
        assertEquals(100, amount(dialog));
        dialog.findViewById(R.id.tv_ok).performClick();

        assertTrue(AppRun.until(() -> dialogWith(R.id.tv_surplus_assets) != null, 5000));
        Dialog done = dialogWith(R.id.tv_surplus_assets);
        // The result dialog and the stored assets both drop by the 100 invested.
        assertEquals(String.valueOf(assets - 100), ((TextView) done.findViewById(R.id.tv_surplus_assets)).getText().toString());
        assertEquals(String.valueOf(assets - 100), SharedPreferencesUitls.getString(context, "assets", ""));
        done.findViewById(R.id.tv_confirm_ok).performClick();
        // The raised sum on the detail screen updates once the dialog is confirmed, so it is
        // polled.
        assertTrue(AppRun.until(() -> text(detail, R.id.tv_money_chouji).replace(",", "").equals(String.valueOf(raised + 100)), 5000));
    }

    @Test
    public void amountBelowProjectMinimumIsRefused() throws Exception {
        login("13800000003", "qwer6789"); // owns 1200, the project takes 2000 at least
        String assets = SharedPreferencesUitls.getString(context, "assets", "0");
        final ProjectDetailActivity detail = openDetail("3007", "儿童手表");
        String raised = text(detail, R.id.tv_money_chouji);

        // the amount can only be what the user owns, and that is below the minimum
        Dialog dialog = investDialog(detail);
        // The amount is the owned 1200 rounded down to hundreds, and with both buttons disabled it
        // cannot be changed.
        assertEquals(Integer.parseInt(assets) / 100 * 100, amount(dialog));
        assertFalse(dialog.findViewById(R.id.iv_minus).isEnabled());
        assertFalse(dialog.findViewById(R.id.iv_plus).isEnabled());
        dialog.findViewById(R.id.tv_ok).performClick();
        // The refusal comes back as a toast and no result dialog opens.
        assertTrue(AppRun.until(() -> "投资金额超出范围".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, dialogWith(R.id.tv_surplus_assets));
        assertEquals(assets, SharedPreferencesUitls.getString(context, "assets", ""));
        // Reopening the detail loads the raised sum afresh, showing the server did not count the
        // refused investment.
        assertEquals(raised, text(openDetail("3007", "儿童手表"), R.id.tv_money_chouji));
    }

    private static List<String> comments(ProjectDetailActivity detail) {
        // Reads each comment's text from rebuilt adapter rows, as titles does for projects.
        return AppRun.rowTexts(detail.inspaceCommentAdapter, detail.mCommentListView, R.id.umeng_comm_msg_comment_content);
    }

    private static InspaceCommentViewHolder row(ProjectDetailActivity detail, int position) {
        View row = detail.inspaceCommentAdapter.getView(position, null, detail.mCommentListView);
        // The row's holder is kept as the view's tag, which gives the test the row's buttons.
        return (InspaceCommentViewHolder) row.getTag();
    }

    private static void send(final ProjectDetailActivity detail, String text) throws Exception {
        // Counts the comments first, so the wait below ends only when the sent one has been added.
        final int before = detail.inspaceCommentAdapter.getCount();
        detail.mInputView.setText(text);
        detail.mSendBtn.performClick();
        assertTrue(AppRun.until(() -> detail.inspaceCommentAdapter.getCount() == before + 1, 5000));
    }

    @Test
    public void commentsListPostReplyCopyDelete() throws Exception {
        login("13800000001", "abc12345");
        final ProjectDetailActivity detail = openDetail("3001", "智能水杯");
        // Scrolling to the end loads the comments, whose reply is awaited below.
        AppRun.scrollToEnd(detail.mRefreshLayout);
        assertTrue(AppRun.until(() -> comments(detail).contains("回复王强：外壳是硅胶的，可以防摔。"), 5000));
        assertTrue(comments(detail).contains("这个水杯能防摔吗？"));

        send(detail, "期待量产");
        // A newly sent comment is placed at the top of the list.
        assertEquals("期待量产", comments(detail).get(0));

        // reply to 王强's question
        int question = comments(detail).indexOf("这个水杯能防摔吗？");
        row(detail, question).mCommentView.performClick();
        // Tapping a comment's text turns the next send into a reply; the hint uses ":" while the
        // stored reply shows "：".
        assertEquals("回复王强:", detail.mInputView.getHint().toString());
        send(detail, "已经做过跌落测试");
        assertEquals("回复王强：已经做过跌落测试", comments(detail).get(0));

        // copy
        row(detail, 0).moreBtn.performClick();
        // In this dialog the view with id umeng_comm_reply_comment_tv copies the comment to the
        // clipboard.
        Dialog actions = dialogWith(R.id.umeng_comm_reply_comment_tv);
        actions.findViewById(R.id.umeng_comm_reply_comment_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("已经做过跌落测试", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // delete one's own comment after confirming
        row(detail, comments(detail).indexOf("期待量产")).moreBtn.performClick();
        actions = dialogWith(R.id.umeng_comm_report_comment_tv);
        assertTrue(actions.findViewById(R.id.umeng_comm_report_comment_tv).isShown());
        // For the user's own comment the view with id umeng_comm_report_comment_tv is shown and
        // deletes the comment once the alert's positive button is clicked.
        actions.findViewById(R.id.umeng_comm_report_comment_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> !comments(detail).contains("期待量产"), 5000));

        // a reply keeps its '+' and '&'
        row(detail, comments(detail).indexOf("这个水杯能防摔吗？")).mCommentView.performClick();
        send(detail, "防水+防摔&耐热");
        // The reply comes back with the full-width forms "＋" and "＆" in place of "+" and "&".
        assertEquals("回复王强：防水＋防摔＆耐热", comments(detail).get(0));

        // the comment is gone on the server too
        final ProjectDetailActivity again = openDetail("3001", "智能水杯");
        AppRun.scrollToEnd(again.mRefreshLayout);
        assertTrue(AppRun.until(() -> comments(again).contains("回复王强：已经做过跌落测试"), 5000));
        assertFalse(comments(again).contains("期待量产"));
    }

    @Test
    public void anotherUsersCommentCannotBeDeleted() throws Exception {
        login("13800000001", "abc12345");
        final ProjectDetailActivity detail = openDetail("3001", "智能水杯");
        AppRun.scrollToEnd(detail.mRefreshLayout);
        assertTrue(AppRun.until(() -> comments(detail).contains("这个水杯能防摔吗？"), 5000));
        int others = comments(detail).indexOf("这个水杯能防摔吗？");

        // the actions offer only copy for 王强's comment
        row(detail, others).moreBtn.performClick();
        Dialog actions = dialogWith(R.id.umeng_comm_report_comment_tv);
        // For another user's comment the delete view is hidden and only copy is offered.
        assertFalse(actions.findViewById(R.id.umeng_comm_report_comment_tv).isShown());
        assertTrue(actions.findViewById(R.id.umeng_comm_reply_comment_tv).isShown());
        actions.dismiss();

        // and the server refuses a delete of it
        MyComments.CommentsListBean comment = detail.inspaceCommentAdapter.getItem(others);
        // Calls deleteComment directly, reaching the server with a request the interface does not
        // offer.
        detail.deleteComment(comment);
        assertTrue(AppRun.until(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(comments(detail).contains("这个水杯能防摔吗？"));
    }

    @Test
    public void shareLinkNamesTheProjectAndOpensIt() throws Exception {
        ProjectDetailActivity detail = openDetail("3002", "家庭环境监测站");
        detail.findViewById(R.id.iv_right).performClick();
        // The share dialog is found by its WeChat friends row, and AppRun.sharedLink reads the
        // link it would share.
        Uri link = AppRun.sharedLink(dialogWith(R.id.ll_share_weixin_frends));
        assertTrue(link.toString().startsWith(HttpConstants.URL_NATIVE_SHARE));
        assertEquals("crowdfundDetail", link.getQueryParameter("page"));
        assertEquals("3002", link.getQueryParameter("itemName"));
        assertEquals("家庭环境监测站", link.getQueryParameter("itemLabel"));

        // the link opens the same project
        final Activity linked = AppRun.open(new Intent(Intent.ACTION_VIEW, link).setClass(context, ProjectDetailActivity.class));
        assertTrue(AppRun.until(() -> ((TextView) linked.findViewById(R.id.tv_end_time)).length() > 0, 8000));
        assertEquals("家庭环境监测站", text(linked, R.id.tv_innovate_name));
    }

    @Test
    public void myInvestedProjectsFromMine() throws Exception {
        login("13800000001", "abc12345");
        MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        main.goToTab(3);
        AppRun.until(() -> false, 300);
        // The Mine tab's invested-projects row opens MyInvestedProjectActivity.
        main.findViewById(R.id.rl_my_invest_project).performClick();
        Intent next = AppRun.nextStarted(1000);
        assertEquals(MyInvestedProjectActivity.class.getName(), next.getComponent().getClassName());
        Activity mine = AppRun.open(next);
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.ptlv_search_list)).getRefreshableView();
        assertTrue(AppRun.until(() -> titles(list).contains("家庭环境监测站"), 5000));
        assertTrue(titles(list).contains("智能水杯"));
        assertFalse(titles(list).contains("社区互助小程序"));

        int row = titles(list).indexOf("智能水杯");
        // Opening a row passes the project's number on as itemName.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = AppRun.nextStarted(1000);
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("itemName"));
    }
}
