/*
 * Robolectric tests of FilterActivity. It is opened from the feed's filter button or started
 * directly with a "source" extra naming the preference key it edits. Each test taps language and
 * category chips, presses Save, then checks the JSON stored under that key, the flags saved beside
 * it and the activity started next. pairs reads the stored JSON back as sorted "LANGUAGE category"
 * strings, so a choice of languages and categories can be compared as a set.
 */
package com.solvino.totogo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvino.totogo.ui.FilterActivity;
import com.solvino.totogo.ui.MainActivity;
import com.solvino.totogo.ui.NotificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterScreenTest extends TestSupport {

    private SharedPreferences prefs() {
        return app.getSharedPreferences("deepThought", 0);
    }

    /** Launches the app into the feed and taps its filter button. */
    private FilterActivity openFromFeed() throws Exception {
        // "first" is set so the launch goes past the intro; the splash screen's next activity is
        // the MainActivity whose filter button is tapped.
        prefs().edit().putBoolean("first", true).commit();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = startNext();
        main.findViewById(R.id.action_filter).performClick();
        FilterActivity filter = startNext();
        assertEquals("SelectedFeed", filter.getIntent().getStringExtra("source"));
        return filter;
    }

    /** Taps the chip with this label in one of the screen's lists, scrolling it into view. */
    private static void tap(FilterActivity filter, int list, String label) {
        RecyclerView recycler = filter.findViewById(list);
        for (int position = 0; position < recycler.getAdapter().getItemCount(); position++) {
            recycler.scrollToPosition(position);
            // The list is measured and laid out by hand within 2000 px after each scroll, so rows
            // at that position exist as children.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
            for (int i = 0; i < recycler.getChildCount(); i++) {
                // The first child of each row is its chip's TextView; contentEquals compares it
                // with the label as a CharSequence.
                TextView chip = (TextView) ((android.view.ViewGroup) recycler.getChildAt(i)).getChildAt(0);
                if (label.contentEquals(chip.getText())) {
                    chip.performClick();
                    return;
                }
            }
        }
        // Reached only when no position yields a chip with this label.
        throw new AssertionError("no chip " + label);
    }

    private static void save(FilterActivity filter) {
        filter.findViewById(R.id.button_Save).performClick();
        // Running the main looper lets the work queued by Save, such as toasts and started
        // activities, complete before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The stored language/category pairs under a source key. */
    private Set<String> pairs(String key) throws Exception {
        // A missing key reads as "[]" and so gives an empty set.
        JSONArray stored = new JSONArray(prefs().getString(key, "[]"));
        Set<String> pairs = new TreeSet<>();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject pair = stored.getJSONObject(i);
            // Every stored entry must be checked; unchecked entries are never kept.
            assertTrue(pair.getBoolean("checked"));
            pairs.add(pair.getString("language") + " " + pair.getString("category"));
        }
        return pairs;
    }

    @Test
    public void savingFromTheFeedStoresThePairsAndReopensTheFeed() throws Exception {
        FilterActivity filter = openFromFeed();
        tap(filter, R.id.recyclerView_Languages, "Portuguese");
        tap(filter, R.id.recyclerView_Categories, "Joy");
        tap(filter, R.id.recyclerView_Categories, "Wisdom");
        save(filter);

        // Two languages times two categories give four stored pairs, one for each combination.
        assertEquals(Set.of("ENUS joy", "ENUS wisdom", "PTBR joy", "PTBR wisdom"), pairs("SelectedFeed"));
        assertTrue(prefs().getBoolean("FEEDFILTERED", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SelectedFeed", next.getStringExtra("source"));
        assertTrue(next.getBooleanExtra("runfromserver", false));
        assertTrue(filter.isFinishing());

        // Reopened, it shows that choice; "all" clears the other categories, and "all" alone in the
        // device language counts as unfiltered.
        filter = start(new Intent(app, FilterActivity.class).putExtra("source", "SelectedFeed"));
        // Tapping Portuguese again deselects it, leaving English only.
        tap(filter, R.id.recyclerView_Languages, "Portuguese");
        tap(filter, R.id.recyclerView_Categories, "All");
        save(filter);
        assertEquals(Set.of("ENUS all"), pairs("SelectedFeed"));
        assertFalse(prefs().getBoolean("FEEDFILTERED", true));
    }

    @Test
    public void savingWithoutALanguageShowsTheToastAndStays() throws Exception {
        String before = "[{\"language\":\"ENUS\",\"category\":\"joy\",\"checked\":true}]";
        prefs().edit().putString("SelectedFeed", before).commit();
        FilterActivity filter = openFromFeed();
        // English was the only selected language, so this tap leaves none selected.
        tap(filter, R.id.recyclerView_Languages, "English");
        save(filter);
        assertEquals(filter.getString(R.string.activity_filter_selectone), ShadowToast.getTextOfLatestToast());
        // The stored string must be unchanged character for character, with no activity started
        // and the screen still open.
        assertEquals(before, prefs().getString("SelectedFeed", null));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(filter.isFinishing());
    }

    @Test
    public void theNotificationFilterStoresModeTwoAndReturnsToTheSettings() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Cleared so that the next started activity read below comes from Save, not from the
        // launch.
        shadowOf(app).clearNextStartedActivities();
        FilterActivity filter = start(new Intent(app, FilterActivity.class).putExtra("source", "SelectedNotification"));
        tap(filter, R.id.recyclerView_Categories, "Joy");
        save(filter);

        // Saving the notification filter stores mode "2" and goes back to NotificationActivity
        // with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals("2", prefs().getString("SelectedNotificationMode", ""));
        assertEquals(Set.of("ENUS joy"), pairs("SelectedNotification"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
