package com.cmcc.inspace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.R;
import com.cmcc.inspace.gallery.AdGallery;
import com.cmcc.inspace.http.request.LoginHttpRequest;
import com.cmcc.inspace.http.requestbean.LoginBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.UserInfoUtil;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** The server-named and linked screens X1-X13, reached from home entries, banners or share links. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LinkedJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    /** Logs in through the app's own request and stores the profile, as LoginActivity does. */
    private void login(String phone, String password) throws Exception {
        final String[] reply = new String[1];
        new LoginHttpRequest(new LoginBean(phone, password), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (String) msg.obj;
            }
        }).doRequest();
        AppRun.until(() -> reply[0] != null, 5000);
        UserInfoUtil.saveUserInfoFromJson(reply[0], context);
        GlobalParamsUtil.setIslogin(context, true);
    }

    private static boolean shows(View view, String... texts) {
        return AppRun.texts(view).containsAll(Arrays.asList(texts));
    }

    private static boolean shows(Activity activity, String... texts) {
        return shows(activity.getWindow().getDecorView(), texts);
    }

    /** The home tab of a newly opened main screen, once the server's entries are shown. */
    private View home() throws Exception {
        final MainActivity main = (MainActivity) AppRun.open(new Intent(context, MainActivity.class));
        assertTrue(AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("首页") != null
                && shows(main.getSupportFragmentManager().findFragmentByTag("首页").getView(), "精选活动"), 8000));
        return main.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    /** Taps the home quick entry with this label and opens the screen that it starts. */
    private Activity entry(String label) throws Exception {
        AdapterView<?> grid = home().findViewById(R.id.lgv_fast_select);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), label)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return AppRun.open(AppRun.nextStarted(1000));
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Taps the home banner at this position and opens the screen that it starts. */
    private Activity banner(int position) throws Exception {
        final View home = home();
        assertTrue(AppRun.until(() -> find(home, AdGallery.class) != null, 5000));
        find(home, AdGallery.class).onItemClick(null, null, position, position);
        return AppRun.open(AppRun.nextStarted(1000));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the list row that shows this text, or -1. */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            row.measure(0, 0);
            if (texts(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of a view that need not be attached (unlike AppRun.texts). */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void x1NoticeReadThenDeleted() throws Exception {
        login("13800000003", "qwer6789");
        Activity notices = banner(0);
        assertEquals(MyNoticeActivity.class, notices.getClass());
        final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.ptlv_notice_list)).getRefreshableView();
        assertTrue(AppRun.until(() -> row(list, "团队审核通过") >= 0, 8000));
        int at = row(list, "团队审核通过");
        assertEquals(View.VISIBLE, list.getAdapter().getView(at, null, list).findViewById(R.id.tv_red_dot).getVisibility());

        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent next = AppRun.nextStarted(1000);
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = AppRun.open(next);
        assertTrue(shows(detail, "消息详情", "团队审核通过", "您的团队已通过入驻审核。"));
        AppRun.until(() -> false, 1000);

        // read on the server: a new list shows it without the red dot
        final ListView again = ((PullToRefreshListView) AppRun.open(new Intent(context, MyNoticeActivity.class))
                .findViewById(R.id.ptlv_notice_list)).getRefreshableView();
        assertTrue(AppRun.until(() -> row(again, "团队审核通过") >= 0, 8000));
        at = row(again, "团队审核通过");
        assertEquals(View.GONE, again.getAdapter().getView(at, null, again).findViewById(R.id.tv_red_dot).getVisibility());

        // a long press offers the delete, which removes it here and on the server
        again.getOnItemLongClickListener().onItemLongClick(again, null, at, at);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete).performClick();
        assertTrue(AppRun.until(() -> "消息删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(-1, row(again, "团队审核通过"));
        final ListView third = ((PullToRefreshListView) AppRun.open(new Intent(context, MyNoticeActivity.class))
                .findViewById(R.id.ptlv_notice_list)).getRefreshableView();
        AppRun.until(() -> false, 2000);
        assertEquals(-1, row(third, "团队审核通过"));
    }

    @Test
    public void x2WealthSummaryWithRankAndLinks() throws Exception {
        login("13800000002", "pass4567");
        final Activity wealth = banner(1);
        assertEquals(MyWealthActivity.class, wealth.getClass());
        assertEquals("800", text(wealth, R.id.tv_bill));
        assertTrue(AppRun.until(() -> text(wealth, R.id.tv_rich_list).matches("第\\d+位") && !"第0位".equals(text(wealth, R.id.tv_rich_list)), 8000));

        wealth.findViewById(R.id.ll_bill).performClick();
        assertEquals(MyWealthBillActivity.class.getName(), AppRun.nextStarted(500).getComponent().getClassName());
        wealth.findViewById(R.id.rl_rich_list).performClick();
        assertEquals(MyRichListActivity.class.getName(), AppRun.nextStarted(500).getComponent().getClassName());
        wealth.findViewById(R.id.tv_event_rules).performClick();
        Intent rules = AppRun.nextStarted(500);
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://portal.example/app/assets.html", rules.getStringExtra("url"));
        wealth.findViewById(R.id.bt_invite_friend).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
