/*
 * Robolectric tests of the quote feed in MainActivity. Each test seeds the sign-in preferences
 * with a wisdom filter, then starts MainActivity with the extras the filter screen's Save sends.
 * It finds the fragment tagged "feedfrag" and waits until a resumed page exists. Tests then swipe
 * the pager, tap buttons on the page on screen, and check Firestore documents, the local
 * FavoritesStore and started intents. The helpers are static and need only the Application.
 */
package com.solvino.totogo;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;
import com.solvino.totogo.ui.MainActivity;
import com.solvino.totogo.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.QuotePageFragment;
import app.feed.QuoteFeedFragment;
import app.repository.QuoteRepository;
import app.repository.FavoritesStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends TestSupport {
    /**
     * Every quote the wisdom feed loads from the store must have one of these ids.
     */
    private static final List<String> STORE_WISDOM_ENUS =
            Arrays.asList("en01", "en02", "en05", "en06", "en07", "en08", "en11", "en17");

    /** Leaves what the app's sign-in leaves (past the intro) and selects ENUS wisdom for the feed. */
    static String signInAndSelectWisdom(Application app) {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A single checked "wisdom" entry for ENUS; only the feed filter is written.
        List<FilterCategoryEntity> selected = Arrays.asList(new FilterCategoryEntity("wisdom", "ENUS", true));
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("first", true).putBoolean("loggedin", true)
                .putString("id", uid).putString("SelectedFeed", new Gson().toJson(selected)).commit();
        // Returned so tests can build paths under the user's documents.
        return uid;
    }

    /** Opens the feed as the filter screen's Save does (reloaded from the server) and waits for its first page. */
    static QuoteFeedFragment openFeed(Application app) throws Exception {
        // "source" and "runfromserver" are the extras FilterActivity's Save puts on its
        // MainActivity intent.
        MainActivity main = start(new Intent(app, MainActivity.class)
                .putExtra("source", "SelectedFeed").putExtra("runfromserver", true));
        QuoteFeedFragment feed = (QuoteFeedFragment) main.getSupportFragmentManager().findFragmentByTag("feedfrag");
        // page returns null until a page is resumed, so this waits for the first page rather than
        // for the fragment alone.
        waitFor(() -> page(feed) != null);
        return feed;
    }

    /** The page on screen (the only resumed one). */
    static QuotePageFragment page(QuoteFeedFragment feed) {
        for (Fragment fragment : feed.getChildFragmentManager().getFragments()) {
            if (fragment instanceof QuotePageFragment && fragment.isResumed()) return (QuotePageFragment) fragment;
        }
        return null;
    }

    static void tap(QuotePageFragment page, int id) {
        page.getView().findViewById(id).performClick();
    }

    private static void swipeTo(QuoteFeedFragment feed, int position) {
        // Passing false jumps to the page without a scroll animation.
        feed.pager.setCurrentItem(position, false);
        settle();
    }

    private static DocumentReference doc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id);
    }

    private boolean inLocalFavorites(String id) {
        // Reads the list stored under "Favorites" and scans it by id.
        for (QuotesEntityTimeStamp favorite : new FavoritesStore(app).getQuotes("Favorites")) {
            if (id.equals(favorite.QuotesEntity.id)) return true;
        }
        return false;
    }

    @Test
    public void pagesShowTheSelectedStoreQuotesAndTheTriggerLoadsMore() throws Exception {
        signInAndSelectWisdom(app);
        QuoteFeedFragment feed = openFeed(app);
        int first = feed.pagerAdapter.getCount();
        // More than three quotes are needed so that swiping halfway lands on a page that still has
        // pages after it.
        assertTrue(first > 3);
        TextView shown = page(feed).getView().findViewById(R.id.text_Quote);
        assertEquals(feed.quotesEntities.get(0).quote, shown.getText().toString());

        // Swiping to the middle page must load more quotes, which shows as the pager count
        // growing.
        swipeTo(feed, first / 2);
        waitFor(() -> feed.pagerAdapter.getCount() > first);
        for (QuotesEntity quote : feed.quotesEntities) {
            assertEquals("ENUS", quote.language);
            // The quote id is the failure message; each loaded quote must be ENUS, in the store
            // list and tagged "all".
            assertTrue(quote.id, STORE_WISDOM_ENUS.contains(quote.id) && quote.categories.contains("all"));
        }
    }

    @Test
    public void emptyStoreFallsBackToTheCsvOrAnErrorPageWhoseRefreshRestartsMain() throws Exception {
        signInAndSelectWisdom(app);
        // "%02d" pads the number, giving en01 to en26; the delete tasks are not awaited.
        for (int i = 1; i <= 26; i++) doc("Quotes_ENUS", String.format("en%02d", i)).delete();

        QuoteFeedFragment feed = openFeed(app);
        // With the store empty, the first entity must be the page whose refresh button restarts
        // MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals("42424242", feed.quotesEntities.get(0).id);
        View refresh = page(feed).getView().findViewById(R.id.refreshButton);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // After the CSV is imported locally, the empty store falls back to it: only en05 and en08,
        // each with exactly the "wisdom" category.
        QuoteRepository.Companion.getInstance().importQuotes(app);
        feed = openFeed(app);
        List<String> ids = new ArrayList<>();
        for (QuotesEntity quote : feed.quotesEntities) {
            ids.add(quote.id);
            assertEquals(Arrays.asList("wisdom"), quote.categories);
        }
        // Sorted in natural order because the feed's order is not part of the check.
        ids.sort(null);
        assertEquals(Arrays.asList("en05", "en08"), ids);
    }

    @Test
    public void aStarKeptWhileSwipingOnIsAFavouriteUntilUnstarred() throws Exception {
        String uid = signInAndSelectWisdom(app);
        QuoteFeedFragment feed = openFeed(app);
        String id = page(feed).getArguments().getString("id");
        DocumentReference favorite = doc("Quotes_historyfavorites", uid).collection("Favorited").document(id);
        // The counter is read before the star so the increment can be checked as count + 1.
        long count = doc("Quotes_ENUS", id).get().getResult().getLong("favorited");

        QuotePageFragment starred = page(feed);
        tap(starred, R.id.button_Star);
        // The favourite is written when the page is left, so the assertions come after swiping to
        // page 1.
        swipeTo(feed, 1);
        assertTrue(favorite.get().getResult().exists());
        assertTrue(inLocalFavorites(id));
        assertEquals(count + 1, (long) doc("Quotes_ENUS", id).get().getResult().getLong("favorited"));

        // Going to page 3 and back makes page 0 anew, which assertNotSame confirms; it must still
        // start starred.
        swipeTo(feed, 3);
        swipeTo(feed, 0);
        assertNotSame(starred, page(feed));
        assertTrue("a page made anew starts starred", page(feed).getView().findViewById(R.id.button_Star).isSelected());
        tap(page(feed), R.id.button_Star);
        // Unstarring and leaving the page again removes both the Firestore document and the local
        // entry.
        swipeTo(feed, 1);
        assertFalse(favorite.get().getResult().exists());
        assertFalse(inLocalFavorites(id));
    }

    @Test
    public void aReportWritesItsTwoDocumentsOnce() throws Exception {
        String uid = signInAndSelectWisdom(app);
        QuotePageFragment page = page(openFeed(app));
        String id = page.getArguments().getString("id");
        for (int reason : new int[] {R.id.badContent, R.id.wrongAuthor}) {
            tap(page, R.id.button_Report);
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The popup's click listener is called directly with the chosen reason item.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(reason));
            settle();
            assertEquals(app.getString(R.string.report_msg_submitted), ShadowToast.getTextOfLatestToast());
        }
        DocumentSnapshot counter = doc("Quotes_ENUS_Report", id).get().getResult();
        // Two reports with different reasons still leave Times at 1 and keep the first reason,
        // "offensive", in both documents.
        assertEquals(1L, (long) counter.getLong("Times"));
        assertEquals("offensive", counter.get("reportType"));
        DocumentSnapshot report = doc("Users", uid).collection("Reports").document(id).get().getResult();
        assertEquals("offensive", report.get("reportType"));
    }

    @Test
    public void shareStartsTheShareScreenWithThePageQuote() throws Exception {
        signInAndSelectWisdom(app);
        QuoteFeedFragment feed = openFeed(app);
        tap(page(feed), R.id.button_Share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The quote arrives as JSON in "notificationQuote" and must equal the page's first quote.
        QuotesEntity sent = new Gson().fromJson(share.getStringExtra("notificationQuote"), QuotesEntity.class);
        assertEquals(feed.quotesEntities.get(0), sent);
    }

    @Test
    public void aNotificationOpensTheFeedOnItsQuoteBeforeAnyFeedIsSaved() throws Exception {
        signInAndSelectWisdom(app);
        // The saved feed filter is removed so the quote comes only from the notification extra, a
        // JSON list of one entity.
        app.getSharedPreferences("deepThought", 0).edit().remove("SelectedFeed").commit();
        QuotesEntity quote = new QuotesEntity("en05", "Ana", "A quote", new ArrayList<>(Arrays.asList("wisdom")), "ENUS");
        MainActivity main = start(new Intent(app, MainActivity.class)
                .putExtra("notificationQuote", new Gson().toJson(Arrays.asList(quote))));
        QuoteFeedFragment feed = (QuoteFeedFragment) main.getSupportFragmentManager().findFragmentByTag("feedfrag");
        waitFor(() -> page(feed) != null);
        TextView shown = page(feed).getView().findViewById(R.id.text_Quote);
        assertEquals("A quote", shown.getText().toString());
    }
}
