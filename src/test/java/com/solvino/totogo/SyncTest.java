/*
 * Tests how the app moves from a signed-out guest to a signed-in user: sign-in on the filter
 * screen, which depends on the connection probe; upload of favourites kept locally; and the
 * CachePull worker's retry and success paths. Each test starts from the state set in the @Before
 * method, with a guest id, the intro done, and ENUS wisdom selected for both feed and favourites.
 * The test base resets Firestore, sign-in and WorkManager, and points the probe at a listening
 * local socket.
 */
package com.solvino.totogo;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;
import com.solvino.totogo.repository.CachePull;
import com.solvino.totogo.ui.FilterActivity;
import com.solvino.totogo.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.quotes.QuoteSearch;
import app.repository.FavoritesStore;

import static com.solvino.totogo.DataLayerTest.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends TestSupport {
    /**
     * A single category, wisdom in ENUS and selected, used both for the stored selections and as
     * the search filter.
     */
    private final ArrayList<FilterCategoryEntity> wisdom =
            new ArrayList<>(Arrays.asList(new FilterCategoryEntity("wisdom", "ENUS", true)));
    private SharedPreferences prefs;

    /** Signed out on a guest id, as an offline first run leaves it; past the intro, selections on ENUS wisdom. */
    @Before
    public void signedOut() {
        prefs = app.getSharedPreferences("deepThought", 0);
        String json = new Gson().toJson(wisdom);
        // The same JSON serves as both SelectedFeed and SelectedFavorite; "loggedin" is left
        // unset, so signedIn() starts out false.
        prefs.edit().putString("id", "guest42pi7").putBoolean("first", true).putString("SelectedFeed", json)
                .putString("SelectedFavorite", json).commit();
    }

    private boolean signedIn() {
        return prefs.getBoolean("loggedin", false);
    }

    @Test
    public void filterScreenSignsInOnlyWhenTheProbeAnswers() throws Exception {
        // Port 0 asks for any free port; closing the socket straight away leaves a port on which
        // nothing listens, so the probe fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        probeAt(closed.getLocalPort());
        ActivityController<FilterActivity> filter = Robolectric.buildActivity(FilterActivity.class).setup();
        settle();
        assertFalse(signedIn());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(doc("Users/guest42pi7").exists());

        // The probe is pointed back at the base class's open socket, and pause().resume() is
        // expected to make the filter screen try again.
        probeAt(probe.getLocalPort());
        filter.pause().resume();
        waitFor(this::signedIn);
        // After sign-in, the Users document is keyed by the guest id and its userId field must
        // hold the new Firebase uid.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), doc("Users/guest42pi7").get("userId"));
    }

    @Test
    public void favouritesKeptWhileSignedOutReachTheStoreAfterSignIn() throws Exception {
        QuotesEntity quote = new QuotesEntity("en08", "Confucius", "Real knowledge",
                new ArrayList<>(Arrays.asList("all", "wisdom")), "ENUS");
        // The favourite is stored under the "FavoritesLocal" key, as a signed-out user's choice
        // would be.
        new FavoritesStore(app).saveQuotes("FavoritesLocal",
                new ArrayList<>(Arrays.asList(new QuotesEntityTimeStamp(quote, Timestamp.now()))));
        Robolectric.buildActivity(FilterActivity.class).setup();
        waitFor(this::signedIn);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        // The app is expected to remove the local key once the favourites are uploaded, so its
        // absence marks the end of the sync.
        waitFor(() -> !prefs.contains("FavoritesLocal"));
        assertEquals("Real knowledge", doc("Quotes_historyfavorites/guest42pi7/Favorited/en08").get("quote"));
    }

    private List<QuotesEntity> search() {
        List<List<QuotesEntity>> answer = new ArrayList<>();
        // The search answers through a callback, possibly on another thread; the first list
        // delivered is the result.
        QuoteSearch.INSTANCE.searchQuotes(wisdom, app, answer::add);
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void cachePullRetriesSignedOutAndFillsTheCacheSignedIn() throws Exception {
        // The first run, while signed out, must ask to be retried; it is also expected to bring
        // about sign-in and to set "runpullcache", while the cache is still empty.
        assertEquals(ListenableWorker.Result.retry(), NotificationWorkerTest.run(app, CachePull.class, Data.EMPTY));
        waitFor(this::signedIn);
        assertTrue(search().isEmpty());
        assertTrue(prefs.getBoolean("runpullcache", false));

        // The second run, now signed in, must succeed and clear "runpullcache"; the search must
        // then return only quotes tagged both "all" and "wisdom".
        assertEquals(ListenableWorker.Result.success(), NotificationWorkerTest.run(app, CachePull.class, Data.EMPTY));
        waitFor(() -> !prefs.getBoolean("runpullcache", true));
        List<QuotesEntity> quotes = search();
        assertFalse(quotes.isEmpty());
        for (QuotesEntity q : quotes) {
            assertTrue(q.categories.containsAll(Arrays.asList("all", "wisdom")));
        }
    }

    @Test
    public void cachePullWithNoFeedChosenYetSucceeds() throws Exception {
        // With no SelectedFeed stored, the worker has no categories to pull, yet it must still
        // report success.
        prefs.edit().remove("SelectedFeed").putBoolean("loggedin", true).putBoolean("runpullcache", true).commit();
        assertEquals(ListenableWorker.Result.success(), NotificationWorkerTest.run(app, CachePull.class, Data.EMPTY));
    }
}
