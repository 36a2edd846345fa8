package com.solvino.totogo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: plays the host's part (WorkManager's initializer provider, a local socket as the
 * connection probe's target, starting the activities the app asks for) and gives each test a fresh Firestore,
 * sign-in and analytics stand-in.
 */
public abstract class TestSupport {
    protected Application app;
    protected ServerSocket probe;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FirebaseFirestore.resetForTests();
        FirebaseAuth.getInstance().signOut();
        FirebaseAnalytics.loggedEvents.clear();
        probe = new ServerSocket(0);
        probeAt(probe.getLocalPort());
        // WorkManager keeps its instance in statics, which outlive one test's application.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(WorkManagerInitializer.class, app.getPackageName() + ".workmanager-init");
    }

    @After
    public void tearDownHost() throws Exception {
        probe.close();
    }

    /** Points the connection probe at a port of this machine (a closed one makes it fail). */
    protected static void probeAt(int port) {
        System.setProperty("totogo.probe.host", "127.0.0.1");
        System.setProperty("totogo.probe.port", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds, giving background threads time (fails after 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted work and background threads run for a while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the activity an intent names, as Android would, and lets it settle. */
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        @SuppressWarnings("unchecked")
        T activity = (T) controller.get();
        return activity;
    }

    /** The next activity the app asked to start, started; null if there is none. */
    protected <T extends Activity> T startNext() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : start(next);
    }
}
