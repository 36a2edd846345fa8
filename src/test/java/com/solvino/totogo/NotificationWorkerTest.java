/*
 * Runs NotificationWorker as WorkManager would, after AlarmScheduler books "notificationWork1".
 * Each test checks the posted notification, its actions, the next booking and the favourites
 * stored in Firestore. atNoon moves the default time zone so the current instant is local noon and
 * marks user "u1" as logged in; restoreZone puts the saved zone back after each test. runBooked
 * books work and runs the worker with that work's own input; run builds WorkerParameters from the
 * WorkManagerImpl's executors and calls startWork. posted waits for exactly one notification, and
 * startService runs the service that an action intent names. The modes covered are "5"
 * (categories), "1" (favourites) and the undo input.
 */
package com.solvino.totogo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.notification.NotificationWorker;
import com.solvino.totogo.ui.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.notification.AlarmScheduler;
import app.quotes.FavoriteRepository;

import static com.solvino.totogo.DataLayerTest.doc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest extends TestSupport {
    /**
     * Saved when the instance is built, before atNoon replaces it; JUnit builds a new instance for
     * each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowNotificationManager notifications;
    /**
     * An absolute instant, taken before the zone changes; in the noon zone it falls at 11:00
     * today.
     */
    private final long hourAgo = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1);

    /** A time zone in which it is now noon, so "an hour ago" is always today. */
    @Before
    public void atNoon() {
        // Epoch milliseconds modulo one day give the UTC time of day, so an offset of noon minus
        // that makes local time noon; at 15:00 UTC, msOfDay is 54,000,000 and the offset is -3
        // hours.
        long msOfDay = System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        TimeZone.setDefault(new SimpleTimeZone((int) (TimeUnit.HOURS.toMillis(12) - msOfDay), "noon"));
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Favourites then go under Quotes_historyfavorites/u1.
        app.getSharedPreferences("deepThought", 0).edit().putBoolean("loggedin", true).putString("id", "u1").commit();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The notification work AlarmScheduler has booked. */
    private WorkSpec booked() throws Exception {
        // Returns the first enqueued request and fails when there is none.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("notificationWork1").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                // The DAO query runs on another thread, since Room does not allow main-thread
                // queries by default.
                return Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
                        .getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
            }
        }
        throw new AssertionError("no notification work booked");
    }

    /** Books the notification at time every intervalHours and runs the worker with that work's input. */
    private WorkSpec runBooked(long time, long intervalHours) throws Exception {
        // The worker then runs with the booked request's own input, so it sees what the scheduled
        // run would get.
        new AlarmScheduler().scheduleNotifications(time, intervalHours, app);
        WorkSpec spec = booked();
        assertEquals(ListenableWorker.Result.success(), run(app, NotificationWorker.class, spec.input));
        return spec;
    }

    /** Runs a worker as WorkManager does, on its executors, and returns its result. */
    static ListenableWorker.Result run(Context app, Class<? extends ListenableWorker> cls, Data input) throws Exception {
        WorkManagerImpl work = WorkManagerImpl.getInstance(app);
        // A fresh random id, no tags and run attempt 0; the executors and worker factory come from
        // the WorkManagerImpl instance.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, work.getConfiguration().getExecutor(),
                work.getWorkTaskExecutor(), work.getConfiguration().getWorkerFactory(), null, null);
        // Needs the (Context, WorkerParameters) constructor that WorkManager also uses; get blocks
        // until the worker's future completes.
        return cls.getConstructor(Context.class, WorkerParameters.class).newInstance(app, parameters).startWork().get();
    }

    private Notification posted() {
        // Fails unless exactly one notification is posted; the channel check matters because, from
        // Android 8, a notification on a missing channel is not shown.
        waitFor(() -> notifications.size() == 1);
        Notification n = notifications.getAllNotifications().get(0);
        assertNotNull("its channel exists", app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        return n;
    }

    private static String title(Notification n) {
        // String.valueOf gives "null" when the title is missing, so a comparison fails instead of
        // throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private void startService(Intent intent) throws Exception {
        // Builds the service named by the intent's component and delivers the intent once, with
        // flags 0 and start id 1.
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private static List<DocumentSnapshot> docs(Query query) {
        List<DocumentSnapshot> list = new ArrayList<>();
        // Source.SERVER skips the local cache; the task's result is read at once.
        for (DocumentSnapshot document : query.get(Source.SERVER).getResult()) list.add(document);
        return list;
    }

    private Notification quoteOf(String... categories) throws Exception {
        List<FilterCategoryEntity> filter = new ArrayList<>();
        for (String category : categories) filter.add(new FilterCategoryEntity(category, "ENUS", true));
        // Mode "5", with every given category checked in ENUS.
        app.getSharedPreferences("deepThought", 0).edit().putString("SelectedNotificationMode", "5")
                .putString("SelectedNotification", new Gson().toJson(filter)).commit();
        // The first booking is an hour in the past; the run must book a new request with a daily
        // interval.
        WorkSpec first = runBooked(hourAgo, 24);
        Notification n = posted();
        WorkSpec next = booked();
        assertNotEquals(first.id, next.id);
        assertEquals(TimeUnit.HOURS.toMillis(24), next.intervalDuration);
        return n;
    }

    @Test
    public void categoryModePostsAQuoteOfThoseCategoriesAndBooksTheNextRun() throws Exception {
        Notification n = quoteOf("joy", "funny");
        boolean found = false;
        // Finds the seeded ENUS quote whose text, wrapped in double quotes, equals the title, and
        // checks that it has one of the two categories.
        for (DocumentSnapshot quote : docs(FirebaseFirestore.getInstance().collection("Quotes_ENUS"))) {
            if (title(n).equals("\"" + quote.get("quote") + "\"")) {
                found = true;
                List<?> categories = (List<?>) quote.get("categories");
                assertTrue(categories.contains("joy") || categories.contains("funny"));
            }
        }
        assertTrue("a seeded quote is shown: " + title(n), found);
        // Favorite comes first, which the favourite test relies on when it sends action 0.
        assertEquals(2, n.actions.length);
        assertEquals("Favorite", n.actions[0].title);
        assertEquals("Share", n.actions[1].title);
        // The run logs exactly one notificationSent event.
        assertEquals(1, FirebaseAnalytics.loggedEvents.stream().filter(e -> e.name.equals("notificationSent")).count());
    }

    @Test
    public void favouriteActionAddsTheFavouriteAndUndoRemovesIt() throws Exception {
        Notification n = quoteOf("wisdom");
        // The favourite action starts a service, run below; cancelling first clears the quote
        // notification so posted sees only the undo one.
        n.actions[0].actionIntent.send();
        app.getSystemService(NotificationManager.class).cancelAll();
        startService(shadowOf(app).getNextStartedService());
        Notification undo = posted();
        assertEquals(R.layout.notification_undo, undo.contentView.getLayoutId());
        // Exactly one favourite is written, for the quote in the title.
        List<DocumentSnapshot> favorited = docs(FirebaseFirestore.getInstance().collection("Quotes_historyfavorites").document("u1").collection("Favorited"));
        assertEquals(1, favorited.size());
        String id = favorited.get(0).getId();
        assertEquals(title(n), "\"" + favorited.get(0).get("quote") + "\"");

        // The undo layout is inflated from its RemoteViews and its text clicked, which starts the
        // next service.
        undo.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.text_Undo).performClick();
        app.getSystemService(NotificationManager.class).cancelAll();
        startService(shadowOf(app).getNextStartedService());
        // After undo, the quote is posted again as the notification text, and the favourite is
        // gone.
        assertEquals(title(n), String.valueOf(posted().extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertFalse(doc("Quotes_historyfavorites/u1/Favorited/" + id).exists());
    }

    @Test
    public void categoryModeWithoutASavedSelectionStillBooksTheNextRun() throws Exception {
        // No "SelectedNotification" is stored; the run must still succeed and book a new request.
        app.getSharedPreferences("deepThought", 0).edit().putString("SelectedNotificationMode", "5").commit();
        WorkSpec first = runBooked(hourAgo, 24);
        assertNotEquals(first.id, booked().id);
    }

    @Test
    public void undoRunRemovesTheFavouriteAndPostsTheQuoteAgain() throws Exception {
        // Reads a seeded document by path with the helper from DataLayerTest.
        DocumentSnapshot quote = doc("Quotes_ENUS/en01");
        ArrayList<String> categories = new ArrayList<>((List<String>) quote.get("categories"));
        FavoriteRepository.createFavorite("u1", app, "en01", (String) quote.get("author"), (String) quote.get("quote"), categories, "ENUS");
        assertTrue(doc("Quotes_historyfavorites/u1/Favorited/en01").exists());
        String json = new Gson().toJson(Collections.singletonList(
                new QuotesEntity("en01", (String) quote.get("author"), (String) quote.get("quote"), categories, "ENUS")));
        // The undo input carries "undo" set to true and the quote as a one-item JSON list.
        Data undo = new Data.Builder().putBoolean("undo", true).putString("notificationQuote", json).build();
        assertEquals(ListenableWorker.Result.success(), run(app, NotificationWorker.class, undo));
        assertEquals("\"" + quote.get("quote") + "\"", title(posted()));
        assertFalse(doc("Quotes_historyfavorites/u1/Favorited/en01").exists());
    }

    @Test
    public void favouriteModePostsOneOfTheFavourites() throws Exception {
        // Favourites mode, with en01 and en12 stored as favourites below.
        app.getSharedPreferences("deepThought", 0).edit().putString("SelectedNotificationMode", "1").commit();
        List<String> quotes = new ArrayList<>();
        for (String id : Arrays.asList("en01", "en12")) {
            DocumentSnapshot quote = doc("Quotes_ENUS/" + id);
            quotes.add("\"" + quote.get("quote") + "\"");
            FavoriteRepository.createFavorite("u1", app, id, (String) quote.get("author"), (String) quote.get("quote"),
                    new ArrayList<>((List<String>) quote.get("categories")), "ENUS");
        }
        WorkSpec first = runBooked(hourAgo, 12);
        assertTrue(quotes.contains(title(posted())));
        WorkSpec next = booked();
        assertEquals(TimeUnit.HOURS.toMillis(12), next.intervalDuration);
        // The next booking's "timemilliseconds" is the first one's plus 12 hours, within a minute.
        long twelveHoursOn = first.input.getLong("timemilliseconds", 0) + TimeUnit.HOURS.toMillis(12);
        assertTrue(Math.abs(twelveHoursOn - next.input.getLong("timemilliseconds", 0)) < 60_000);
    }

    @Test
    public void favouriteModeWithoutFavouritesPostsTheNotice() throws Exception {
        app.getSharedPreferences("deepThought", 0).edit().putString("SelectedNotificationMode", "1").commit();
        WorkSpec first = runBooked(0, 0); // as on the first run: daily at 11:00
        // With no favourites, the title is the favourites-error notice, the next booking is daily,
        // and tapping opens NotificationActivity.
        Notification n = posted();
        assertEquals(app.getString(R.string.notification_quote_favoriteserror), title(n));
        assertNotEquals(first.id, booked().id);
        assertEquals(TimeUnit.HOURS.toMillis(24), booked().intervalDuration);
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
