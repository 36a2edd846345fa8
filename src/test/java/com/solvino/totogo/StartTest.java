/*
 * Checks that the first-launch flag in the "deepThought" preferences decides what MainActivity
 * shows. The app is started through its launcher intent, whose activity is expected to start
 * MainActivity in turn; the first launch shows the intro fragment, and once "first" is true the
 * feed fragment is shown instead.
 */
package com.solvino.totogo;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.solvino.totogo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    /**
     * The launcher intent names the splash activity; startNext() then starts whatever that
     * activity asked for, which must be MainActivity.
     */
    private MainActivity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        MainActivity main = startNext();
        assertNotNull("the splash screen starts MainActivity", main);
        return main;
    }

    /**
     * Requires the fragment to be visible, not merely added, and treats a missing tag as not
     * shown.
     */
    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void firstLaunchShowsTheIntroAndLaterLaunchesTheFeed() throws Exception {
        MainActivity main = launch();
        assertTrue(shown(main, "introfrag"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("feedfrag"));

        // Mode 0 is MODE_PRIVATE; commit() writes synchronously, so the next launch is certain to
        // read "first" = true.
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("first", true).commit();
        main = launch();
        assertTrue(shown(main, "feedfrag"));
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("introfrag"));
    }
}
