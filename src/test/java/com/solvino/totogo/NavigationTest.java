/*
 * Walks MainActivity's drawer through feed, favourites, global, feed and favourites, then presses
 * back and expects the screens in reverse order. The activity must finish only on the back press
 * made from the first screen. assertScreen checks, after each step, that exactly one fragment is
 * visible by tag and exactly one drawer item is checked. It also checks the filter action's
 * selected state and the "source" extra of the FilterActivity intent that its click starts.
 */
package com.solvino.totogo;

import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.solvino.totogo.ui.FilterActivity;
import com.solvino.totogo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends TestSupport {

    /** Checks the one screen on show, the one checked drawer item, the filter button's state and the source it sends. */
    private void assertScreen(MainActivity main, String tag, int item, String source, boolean filtered) {
        settle();
        List<String> shown = new ArrayList<>();
        // Collects the tag of every visible fragment; a singleton list means earlier screens were
        // hidden or removed, not left on show.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) shown.add(fragment.getTag());
        }
        assertEquals(Collections.singletonList(tag), shown);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        List<Integer> checked = new ArrayList<>();
        // Only top-level menu items are scanned.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isChecked()) checked.add(menu.getItem(i).getItemId());
        }
        assertEquals(Collections.singletonList(item), checked);
        assertEquals(filtered, main.findViewById(R.id.action_filter).isSelected());
        // Each call clicks the filter once and consumes that start with getNextStartedActivity, so
        // later calls read their own intent.
        main.findViewById(R.id.action_filter).performClick();
        Intent filter = shadowOf(app).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(source, filter.getStringExtra("source"));
    }

    private static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void drawerWalkShowsOneScreenAtATimeAndBackRetracesIt() throws Exception {
        // Only "FEEDFILTERED" is seeded true, so the filter action is selected on the feed screen
        // alone.
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("first", true).putBoolean("FEEDFILTERED", true).commit();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = startNext();
        assertNotNull(main);
        assertScreen(main, "feedfrag", R.id.nav_feed, "SelectedFeed", true);
        select(main, R.id.nav_favorites);
        assertScreen(main, "personalfrag", R.id.nav_favorites, "SelectedFavorite", false);
        select(main, R.id.nav_feedGlobal);
        assertScreen(main, "globalfrag", R.id.nav_feedGlobal, "SelectedGlobal", false);
        select(main, R.id.nav_feed);
        assertScreen(main, "feedfrag", R.id.nav_feed, "SelectedFeed", true);
        select(main, R.id.nav_favorites);
        assertScreen(main, "personalfrag", R.id.nav_favorites, "SelectedFavorite", false);

        // Back retraces the five selections one by one, including the repeated feed and favourites
        // entries, rather than jumping to the first screen.
        main.onBackPressed();
        assertScreen(main, "feedfrag", R.id.nav_feed, "SelectedFeed", true);
        main.onBackPressed();
        assertScreen(main, "globalfrag", R.id.nav_feedGlobal, "SelectedGlobal", false);
        main.onBackPressed();
        assertScreen(main, "personalfrag", R.id.nav_favorites, "SelectedFavorite", false);
        main.onBackPressed();
        assertScreen(main, "feedfrag", R.id.nav_feed, "SelectedFeed", true);
        // On the first screen the activity is still open; one more back press finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
