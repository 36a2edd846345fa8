/*
 * Drives the app from its launch intent through each activity it starts in turn, then dumps the
 * visible text and a rendered frame of the last one. Each activity is built and settled before the
 * next started intent is taken, so the loop ends once an activity starts nothing. The probe socket
 * stays open for the whole run, and its host and port go into system properties before any
 * activity is built.
 */
package com.solvino.totogo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the launcher activity under Robolectric as Android would, lets the app settle,
 * prints the texts on screen and writes target/start.png. It plays the host's part only: the WorkManager initializer
 * provider, starting each activity the app asks for, and a local socket for the connection probe.
 * Surefire runs it only when named: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free local port. Try-with-resources closes the socket when
        // the run ends.
        try (ServerSocket probe = new ServerSocket(0)) {
            System.setProperty("totogo.probe.host", "127.0.0.1");
            System.setProperty("totogo.probe.port", String.valueOf(probe.getLocalPort()));
            Application app = RuntimeEnvironment.getApplication();
            // The initializer provider is registered under the app's own authority before the
            // first activity is built.
            Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = null;
            while (intent != null) {
                // The class is loaded by name from the intent's component; asSubclass throws
                // ClassCastException if it is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                // Takes the next intent the app asked to start; null ends the loop and leaves
                // shown as the last activity.
                intent = shadowOf(app).getNextStartedActivity();
            }
            View root = shown.getWindow().getDecorView();
            System.out.println("== " + shown.getClass().getName());
            printTexts(root);
            // Measures and lays out at exactly 1080 by 1920 pixels, so the drawing fills a bitmap
            // of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to " + png.getAbsolutePath());
        }
    }

    private static void settle() throws InterruptedException {
        // Runs twenty rounds of idling the main looper and sleeping 50 ms, about one second in
        // all, so work posted from other threads can reach the looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            TimeUnit.MILLISECONDS.sleep(50);
        }
        // A final idle runs whatever arrived during the last sleep.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        // TextViews with empty text are left out of the dump.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
