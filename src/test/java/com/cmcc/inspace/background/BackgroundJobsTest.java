/*
 * Drives two background paths of the app under Robolectric, with StubServer started before each
 * test. The first test hands a JSON push payload to GeTuiIntentService through the payload extra.
 * It then checks the notification's title, and that the notification's tap intent carries the link
 * and resolves to LoadingActivity. The second test logs in through LoginActivity's form and waits
 * for a start of BackGroundService. It then logs out from the dialog that SettingActivity's exit
 * row opens, and expects that same service to be stopped.
 */
package com.cmcc.inspace.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.EditText;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.R;
import com.cmcc.inspace.activity.LoadingActivity;
import com.cmcc.inspace.activity.LoginActivity;
import com.cmcc.inspace.activity.SettingActivity;
import com.igexin.sdk.GTIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A push message to a notification, and the background service with log-in and log-out. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BackgroundJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void pushPayloadPostsNotificationThatOpensTheLink() {
        String link = "https://portal.example/app/teams.html?page=crowdfundDetail&itemName=3001";
        String payload = "{\"notifyTitle\":\"新项目上线\",\"notifyDes\":\"快来看看\",\"notifyData\":\"" + link + "\"}";
        // startCommand(0, 1) runs GTIntentService.onStartCommand, which passes the payload bytes
        // to onReceiveMessageData and then stops the service.
        Robolectric.buildService(GeTuiIntentService.class,
                new Intent(context, GeTuiIntentService.class).putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes()))
                .create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so either a second post or none at all fails here.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新项目上线", notification.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is the one the notification's PendingIntent fires when it is tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(link, tap.getDataString());
        // The package manager resolves the intent either by its explicit component or by a
        // matching intent filter, so this covers both ways of reaching LoadingActivity.
        ResolveInfo opens = context.getPackageManager().resolveActivity(tap, 0);
        assertEquals(LoadingActivity.class.getName(), opens.activityInfo.name);
    }

    @Test
    public void serviceStartsAtLogInAndStopsAtLogOut() throws Exception {
        Activity login = AppRun.open(new Intent(context, LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_text_input_phoneno)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_text_input_password)).setText("abc12345");
        ((Button) login.findViewById(R.id.button_login)).performClick();
        // The service start need not have happened when performClick returns, so this polls
        // started() until a BackGroundService start appears or the 8000 limit passes.
        assertTrue(AppRun.until(() -> started() != null, 8000));

        Activity setting = AppRun.open(new Intent(context, SettingActivity.class));
        setting.findViewById(R.id.rl_exit).performClick();
        // Clicks login_middle in the dialog that the exit row just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_middle).performClick();
        // Only the next stopped service is read, so if another service stopped first, the
        // class-name check below fails.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(BackGroundService.class.getName(), stopped.getComponent().getClassName());
    }

    /**
     * Drains the recorded service starts in order and returns the first one aimed at
     * BackGroundService, or null if there is none yet. Starts of other services are consumed and
     * lost. Because each call removes what it reads, repeated polling only sees new starts.
     */
    private Intent started() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (BackGroundService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
