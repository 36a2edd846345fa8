/*
 * Robolectric tests for the quote data layer. They cover the CSV import into the local quotedb
 * table, random local quotes chosen by filter, the local favourites store, and favourite, share,
 * report and filtered-loader calls against Firestore. Results are read back through doc, which
 * walks a slash-separated path. Loader results arrive through a callback, so those tests wait
 * until the collecting list is filled.
 */
package com.solvino.totogo;

import android.database.DatabaseUtils;

import androidx.work.WorkManager;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.quotes.FavoriteRepository;
import app.quotes.FilteredQuoteLoader;
import app.quotes.ReportRepository;
import app.quotes.ShareRecorder;
import app.repository.QuoteDatabaseHelper;
import app.repository.QuoteRepository;
import app.repository.FavoritesStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends TestSupport {

    /**
     * Path segments alternate between collection and document. For example,
     * "Quotes_historyfavorites/u1/Favorited/en01" gives collection, document, subcollection,
     * document.
     */
    static DocumentSnapshot doc(String path) {
        String[] p = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) ref = ref.collection(p[i]).document(p[i + 1]);
        return ref.get().getResult();
    }

    /**
     * Returns one checked category in a mutable list, so callers can append further entries, as
     * the pair test does.
     */
    private static ArrayList<FilterCategoryEntity> filter(String category, String language) {
        return new ArrayList<>(Arrays.asList(new FilterCategoryEntity(category, language, true)));
    }

    private long rows() {
        // Counts the rows of quotedb through a fresh helper's readable database.
        return DatabaseUtils.queryNumEntries(new QuoteDatabaseHelper(app).getReadableDatabase(), "quotedb");
    }

    @Test
    public void importLoadsTheCsvOnceAndRandomQuotesFollowTheFilter() throws Exception {
        BufferedReader csv = new BufferedReader(new InputStreamReader(app.getAssets().open("totogo_QuotesCSV.csv")));
        // The expected row count is the CSV line count, so each line of the asset must produce one
        // row.
        long lines = csv.lines().count();
        QuoteRepository repository = QuoteRepository.Companion.getInstance();
        repository.importQuotes(app);
        assertEquals(lines, rows());
        assertTrue(app.getSharedPreferences("deepThought", 0).getBoolean("firstDB", false));
        // The first import sets firstDB and leaves exactly one work request under the unique name
        // cachePullWork.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("cachePullWork").get().size());
        // Repeating the import must leave the row count unchanged.
        repository.importQuotes(app);
        assertEquals(lines, rows());

        // A specific category yields only quotes of that language whose category list is exactly
        // that one category.
        ArrayList<QuotesEntity> life = repository.getRandomQuotes(filter("life", "ENUS"), app);
        assertFalse(life.isEmpty());
        for (QuotesEntity q : life) {
            assertEquals("ENUS", q.language);
            assertEquals(Arrays.asList("life"), q.categories);
        }
        Set<String> categories = new HashSet<>();
        // The category all yields PTBR quotes spread over more than one category.
        for (QuotesEntity q : repository.getRandomQuotes(filter("all", "PTBR"), app)) {
            assertEquals("PTBR", q.language);
            categories.addAll(q.categories);
        }
        assertTrue(categories.size() > 1);
    }

    /**
     * The time argument is in seconds; for example, 5 becomes a Date of 5000 ms.
     */
    private static QuotesEntityTimeStamp entry(String id, long seconds) {
        return new QuotesEntityTimeStamp(new QuotesEntity(id, "a", "q", new ArrayList<>(Arrays.asList("life")), "ENUS"),
                new Timestamp(new Date(seconds * 1000)));
    }

    @Test
    public void favoritesStoreMergesDedupesAndRemoves() {
        FavoritesStore store = new FavoritesStore(app);
        // A new store already lists an entry with id 42424242 first.
        assertEquals("42424242", store.getQuotes("Favorites").get(0).QuotesEntity.id);
        QuotesEntityTimeStamp a = entry("en01", 5), b = entry("en02", 6), c = entry("en03", 0);
        store.saveQuotes("Favorites", new ArrayList<>(Arrays.asList(a, b)));
        // b is saved twice but kept once, so the list is a, b, c in first-seen order.
        store.saveQuotes("Favorites", new ArrayList<>(Arrays.asList(b, c)));
        assertEquals(Arrays.asList(a, b, c), store.getQuotes("Favorites"));
        store.removeQuoteWithoutTimestamp("Favorites", "en02");
        store.removeQuoteWithoutTimestamp("Favorites", "en03");
        store.removeQuote("Favorites", "en01");
        // Only b remains. removeQuoteWithoutTimestamp dropped c (time 0) but kept b (time 6 s),
        // while removeQuote dropped a.
        assertEquals(Arrays.asList(b), store.getQuotes("Favorites"));
    }

    @Test
    public void favoriteIsAddedAndRemoved() {
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("loggedin", true).commit();
        // The seeded favourite count is read first, so the check below holds whatever value it
        // starts at.
        long before = doc("Quotes_ENUS/en01").getLong("favorited");
        FavoriteRepository.createFavorite("u1", app, "en01", "Lao Tzu", "The journey",
                new ArrayList<>(Arrays.asList("all", "wisdom")), "ENUS");
        DocumentSnapshot favorite = doc("Quotes_historyfavorites/u1/Favorited/en01");
        assertEquals("The journey", favorite.get("quote"));
        // Creating a favourite adds exactly one to the quote's favorited count and puts the quote
        // first in the local store.
        assertEquals(before + 1, (long) doc("Quotes_ENUS/en01").getLong("favorited"));
        assertEquals("en01", new FavoritesStore(app).getQuotes("Favorites").get(0).QuotesEntity.id);

        FavoriteRepository.removeFavorite("u1", "en01", app);
        // Removing a favourite deletes the history document and empties the local store; the
        // favorited count is not rechecked.
        assertFalse(doc("Quotes_historyfavorites/u1/Favorited/en01").exists());
        assertTrue(new FavoritesStore(app).getQuotes("Favorites").isEmpty());
    }

    @Test
    public void sharesAndReportsAreWritten() {
        long shared = doc("Quotes_ENUS/en02").getLong("shared");
        ArrayList<String> categories = new ArrayList<>(Arrays.asList("all", "life"));
        // Two identical rounds run. Shares should reach times 2 in the history and add 2 to the
        // quote's shared count, and reports should reach Times 2.
        for (int i = 0; i < 2; i++) {
            ShareRecorder.INSTANCE.recordShare("u1", app, "en02", "Seneca", "While we", categories, "ENUS");
            ReportRepository.INSTANCE.submitReport("u1", "offensive", "en02", "ENUS", "en_US", "35", "phone");
        }
        assertEquals(2L, (long) doc("Quotes_historyfavorites/u1/Shared/en02").getLong("times"));
        assertEquals(shared + 2, (long) doc("Quotes_ENUS/en02").getLong("shared"));
        List<QuotesEntityShareTimeStamp> local = new FavoritesStore(app).getShareQuotes("ShareLocal");
        // Repeated shares of one quote stay a single local entry whose count rises to 2.
        assertEquals(1, local.size());
        assertEquals(2L, (long) local.get(0).QuotesEntityShare.timesShared);

        assertEquals(2L, (long) doc("Quotes_ENUS_Report/en02").getLong("Times"));
        assertEquals("offensive", doc("Quotes_ENUS_Report/en02").get("reportType"));
        // The report is also filed under the user's own Reports subcollection.
        assertEquals("offensive", doc("Users/u1/Reports/en02").get("reportType"));
    }

    @Test
    public void loaderDeliversQuotesOfTheFilterFromTheStore() {
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("loggedin", true).commit();
        List<QuotesEntity> got = new ArrayList<>();
        // The callback adds each delivered list into got, and waitFor holds the test until
        // something arrives.
        FilteredQuoteLoader.INSTANCE.loadQuotes(filter("joy", "PTBR"), app, false, got::addAll);
        waitFor(() -> !got.isEmpty());
        for (QuotesEntity q : got) {
            // Each delivered quote must carry a pt id and both all and joy among its categories.
            assertTrue(q.id.startsWith("pt"));
            assertTrue(q.categories.containsAll(Arrays.asList("all", "joy")));
        }
    }

    /**
     * Seeds a Quotes_ENUS document with both random indexes set to the same value, under
     * categories all and the given one.
     */
    private static void quote(String id, String category, long index) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("author", "Anon");
        fields.put("quote", "Quote " + id);
        fields.put("categories", Arrays.asList("all", category));
        fields.put("indexRandom", index);
        fields.put("indexRandom2", index);
        FirebaseFirestore.getInstance().collection("Quotes_ENUS").document(id).set(fields);
    }

    @Test
    public void loaderWaitsForEveryPairBeforeDelivering() {
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("loggedin", true).commit();
        // The travel quote sits below any random start, so only its pair's second query finds it; the sport
        // quotes sit above any start and fill the last pair's first query.
        quote("en90", "travel", 0);
        for (int i = 91; i <= 95; i++) quote("en" + i, "sport", 100000);
        ArrayList<FilterCategoryEntity> filter = filter("travel", "ENUS");
        // The filter now holds travel then sport, both ENUS, so the loader has one query pair per
        // entry.
        filter.addAll(filter("sport", "ENUS"));
        List<List<QuotesEntity>> got = new ArrayList<>();
        FilteredQuoteLoader.INSTANCE.loadQuotes(filter, app, false, got::add);
        waitFor(() -> !got.isEmpty());
        // Settling after the first delivery leaves time for any further callback. One list then
        // shows the loader delivered once, after every pair.
        settle();
        assertEquals(1, got.size());
        // The expected six quotes are the one travel quote plus the five sport quotes.
        assertEquals(6, got.get(0).size());
    }
}
