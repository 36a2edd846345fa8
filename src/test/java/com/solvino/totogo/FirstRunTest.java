/*
 * Robolectric tests of the first run of the app. launch starts the launcher activity, takes the
 * MainActivity intent it started and builds that activity under a controller so the tests can
 * drive its lifecycle. Tests tap the intro list and its Next or Skip buttons and check the stored
 * preferences and the feed becoming visible. One test checks the setup done on first start: local
 * quote rows against CSV lines, the notification channel, and unique WorkManager work that must
 * not be enqueued twice.
 */
package com.solvino.totogo;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.favorites.list.IntroCategoryViewHolder;
import app.repository.QuoteDatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends TestSupport {
    /**
     * Replaced on each launch; the restart test drives it through pause, stop, restart and resume.
     */
    private ActivityController<MainActivity> controller;

    /** Launches the app from its launcher intent; the splash screen's MainActivity is kept under a controller. */
    private MainActivity launch() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The started intent is built by Robolectric rather than left unstarted, so the tests hold
        // the controller for the activity.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return controller.get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("deepThought", 0);
    }

    private static void assertFeedShownWithAppBar(MainActivity main) {
        settle();
        // The feed fragment must exist and be visible, the intro fragment must be hidden, and the
        // feed app bar must show.
        Fragment feed = main.getSupportFragmentManager().findFragmentByTag("feedfrag");
        assertTrue(feed != null && feed.isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("introfrag").isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.appbar_feed).getVisibility());
    }

    @Test
    public void nextStoresTheTickedCategoriesAsTheFeedFilter() throws Exception {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.recyclerIntroList);
        assertEquals(8, list.getAdapter().getItemCount());
        // Rows 0-2 are life, joy, motivation: a row tap flips the box, a box tap reports its own new state.
        ((IntroCategoryViewHolder) list.findViewHolderForAdapterPosition(0)).listLayout.performClick();
        ((IntroCategoryViewHolder) list.findViewHolderForAdapterPosition(1)).switchCheckBox.performClick();
        ((IntroCategoryViewHolder) list.findViewHolderForAdapterPosition(2)).listLayout.performClick();
        // Next stores the ticked rows as ENUS entries in row order; assertEquals on lists also
        // checks that order.
        main.findViewById(R.id.intro_next_parent).performClick();

        List<FilterCategoryEntity> expected = Arrays.asList(new FilterCategoryEntity("life", "ENUS", true),
                new FilterCategoryEntity("joy", "ENUS", true), new FilterCategoryEntity("motivation", "ENUS", true));
        List<FilterCategoryEntity> stored = new Gson().fromJson(prefs().getString("SelectedFeed", ""),
                new TypeToken<ArrayList<FilterCategoryEntity>>() {}.getType());
        assertEquals(expected, stored);
        // The notification filter gets the same JSON string as the feed.
        assertEquals(prefs().getString("SelectedFeed", ""), prefs().getString("SelectedNotification", ""));
        assertEquals("5", prefs().getString("SelectedNotificationMode", ""));
        assertTrue(prefs().getBoolean("FEEDFILTERED", false) && prefs().getBoolean("first", false));
        assertFeedShownWithAppBar(main);
    }

    @Test
    public void skipStoresMode4AndShowsTheFeed() throws Exception {
        MainActivity main = launch();
        // Read before Skip so the test can show Skip leaves the feed filter it found.
        String seeded = prefs().getString("SelectedFeed", "");
        main.findViewById(R.id.intro_skip_parent).performClick();
        assertEquals("4", prefs().getString("SelectedNotificationMode", ""));
        assertEquals(seeded, prefs().getString("SelectedFeed", ""));
        assertTrue(prefs().getBoolean("first", false));
        assertFeedShownWithAppBar(main);
    }

    @Test
    public void firstStartImportsOnceAndSchedulesOnce() throws Exception {
        launch();
        assertTrue(prefs().getBoolean("firstDB", false));
        int rows = quoteRows();
        int lines = 0;
        try (BufferedReader csv = new BufferedReader(new InputStreamReader(app.getAssets().open("totogo_QuotesCSV.csv")))) {
            while (csv.readLine() != null) lines++;
        }
        // The quotedb row count must equal the number of lines in the CSV asset.
        assertEquals(lines, rows);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), prefs().getString("id", ""));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("com.example.notifications"));
        WorkInfo cachePull = enqueued("cachePullWork");
        WorkInfo notification = enqueued("notificationWork1");
        long time = prefs().getLong("notification1Time", 0);
        assertTrue(time > 0);

        // Another activity comes over MainActivity and goes again: onStart runs again, without the first-run setup.
        controller.pause().stop();
        // restart runs onRestart before start and resume, as on a return to the activity.
        controller.restart().start().resume();
        settle();
        assertEquals(time, prefs().getLong("notification1Time", 0));
        // The same work ids show the unique work was kept, not replaced, when onStart ran again.
        assertEquals(notification.getId(), enqueued("notificationWork1").getId());
        assertEquals(cachePull.getId(), enqueued("cachePullWork").getId());

        // The intro left unfinished, the next launch is a first run again, but the quotes are not imported twice.
        launch();
        // The row count taken after the first launch must not grow on the second one.
        assertEquals(rows, quoteRows());
        assertEquals(cachePull.getId(), enqueued("cachePullWork").getId());
    }

    private int quoteRows() {
        // Counts quotedb rows through a new helper; try-with-resources closes the cursor.
        try (Cursor cursor = new QuoteDatabaseHelper(app).getReadableDatabase().rawQuery("select count(*) from quotedb", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private WorkInfo enqueued(String name) throws Exception {
        // get blocks until the future holds the work infos; exactly one enqueued entry is required
        // under each unique name.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        return infos.get(0);
    }
}
