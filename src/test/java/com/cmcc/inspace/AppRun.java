package com.cmcc.inspace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.inspace.http.request.BaseHttpRequest;
import com.cmcc.inspace.http.request.LoginHttpRequest;
import com.cmcc.inspace.http.requestbean.LoginBean;
import com.cmcc.inspace.util.GlobalParamsUtil;
import com.cmcc.inspace.util.OkHttpUtil;
import com.cmcc.inspace.util.UserInfoUtil;
import com.cmcc.inspace.widget.pullrefreshui.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;

/**
 * Helpers for the tests and the start command: run the main looper while the stand-in server
 * answers, send the app's requests and log in, open the activities the app starts, and read or
 * touch a screen.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Runs the main looper (and its clock) until the condition holds or ms of real time pass. */
    public static boolean until(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until no request of the app is in flight and its replies are handled. */
    public static void settled(long ms) throws Exception {
        until(() -> OkHttpUtil.OK_HTTP_CLIENT.dispatcher().runningCallsCount() == 0, ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app started, waiting up to ms for one; null if none. */
    public static Intent nextStarted(long ms) throws Exception {
        final Intent[] next = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }, ms);
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws a pattern on a 3x3 gesture lock whose points are numbered 1 to 9 row by row. */
    public static void drawPattern(View lock, String pattern) {
        float side = Math.min(lock.getWidth(), lock.getHeight());
        float left = (lock.getWidth() - side) / 2;
        float top = (lock.getHeight() - side) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= pattern.length(); i++) {
            int point = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time, action,
                    left + side / 3 * (point % 3 + 0.5f), top + side / 3 * (point / 3 + 0.5f), 0);
            lock.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A handler on the main looper that keeps the text of the last reply it gets in reply[0]. */
    public static Handler replyTo(final String[] reply) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (String) msg.obj;
            }
        };
    }

    /** The server's reply to one of the app's requests, made with the app's request class; null after 5 s. */
    public static String fetch(Function<Handler, BaseHttpRequest<?>> request) throws Exception {
        final String[] reply = new String[1];
        request.apply(replyTo(reply)).doRequest();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        }, 5000);
        return reply[0];
    }

    /** Logs in through the app's own request and stores the profile, as LoginActivity does. */
    public static void login(final String phone, final String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoUtil.saveUserInfoFromJson(fetch(new Function<Handler, BaseHttpRequest<?>>() {
            @Override
            public BaseHttpRequest<?> apply(Handler handler) {
                return new LoginHttpRequest(new LoginBean(phone, password), handler);
            }
        }), context);
        GlobalParamsUtil.setIslogin(context, true);
    }

    /** Whether the view shows all these texts. */
    public static boolean shows(View view, String... texts) {
        return texts(view).containsAll(Arrays.asList(texts));
    }

    public static boolean shows(Activity activity, String... texts) {
        return shows(activity.getWindow().getDecorView(), texts);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts that the view with this id shows in each row of the adapter. */
    public static List<String> rowTexts(Adapter adapter, ViewGroup parent, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, parent).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The first view of this type in the tree under the view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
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

    /** The page that a pager shows (or scrolls to: Robolectric draws no scroll frames), or null. */
    public static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The number of data rows of a list, without its header and footer rows. */
    public static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its end and lets it settle, as a user's fling does. */
    public static void scrollToEnd(PullToRefreshListView refresh) throws Exception {
        ListView list = refresh.getRefreshableView();
        for (int i = 0; i < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The link that a share dialog's WeChat-friends entry would send. */
    public static Uri sharedLink(Dialog share) throws Exception {
        View.OnClickListener toFriends = shadowOf((View) share.findViewById(R.id.ll_share_weixin_frends)).getOnClickListener();
        Field captured = toFriends.getClass().getDeclaredField("val$url");
        captured.setAccessible(true);
        return Uri.parse((String) captured.get(toFriends));
    }
}
