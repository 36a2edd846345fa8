/*
 * Drives MainActivity's global ranking screen under Robolectric against seeded Firestore quotes
 * and compares what its rows show. signIn writes the "deepThought" preferences that MainActivity
 * reads at start. openGlobal builds the activity and taps the global drawer item. list, row and
 * shown turn one tab's RecyclerView into strings shaped like the expected rows that row(id, ...)
 * builds from the seeded documents. signIn must run before openGlobal and before favorited, since
 * it sets uid; openGlobal sets controller, which the star test later pauses and stops. The last
 * test binds QuoteAdapter by hand with one reused holder and no activity.
 */
package com.solvino.totogo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityGlobal;
import com.solvino.totogo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.QuoteAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalScreenTest extends TestSupport {
    /**
     * Anonymous user's id; written as the "id" preference and used by favorited as the document
     * key under Quotes_historyfavorites.
     */
    private String uid;
    /**
     * Kept so a test can move the opened activity through later lifecycle steps, as the star test
     * does with pause and stop.
     */
    private ActivityController<MainActivity> controller;

    /** Sets what MainActivity's sign-in sets ("id", "loggedin"), past the intro, the global list on "joy" of both languages. */
    private void signIn(boolean loggedIn) {
        FirebaseAuth.getInstance().signInAnonymously();
        // Read right after the sign-in call with no wait, so the anonymous sign-in must already
        // have taken effect here.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Both languages of "joy" are checked, which is why the expected global rows mix en and pt
        // ids.
        String joy = new Gson().toJson(Arrays.asList(
                new FilterCategoryEntity("joy", "ENUS", true), new FilterCategoryEntity("joy", "PTBR", true)));
        // commit writes synchronously, so the values are stored before the activity is built and
        // reads them.
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("first", true).putBoolean("loggedin", loggedIn)
                .putString("id", uid).putString("SelectedFeed", joy).putString("SelectedGlobal", joy).commit();
    }

    /** Opens the global screen from the drawer of a MainActivity started past the intro. */
    private MainActivity openGlobal() {
        // setup() takes the activity through create, start and resume, so the drawer exists before
        // its item is selected.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        settle();
        MainActivity main = controller.get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Selects the global item as a drawer tap would, with no flags.
        nav.getMenu().performIdentifierAction(R.id.nav_feedGlobal, 0);
        settle();
        return main;
    }

    private static RecyclerView list(MainActivity main, int tab) {
        // The global screen holds one child page per tab, told apart by its "tabs" argument; if no
        // attached page matches, the AssertionError below is thrown.
        Fragment global = main.getSupportFragmentManager().findFragmentByTag("globalfrag");
        for (Fragment page : global.getChildFragmentManager().getFragments()) {
            if (page.requireArguments().getInt("tabs") == tab) {
                return page.requireView().findViewById(R.id.recyclerGlobalList);
            }
        }
        throw new AssertionError("no page " + tab);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper for 50 ms lets the holder at that position be
        // laid out; findViewHolderForAdapterPosition returns null for a position that is not laid
        // out, which would fail on itemView.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a row shows: its message, or quote, favourites count and shares count. */
    private static String shown(View row) {
        // A row shows either a message in text_error or a quote; isShown is true only if the view
        // and every ancestor are visible.
        TextView message = row.findViewById(R.id.text_error);
        if (message.isShown()) {
            return message.getText().toString();
        }
        // Same "quote | favourites | shares" form that row(id, favorited, shared) builds, so whole
        // lists can be compared at once.
        return ((TextView) row.findViewById(R.id.text_Quote_Global)).getText() + " | "
                + ((TextView) row.findViewById(R.id.text_Global_Fav)).getText() + " | "
                + ((TextView) row.findViewById(R.id.text_Global_Shared)).getText();
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Visits every adapter position in order, scrolling to each, so the result follows adapter
        // order rather than what happens to be on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(shown(row(list, i)));
        }
        return rows;
    }

    private static DocumentReference quote(String id) {
        // Ids starting with "en" live in Quotes_ENUS and all others in Quotes_PTBR; "pt19"
        // resolves to Quotes_PTBR/pt19.
        return FirebaseFirestore.getInstance().collection(id.startsWith("en") ? "Quotes_ENUS" : "Quotes_PTBR").document(id);
    }

    /** The expected row of a seeded quote with the counts as shown. */
    private static String row(String id, String favorited, String shared) {
        // Only the quote text comes from the document; the counts are passed in display form, such
        // as "2K", not as stored numbers.
        return quote(id).get().getResult().get("quote") + " | " + favorited + " | " + shared;
    }

    private boolean favorited(String id) {
        // A quote counts as favorited when Quotes_historyfavorites/{uid}/Favorited/{id} exists.
        return FirebaseFirestore.getInstance().collection("Quotes_historyfavorites").document(uid)
                .collection("Favorited").document(id).get().getResult().exists();
    }

    @Test
    public void tabsRankTheSelectedQuotesByFavouritesAndByShares() throws Exception {
        signIn(true);
        MainActivity main = openGlobal();
        // Both tab pages must have adapters before either list is read.
        waitFor(() -> list(main, 0).getAdapter() != null && list(main, 1).getAdapter() != null);
        // Tab 0 is ordered by favourites, highest first, across both languages; en18 is stored
        // with 2750 (the star test raises it to 2751) and shows as "2K".
        assertEquals(Arrays.asList(
                row("en18", "2K", "1219"), row("pt19", "2K", "1506"), row("en03", "1675", "314"),
                row("pt07", "1675", "1982"), row("pt18", "1540", "2K"), row("en21", "1040", "270"),
                row("en09", "420", "18"), row("pt09", "310", "1046"), row("en19", "270", "1046"),
                row("pt22", "95", "912"), row("en23", "64", "1384")), rows(list(main, 0)));

        ((TabLayout) main.findViewById(R.id.tabs_Global)).getTabAt(1).view.performClick();
        settle();
        // Tab 1 holds the same eleven quotes with the same two counts each, now ordered by shares,
        // highest first.
        assertEquals(Arrays.asList(
                row("pt18", "1540", "2K"), row("pt07", "1675", "1982"), row("pt19", "2K", "1506"),
                row("en23", "64", "1384"), row("en18", "2K", "1219"), row("en19", "270", "1046"),
                row("pt09", "310", "1046"), row("pt22", "95", "912"), row("en03", "1675", "314"),
                row("en21", "1040", "270"), row("en09", "420", "18")), rows(list(main, 1)));
    }

    @Test
    public void starsAreSentWhenTheScreenIsLeftUnlessCleared() throws Exception {
        signIn(true);
        MainActivity main = openGlobal();
        waitFor(() -> list(main, 0).getAdapter() != null);
        // Row 0 of the favourites tab is en18, per the order checked in the ranking test; its star
        // is tapped once.
        row(list(main, 0), 0).findViewById(R.id.global_star_parent).performClick();
        // Row 2 is en03; tapping its star twice clears the choice.
        View cleared = row(list(main, 0), 2).findViewById(R.id.global_star_parent);
        cleared.performClick();
        cleared.performClick();
        // Nothing is written while the screen is still open.
        assertFalse(favorited("en18"));

        NavigationView nav = main.findViewById(R.id.nav_view);
        // Leaving for the notification screen and stopping the activity sends the pending star:
        // en18's count goes from 2750 to 2751, while en03 stays at 1675.
        nav.getMenu().performIdentifierAction(R.id.nav_notification, 0);
        controller.pause().stop();
        settle();
        assertTrue(favorited("en18"));
        assertEquals(2751L, (long) quote("en18").get().getResult().getLong("favorited"));
        assertFalse(favorited("en03"));
        assertEquals(1675L, (long) quote("en03").get().getResult().getLong("favorited"));
    }

    @Test
    public void theListQueriesOnlySignedInWithAnAnsweringProbe() throws Exception {
        String noConnection = app.getString(R.string.fragment_global_interneterror);
        List<Runnable> probes = new ArrayList<>();
        // AsyncTasks are collected here instead of being run, so the screen opens while its
        // background work is still pending.
        ShadowPausedAsyncTask.overrideExecutor(probes::add);
        signIn(false);
        MainActivity main = openGlobal();
        // With "loggedin" false, the list holds only the no-connection row.
        assertEquals(Arrays.asList(noConnection), rows(list(main, 0)));
        // Restores the default executor, then runs the collected tasks by hand.
        ShadowPausedAsyncTask.overrideExecutor(null);
        probes.forEach(Runnable::run);
        settle();
        assertTrue("the background sign-in ran", app.getSharedPreferences("deepThought", 0).getBoolean("loggedin", false));
        // The sign-in finishing later does not refill a list already on show.
        assertEquals(Arrays.asList(noConnection), rows(list(main, 0)));

        // After the probe is closed, a fresh screen, now with "loggedin" true, gets its adapter
        // but still shows only the no-connection row.
        probe.close();
        main = openGlobal();
        RecyclerView refused = list(main, 0);
        waitFor(() -> refused.getAdapter() != null);
        assertEquals(Arrays.asList(noConnection), rows(refused));
        // Clears earlier starts so the next started activity is the one the refresh button starts.
        shadowOf(app).clearNextStartedActivities();
        row(refused, 0).findViewById(R.id.refreshButton_Global).performClick();
        // Refresh reopens MainActivity with source "SelectedGlobal" and FLAG_ACTIVITY_CLEAR_TOP.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("SelectedGlobal", home.getStringExtra("source"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aRowBoundAfterAPlaceholderShowsOnlyWhatItsOwnRowShows() {
        // A parent with a layout manager, for createViewHolder to inflate the row into.
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        ArrayList<QuotesEntityGlobal> quotes = new ArrayList<>();
        // Two entries built only from marker strings with zero counts; the asserts below show
        // position 0 binding as the refresh placeholder and position 1 as the filter-options
        // placeholder.
        for (String marker : new String[] {"42424242", "43434343"}) {
            quotes.add(new QuotesEntityGlobal(new QuotesEntity(marker, marker, marker, new ArrayList<>(), marker), 0L, 0L));
        }
        quotes.add(new QuotesEntityGlobal(new QuotesEntity("en09", "Ana", "A quote", new ArrayList<>(), "ENUS"), 420L, 18L));
        QuoteAdapter adapter = new QuoteAdapter(quotes, null, app);
        // One holder is rebound across positions, as recycling would do, so each bind must undo
        // what the previous bind set.
        app.favorites.list.GlobalQuoteViewHolder holder = adapter.createViewHolder(parent, 0);
        View row = holder.itemView;
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.filterOptions_Global).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.refreshButton_Global).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.refreshButton_Global).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.filterOptions_Global).getVisibility());
        // Binding the real quote after the placeholders must hide all three placeholder views and
        // show every quote view.
        adapter.bindViewHolder(holder, 2);
        for (int id : new int[] {R.id.text_error, R.id.refreshButton_Global, R.id.filterOptions_Global}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.cardView, R.id.text_position, R.id.text_Quote_Global, R.id.text_Author_Global,
                R.id.text_Global_Fav, R.id.text_Global_Shared, R.id.button_Star_Global, R.id.button_Share_Global}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
        // text_error is gone, so shown reads the quote fields; small counts such as 420 and 18
        // appear unchanged.
        assertEquals("A quote | 420 | 18", shown(row));
    }
}
