/*
 * Drives the Discover tab's events and policies pages through MainActivity under Robolectric, and
 * each test first makes sure StubServer is running. Helpers reach private fields by reflection:
 * the fragment's recordList holds the page objects, each page's lvDetailShow holds its
 * pull-to-refresh list, and the policies page holds the filter popup lists. A tap is checked by
 * the intent it starts, and the test then opens that intent itself with AppRun.open. List sizes
 * are read from adapters that report one extra entry for the footer, so the counts below add or
 * subtract one.
 */
package com.cmcc.inspace.activity;

import static com.cmcc.inspace.AppRun.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.R;
import com.cmcc.inspace.fragment.DiscoverFragment;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The Discover tab jobs, from MainActivity's Discover tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DiscoverJobsTest {
    /**
     * The Robolectric application, used to build intents that name the app's own screens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so the server is up before any screen sends its first request.
     */
    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    /** Opens MainActivity on the Discover tab at the given page (0 events, 1 policies). */
    private DiscoverFragment discover(int page) throws Exception {
        // The screen is opened through AppRun and switched to tab index 2, which this test treats
        // as the Discover tab.
        MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        main.goToTab(2);
        // The condition never holds, so this call only lets queued work run until its limit; the
        // fragment lookup below needs the tab switch to have finished.
        AppRun.until(() -> false, 300);
        // The fragment is found by its tag; if tab 2 did not add it, the lookup returns null and
        // the next line throws.
        DiscoverFragment fragment = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
        ((ViewPager) fragment.getView().findViewById(R.id.find_viewpager_detail)).setCurrentItem(page);
        // A second pause lets the pager change settle, so the chosen page has started loading
        // before the caller checks its list.
        AppRun.until(() -> false, 300);
        return fragment;
    }

    /**
     * Index 0 is the events page and 1 the policies page, matching the pager positions passed to
     * discover; an index past the list's end throws.
     */
    private static Object page(DiscoverFragment fragment, int index) {
        return ((List<?>) ReflectionHelpers.getField(fragment, "recordList")).get(index);
    }

    private static ListView list(Object page) {
        // The pull-to-refresh wrapper is unwrapped to its inner ListView, so adapter counts and
        // item clicks act on the real rows.
        return ((PullToRefreshListView) ReflectionHelpers.getField(page, "lvDetailShow")).getRefreshableView();
    }

    /**
     * The same unwrap for a search screen, whose list is found by view id instead of by
     * reflection.
     */
    private static ListView list(Activity search) {
        return ((PullToRefreshListView) search.findViewById(R.id.ptlv_search_list)).getRefreshableView();
    }

    /** Picks a filter's entry from its header's popup, checks its text, and waits for the rows. */
    private static void filter(DiscoverFragment fragment, int header, String popupList, int position, String text, final int rows) throws Exception {
        // Tapping the header opens the popup whose list is read next; popupList names a private
        // field of the policies page, so renaming that field breaks the lookup.
        fragment.getView().findViewById(header).performClick();
        ListView entries = ReflectionHelpers.getField(page(fragment, 1), popupList);
        // The entry view is built straight from the popup's adapter, so the label at this position
        // is confirmed before it is clicked.
        assertEquals(text, ((TextView) entries.getAdapter().getView(position, null, entries).findViewById(R.id.tv_text)).getText().toString());
        entries.performItemClick(null, position, position);
        final ListView list = list(page(fragment, 1));
        // With rows equal to 2 the adapter must report 3; the label doubles as the failure
        // message, so a failing step names its filter.
        assertTrue(text, AppRun.until(() -> list.getAdapter().getCount() == rows + 1, 8000)); // and the footer
    }

    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /** Searches and waits until the progress dialog closes with the reply. */
    private static void search(Activity screen, String word) throws Exception {
        ((EditText) screen.findViewById(R.id.search_et_input)).setText(word);
        // Tapping search must show the progress dialog at once; the next wait succeeds only when
        // that dialog has closed.
        screen.findViewById(R.id.ll_search).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 8000));
    }

    @Test
    public void eventsOpenDetailPicturesAndShare() throws Exception {
        DiscoverFragment fragment = discover(0);
        final ListView events = list(page(fragment, 0));
        // The wait fails unless the count reaches exactly four within the limit.
        assertTrue(AppRun.until(() -> events.getAdapter().getCount() == 3 + 1, 8000)); // three hot events and the footer
        assertTrue(AppRun.texts(events).contains("创业者沙龙：从零到一"));

        // This first tap is made while logged out; after login below, the same row opens the
        // detail instead.
        events.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(3000).getComponent().getClassName()); // logged out, the login screen opens instead
        login("13800000001", "abc12345");
        events.performItemClick(null, 0, 0);
        Intent detailIntent = AppRun.nextStarted(3000);
        assertEquals(EventDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The event's id travels as a string extra, so a number stored here would read back as
        // null.
        assertEquals("2001", detailIntent.getStringExtra("itemName"));

        // Robolectric only records started intents, so the test launches the detail itself; the
        // screen then loads its own data from the server.
        final Activity detail = AppRun.open(detailIntent);
        assertTrue(AppRun.until(() -> texts(detail).contains("创业者沙龙：从零到一"), 8000));
        assertTrue(texts(detail).contains("活动地点：北京市海淀区创业大街"));
        assertTrue(detail.findViewById(R.id.ll_open).isShown()); // a seven-line note offers to expand
        final RecyclerView pictures = detail.findViewById(R.id.rv_event_pic);
        // Two picture cells are expected; tapping the child at index 1 opens the pager on the
        // second picture, hence the 2/2 label.
        assertTrue(AppRun.until(() -> pictures.getChildCount() == 2, 3000));
        pictures.getChildAt(1).performClick();
        Intent pagerIntent = AppRun.nextStarted(3000);
        assertEquals(ImagePagerActivity.class.getName(), pagerIntent.getComponent().getClassName());
        final Activity pager = AppRun.open(pagerIntent);
        // the second picture is shown and loaded: its spinner is gone and no failure was toasted
        assertTrue(AppRun.until(() -> !pager.findViewById(R.id.loading).isShown() && pager.findViewById(R.id.image).isShown(), 8000));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(texts(pager).contains("2/2"));
        assertEquals(2, ((ViewGroup) pager.findViewById(R.id.ll_indicator)).getChildCount());

        // The right icon in the title bar opens the share dialog, found as the latest dialog
        // shown.
        detail.findViewById(R.id.iv_right).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享下载"));
    }

    @Test
    public void trainingSignUpOnceThenRefusedAndVideo() throws Exception {
        login("13800000001", "abc12345");
        // MainActivity routes this view link, with page trainDetail and itemName 2002, on to the
        // training detail screen; only the started class is checked here.
        Uri link = Uri.parse("https://portal.example/app/teams.html?page=trainDetail&itemName=2002&sortName=training");
        AppRun.open(new Intent(Intent.ACTION_VIEW, link).setClassName(context, MainActivity.class.getName()));
        Intent trainIntent = AppRun.nextStarted(3000);
        assertEquals(EventTrainDetailActivity.class.getName(), trainIntent.getComponent().getClassName());
        // a detail that fails to load leaves the video tap doing nothing
        Activity missing = AppRun.open(new Intent(trainIntent).putExtra("itemName", "9999"));
        AppRun.settled(8000);
        missing.findViewById(R.id.iv_video).performClick();
        // The shadow records no started activity, so the video tap did nothing.
        assertNull(shadowOf(missing).getNextStartedActivity());
        final Activity first = AppRun.open(trainIntent);
        // Both screens show the same training and share the server's sign-up state, so the order
        // of the two sign-ups below matters.
        final Activity second = AppRun.open(trainIntent); // the same event open twice
        assertTrue(AppRun.until(() -> texts(first).contains("产品经理训练营") && texts(second).contains("产品经理训练营"), 8000));
        assertTrue(texts(first).containsAll(Arrays.asList("培训地点：线上直播", "授课时间：每晚19:30-21:00", "招生人数：2人")));
        assertTrue(first.findViewById(R.id.ll_open).isShown()); // a six-line description offers to expand
        Button signUp = first.findViewById(R.id.bt_sign_up);
        assertEquals("立即报名", signUp.getText().toString());
        assertTrue(signUp.isEnabled());

        // The first tap opens a confirm dialog; its tv_ok sends the request, and the success
        // dialog's own tv_ok closes it.
        signUp.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("报名成功"), 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Only the screen that signed up updates its button, to the already-applied label, and
        // disables it.
        assertEquals("您已报名", signUp.getText().toString());
        assertFalse(signUp.isEnabled());

        // the second screen still offers the sign-up; the server refuses it
        second.findViewById(R.id.bt_sign_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(AppRun.until(() -> "已报名".equals(ShadowToast.getTextOfLatestToast()), 8000));

        // The video tap carries its page address in the url extra of the started web screen.
        second.findViewById(R.id.iv_video).performClick();
        Intent video = AppRun.nextStarted(3000);
        assertEquals(WebviewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://portal.example/app/video.html", video.getStringExtra("url"));

        // another user confirms and leaves before the reply: no success dialog on the gone screen
        login("13800000002", "pass4567");
        Activity left = AppRun.open(trainIntent);
        assertTrue(AppRun.until(() -> texts(left).contains("产品经理训练营"), 8000));
        left.findViewById(R.id.bt_sign_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The count is taken after the confirm, so it already includes the confirm dialog; an
        // equal count after settling means the finished screen opened no dialog of its own.
        int shown = ShadowDialog.getShownDialogs().size();
        left.finish();
        AppRun.settled(8000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eventSearchFindsOneThenNothing() throws Exception {
        login("13800000001", "abc12345");
        DiscoverFragment fragment = discover(0);
        // The right icon of the events page opens the event search screen.
        fragment.getView().findViewById(R.id.iv_right).performClick();
        Intent searchIntent = AppRun.nextStarted(3000);
        assertEquals(DiscoverEventSearchListActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity search = AppRun.open(searchIntent);

        search(search, "投融资");
        ListView rows = list(search);
        // One matching row once the footer is taken off.
        assertEquals(1, rows.getAdapter().getCount() - 1);
        assertTrue(texts(search).contains("投融资对接会"));
        rows.performItemClick(null, 0, 0);
        Intent detail = AppRun.nextStarted(3000);
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The found row opens the detail for event 2003, passed as a string extra.
        assertEquals("2003", detail.getStringExtra("itemName"));

        search(search, "没有这个活动");
        // The same ListView is read again, so the new reply must replace its rows, leaving only
        // the footer.
        assertEquals(0, rows.getAdapter().getCount() - 1);
        assertFalse(texts(search).contains("投融资对接会"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_search_result).getVisibility());
        // The record count line reports zero alongside the no-result view.
        assertEquals("已为您查到0条记录", AppRun.text(search, R.id.tv_record_count));
    }

    @Test
    public void policyFiltersNarrowTheListThenDetailAndShare() throws Exception {
        login("13800000001", "abc12345");
        DiscoverFragment fragment = discover(1);
        Object policies = page(fragment, 1);
        final ListView rows = list(policies);
        // Four policies plus the footer before any filter is picked.
        assertTrue(AppRun.until(() -> rows.getAdapter().getCount() == 4 + 1, 8000));

        // Picks add up: area leaves 2, the time range then 1, funding 0 with the empty view shown,
        // tax relief 1, students 0, and staff 1 again, so changing the order changes every
        // expected count.
        filter(fragment, R.id.tvarea, "areaListView", 1, "国家级", 2);
        filter(fragment, R.id.tvdatetime, "timeListView", 4, "一年内", 1); // sent as its index
        filter(fragment, R.id.tvpolicytype, "typeListView", 1, "资金扶持", 0);
        assertTrue(fragment.getView().findViewById(R.id.llnodata).isShown());
        filter(fragment, R.id.tvpolicytype, "typeListView", 2, "税收优惠", 1);
        filter(fragment, R.id.tvfacecrowd, "crowdListView", 1, "大学生", 0);
        filter(fragment, R.id.tvfacecrowd, "crowdListView", 4, "企业员工", 1);
        assertFalse(fragment.getView().findViewById(R.id.llnodata).isShown());
        // The header shows the last chosen label in place of its title.
        assertEquals("企业员工", ((TextView) fragment.getView().findViewById(R.id.tvfacecrowd)).getText().toString());

        rows.performItemClick(null, 0, 0);
        Intent detailIntent = AppRun.nextStarted(3000);
        assertEquals(DiscoverPolicyDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = AppRun.open(detailIntent);
        // The detail repeats the chosen policy's title and the three filter values it matched.
        assertTrue(texts(detail).containsAll(Arrays.asList("小微企业税收减免通知", "国家级", "税收优惠", "企业员工")));
        detail.findViewById(R.id.iv_right).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享下载"));

        // back on the tab, the rebuilt policy page lists every policy once
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(fragment.getActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(fragment.getActivity());
        AppRun.settled(8000);
        assertEquals(4 + 1, list(page(fragment, 1)).getAdapter().getCount());
    }

    @Test
    public void policySearchFindsOneThenNothing() throws Exception {
        login("13800000001", "abc12345");
        DiscoverFragment fragment = discover(1);
        // The same icon on the policies page opens the policy search screen instead of the event
        // search.
        fragment.getView().findViewById(R.id.iv_right).performClick();
        Intent searchIntent = AppRun.nextStarted(3000);
        assertEquals(DiscoverPolicySearchListActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity search = AppRun.open(searchIntent);

        search(search, "人才");
        ListView rows = list(search);
        assertEquals(1, rows.getAdapter().getCount() - 1);
        rows.performItemClick(null, 0, 0);
        Intent detail = AppRun.nextStarted(3000);
        assertEquals(DiscoverPolicyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The policy detail is keyed by the policy's name in the policyName extra, not by an id.
        assertEquals("高层次人才引进办法", detail.getStringExtra("policyName"));

        search(search, "没有这个政策");
        // Only the footer remains after a search with no match.
        assertEquals(0, rows.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_search_result).getVisibility());
        assertEquals("已为您查到0条记录", AppRun.text(search, R.id.tv_record_count));
    }
}
