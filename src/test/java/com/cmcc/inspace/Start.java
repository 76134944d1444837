package com.cmcc.inspace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cmcc.inspace.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher
 * activity under Robolectric, follows each activity that the app starts, prints each screen's
 * visible texts (and those of a dialog it shows) and saves the main screen to
 * target/main-screen.png. Not a test: its name is outside surefire's default patterns, so it runs
 * only when asked for with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        Deque<Intent> screens = new ArrayDeque<Intent>();
        Set<Dialog> printed = new HashSet<Dialog>();
        screens.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!screens.isEmpty()) {
            final Activity activity = AppRun.open(screens.poll());
            // a screen that moves on does so once the server has answered; the others settle
            AppRun.until(() -> activity.isFinishing(), activity instanceof MainActivity ? 0 : 8000);
            AppRun.until(() -> false, 3000);
            System.out.println("== " + activity.getClass().getName());
            for (String text : AppRun.texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && printed.add(dialog)) {
                    System.out.println("   -- dialog: " + String.join(" | ", AppRun.texts(dialog.getWindow().getDecorView())));
                }
            }
            if (activity instanceof MainActivity) {
                View screen = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                File file = new File("target", "main-screen.png");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                System.out.println("   screenshot: " + file.getAbsolutePath());
            }
            // Robolectric hands out the most recent start first
            Deque<Intent> started = new ArrayDeque<Intent>();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                started.push(next);
            }
            screens.addAll(started);
        }
    }
}
