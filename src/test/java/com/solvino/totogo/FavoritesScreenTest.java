/*
 * Robolectric tests of the favourites screen that MainActivity opens from its drawer. The data
 * behind it is Firestore documents and shared preferences that the tests seed themselves. signIn
 * writes the preference keys the app reads on start, and favourite and share write through the
 * same repository calls the app makes. openFavourites then builds MainActivity and selects the
 * drawer's favourites item. page, list and rows find each tab's fragment and turn its RecyclerView
 * into the strings a user would read, so the assertions compare plain lists. signIn must run
 * before favourite, share or favorited, which use uid, and openFavourites must run before any
 * lookup, which uses main.
 */
package com.solvino.totogo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityShare;
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;
import com.solvino.totogo.ui.FilterActivity;
import com.solvino.totogo.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.adapter.QuotesAdapter;
import app.adapter.ShareAdapter;
import app.quotes.FavoriteRepository;
import app.quotes.ShareRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest extends TestSupport {
    /**
     * Null until signIn sets it; it is the key of the user's favourites document and is passed to
     * every repository call.
     */
    private String uid;
    /**
     * Both are set by openFavourites; tests keep the controller to pause, stop and resume the
     * activity by hand.
     */
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    /** Signs in as MainActivity's sign-in leaves it ("id", "loggedin"), past the intro, favourites filtered to ENUS. */
    private void signIn() {
        // getCurrentUser is read straight after the sign-in call without waiting on its task, so a
        // null user here fails with a NullPointerException.
        FirebaseAuth.getInstance().signInAnonymously();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A single checked "all" entry for ENUS; the same JSON goes to both the feed and the
        // favourites filter, so Portuguese ids such as "pt02" fall outside the favourites filter.
        String enus = new Gson().toJson(Arrays.asList(new FilterCategoryEntity("all", "ENUS", true)));
        // commit writes synchronously, so the MainActivity built afterwards reads these values;
        // apply could leave them pending.
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("first", true).putBoolean("loggedin", true)
                .putString("id", uid).putString("SelectedFeed", enus).putString("SelectedFavorite", enus).commit();
    }

    /**
     * The language comes from the id prefix: "en09" gives "ENUS" and anything else, such as
     * "pt02", gives "PTBR", which also picks the collection "Quotes_PTBR".
     */
    private static String lang(String id) {
        return id.startsWith("en") ? "ENUS" : "PTBR";
    }

    private static DocumentSnapshot quote(String id) {
        // getResult is read at once with no wait, so this needs the get task to be complete when
        // it returns; the Tasks API throws IllegalStateException on an unfinished task.
        return FirebaseFirestore.getInstance().collection("Quotes_" + lang(id)).document(id).get().getResult();
    }

    private static String text(String id) {
        return (String) quote(id).get("quote");
    }

    /** Adds a favourite as the feed's star does. */
    private void favourite(String id) {
        // The quote document is fetched once per field, and the fields go in the order the
        // repository takes them: user, context, id, author, text, categories, language.
        FavoriteRepository.createFavorite(uid, app, id, (String) quote(id).get("author"), text(id),
                (ArrayList<String>) quote(id).get("categories"), lang(id));
    }

    /** Records a share as the share screen does. */
    private void share(String id) {
        // Same arguments and order as favourite, sent through the recorder's shared INSTANCE.
        ShareRecorder.INSTANCE.recordShare(uid, app, id, (String) quote(id).get("author"), text(id),
                (ArrayList<String>) quote(id).get("categories"), lang(id));
    }

    private boolean favorited(String id) {
        // A favourite is stored at Quotes_historyfavorites/{uid}/Favorited/{id}; the document
        // existing is the server-side proof that the star took effect.
        return FirebaseFirestore.getInstance().collection("Quotes_historyfavorites").document(uid)
                .collection("Favorited").document(id).get().getResult().exists();
    }

    /** Opens the favourites screen from the drawer of a MainActivity started past the intro. */
    private void openFavourites() {
        // setup drives create, start and resume; because signIn stored "first", the activity
        // starts past the intro.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
        settle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction fires the drawer item as a selection would, without opening the
        // drawer; the second settle lets the fragment change complete.
        nav.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        settle();
    }

    private void tab(int index) {
        TabLayout tabs = main.findViewById(R.id.tabs_personal);
        // The click goes through the tab's own view so TabLayout's selection listener runs, as on
        // a real tap.
        tabs.getTabAt(index).view.performClick();
        settle();
    }

    private RecyclerView list(int tab) {
        return page(tab).findViewById(R.id.recyclerFavoriteList);
    }

    private View page(int tab) {
        // Each tab page is a child of the fragment tagged "personalfrag" and carries an int
        // argument "tabs": 0 is the favourites list and 1 the shared list in these tests.
        Fragment personal = main.getSupportFragmentManager().findFragmentByTag("personalfrag");
        for (Fragment page : personal.getChildFragmentManager().getFragments()) {
            if (page.requireArguments().getInt("tabs") == tab) {
                return page.requireView();
            }
        }
        // Reached when no child page has that index.
        throw new AssertionError("no page " + tab);
    }

    /** Swipes the tab's list down to refresh it. */
    private void refresh(int tab) throws Exception {
        // The refresh listener sits in a private library field, so it is read by reflection and
        // called directly, as a pull-down gesture would do; getDeclaredField throws
        // NoSuchFieldException if the field is not there.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page(tab).findViewById(R.id.personal_refresh))).onRefresh();
        settle();
    }

    /** The rows as the user reads them: the message of a placeholder row, else quote text and share count. */
    private static List<String> rows(RecyclerView list) {
        // Count text is appended only when non-empty: a quote "A" with count "2" becomes "A x2",
        // while favourites rows, which leave the count empty, yield just the text.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView message = row.findViewById(R.id.text_error);
            TextView quote = row.findViewById(R.id.text_Quote_Favorite);
            TextView count = row.findViewById(R.id.text_Favorite_Shared);
            // isShown checks the view and every ancestor, so a row counts as a message only when
            // its message is really on screen.
            assertFalse("a row shows a message or a quote, not both", message.isShown() && quote.isShown());
            rows.add(message.isShown() ? message.getText().toString()
                    : quote.getText() + (count.getText().length() > 0 ? " x" + count.getText() : ""));
        }
        return rows;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls first and the main looper runs 50 ms to bind the row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void favouritesTabListsTheFilteredFavouritesLive() throws Exception {
        signIn();
        // pt02 is Portuguese and falls outside the ENUS filter, so it shows up only as the
        // trailing fragment_personal_favfilter row.
        favourite("en09");
        favourite("pt02");
        openFavourites();
        String hidden = app.getString(R.string.fragment_personal_favfilter);
        assertEquals(Arrays.asList(text("en09"), hidden), rows(list(0)));

        // No refresh is triggered: the new favourite appears through the screen's live listener,
        // newest first, ahead of en09.
        favourite("en18");
        settle();
        assertEquals(Arrays.asList(text("en18"), text("en09"), hidden), rows(list(0)));

        // Row 1 is en09 now that en18 sits above it; unstarring removes only that favourite and
        // leaves pt02 stored.
        row(list(0), 1).findViewById(R.id.favorite_star_parent).performClick();
        settle();
        assertFalse(favorited("en09"));
        assertTrue(favorited("pt02"));
        assertEquals(Arrays.asList(text("en18"), hidden), rows(list(0)));

        // Cleared so that the next started activity read below is the one this click starts.
        shadowOf(app).clearNextStartedActivities();
        // Row 1 is now the hidden-favourites row, and its filter button opens FilterActivity for
        // the favourites filter.
        row(list(0), 1).findViewById(R.id.filteredButton_favorite).performClick();
        Intent filter = shadowOf(app).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("SelectedFavorite", filter.getStringExtra("source"));
    }

    @Test
    public void sharedTabListsSharesWithCountsAndSendsItsStarsOnPause() throws Exception {
        signIn();
        share("en01");
        share("en01");
        // en01 is shared twice, so its row reads " x2"; pt02 is filtered out and leaves the
        // trailing fragment_personal_sharedfilter row.
        share("en04");
        share("pt02");
        openFavourites();
        tab(1);
        String hidden = app.getString(R.string.fragment_personal_sharedfilter);
        List<String> shown = rows(list(1));
        assertEquals(3, shown.size());
        // containsAll leaves the order of the two visible rows unchecked; only the hidden row's
        // last place is fixed.
        assertTrue(shown.containsAll(Arrays.asList(text("en01") + " x2", text("en04") + " x1")));
        assertEquals(hidden, shown.get(2));

        // pt05 is Portuguese and stays hidden. Re-sharing en01 last moves it to the top with count
        // 3, ahead of en05 and en04, so the list runs from the most recent share.
        share("en05");
        share("pt05");
        settle();
        share("en01");
        settle();
        assertEquals(Arrays.asList(text("en01") + " x3", text("en05") + " x1",
                text("en04") + " x1", hidden), rows(list(1)));

        // Row 2 is en04. Starring it writes nothing until the tab is left, so the favourite exists
        // only after switching to tab 0.
        row(list(1), 2).findViewById(R.id.favorite_star_parent).performClick();
        assertFalse(favorited("en04"));
        tab(0);
        assertTrue(favorited("en04"));
        // The quote document's favorited counter is read after the tab change and compared with a
        // fixed value.
        assertEquals(48L, (long) quote("en04").getLong("favorited"));
    }

    @Test
    public void withNothingStoredTheNoFavouritesRowsButtonGoesHome() throws Exception {
        signIn();
        openFavourites();
        // With nothing stored, the favourites tab holds a single message row.
        assertEquals(Arrays.asList(app.getString(R.string.fragment_personal_nofavquotes)), rows(list(0)));

        shadowOf(app).clearNextStartedActivities();
        row(list(0), 0).findViewById(R.id.refreshButton_Favorite).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The row's button returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears what
        // is stacked above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aReturnToTheScreenListsWhatChangedWhileItWasCovered() throws Exception {
        signIn();
        favourite("en09");
        share("en01");
        openFavourites();
        // en18 and en04 are written while the activity is stopped, and both tabs list them on
        // return, newest first.
        controller.pause().stop();
        favourite("en18");
        share("en04");
        controller.start().resume();
        settle();
        assertEquals(Arrays.asList(text("en18"), text("en09")), rows(list(0)));
        assertEquals(Arrays.asList(text("en04") + " x1", text("en01") + " x1"), rows(list(1)));
    }

    @Test
    public void aRefreshedListStopsListeningWhenTheScreenStops() throws Exception {
        signIn();
        favourite("en09");
        share("en01");
        openFavourites();
        // Both tabs are refreshed before the stop, so each tab's refreshed list must also stop
        // listening when the screen stops.
        refresh(0);
        refresh(1);
        controller.pause().stop();
        RecyclerView.Adapter favourites = list(0).getAdapter();
        RecyclerView.Adapter shared = list(1).getAdapter();
        favourite("en18");
        share("en04");
        settle();
        // assertSame compares identity: writes made after the stop must not put a new adapter on
        // either list.
        assertSame(favourites, list(0).getAdapter());
        assertSame(shared, list(1).getAdapter());
    }

    @Test
    public void withNoFilterSavedTheTabsShowTheirHiddenRows() throws Exception {
        signIn();
        // Only the favourites filter key is removed, yet both tabs show their hidden rows, so with
        // no filter saved neither tab shows the stored quotes.
        app.getSharedPreferences("deepThought", 0).edit().remove("SelectedFavorite").commit();
        favourite("en09");
        share("en01");
        openFavourites();
        assertEquals(Arrays.asList(app.getString(R.string.fragment_personal_favfilter)), rows(list(0)));
        assertEquals(Arrays.asList(app.getString(R.string.fragment_personal_sharedfilter)), rows(list(1)));
    }

    @Test
    public void sharingAQuoteTheFilterHidesAgainKeepsTheSharedTab() throws Exception {
        signIn();
        share("en01");
        share("pt02");
        openFavourites();
        tab(1);
        // Re-sharing a Portuguese quote while the shared tab is open must leave the tab with en01
        // and the hidden row only.
        share("pt02");
        settle();
        assertEquals(Arrays.asList(text("en01") + " x1", app.getString(R.string.fragment_personal_sharedfilter)),
                rows(list(1)));
    }

    @Test
    public void aRowBoundAfterAPlaceholderShowsOnlyWhatItsOwnRowShows() throws Exception {
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // The adapters are built directly, outside any activity, with null as their second
        // argument.
        QuotesEntity quote = new QuotesEntity("en09", "Ana", "A quote", new ArrayList<>(Arrays.asList("all")), "ENUS");
        ArrayList<QuotesEntityTimeStamp> favourites = new ArrayList<>();
        ArrayList<QuotesEntityShareTimeStamp> shares = new ArrayList<>();
        for (QuotesEntity entity : Arrays.asList(marker("42424242"), marker("43434343"), quote)) {
            // Every row gets the same epoch timestamp, so the order is the list order: two marker
            // entities, then a real quote.
            favourites.add(new QuotesEntityTimeStamp(entity, new Timestamp(new Date(0))));
            shares.add(new QuotesEntityShareTimeStamp(new QuotesEntityShare(entity, 1L), new Timestamp(new Date(0))));
        }
        for (RecyclerView.Adapter adapter : Arrays.asList(
                new QuotesAdapter(favourites, null, app), new ShareAdapter(shares, null, app))) {
            // One holder is reused for all three bindings, so a binding must undo any visibility a
            // previous binding set.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            View row = holder.itemView;
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, 1);
            // After the second marker binding, the filter button shows while the refresh button
            // and the quote text are hidden.
            assertEquals(View.VISIBLE, row.findViewById(R.id.filteredButton_favorite).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.refreshButton_Favorite).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.text_Quote_Favorite).getVisibility());
            // Binding the real quote afterwards must hide every placeholder view and show every
            // quote view again.
            adapter.bindViewHolder(holder, 2);
            for (int id : new int[] {R.id.text_error, R.id.refreshButton_Favorite, R.id.filteredButton_favorite}) {
                assertEquals(View.GONE, row.findViewById(id).getVisibility());
            }
            for (int id : new int[] {R.id.cardView, R.id.text_Quote_Favorite, R.id.text_Author_Favorite,
                    R.id.button_Star_Favorite, R.id.button_Share_Favorite, R.id.quoteMark, R.id.divider, R.id.dividerVert}) {
                assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
            }
        }
    }

    /**
     * Builds an entity whose id, author, text and language are all the given string, with an empty
     * category list.
     */
    private static QuotesEntity marker(String marker) {
        return new QuotesEntity(marker, marker, marker, new ArrayList<>(), marker);
    }
}
