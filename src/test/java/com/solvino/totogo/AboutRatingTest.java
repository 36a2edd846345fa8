/*
 * Robolectric tests for the about screen and the rating prompts. The first test taps each about
 * entry and checks the intent it starts. It does this first with every target resolvable, then
 * with only a browser registered. The other tests launch the app with a rating flag set in the
 * "deepThought" preferences, then answer the rating dialog or the store prompt. They check the
 * Firestore documents written and the flags left behind. Helpers find the showing dialog and its
 * inner views by walking the view tree.
 */
package com.solvino.totogo;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solvino.totogo.ui.ActivityAboutapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutRatingTest extends TestSupport {
    /**
     * This is the store page the rate entry must open, whether or not the store app can take it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.totogo";

    private SharedPreferences prefs() {
        // Uses the same preferences file the app reads, in mode 0 (private), so flags written here
        // reach the screens under test.
        return app.getSharedPreferences("deepThought", 0);
    }

    private ActivityAboutapp.AboutFragment about() throws Exception {
        ActivityAboutapp activity = start(new Intent(app, ActivityAboutapp.class));
        // The fragment is looked up by the container id of the about layout; the cast throws
        // ClassCastException if another fragment type sits there.
        return (ActivityAboutapp.AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_about);
    }

    /** Taps an entry and returns the intent it started (null if none). */
    private Intent tap(Preference entry) {
        entry.performClick();
        // Pops the next started activity from the shadow application, so each call consumes one
        // intent, and a tap that starts nothing yields null.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Checks the action, the data URI and the target package. Passing null as pkg asserts that the
     * intent names no package.
     */
    private static void assertView(Intent intent, String uri, String pkg) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals(pkg, intent.getPackage());
    }

    @Test
    public void eachAboutEntryOpensItsPage() throws Exception {
        // The stored id must appear in the feedback mail body checked below.
        prefs().edit().putString("id", "user42").commit();
        ActivityAboutapp.AboutFragment about = about();
        // Activity checks are still off here, so every intent counts as started. The app-specific
        // packages and URIs are therefore expected.
        assertView(tap(about.rateUs), STORE, "com.android.vending");
        Intent mail = tap(about.sendFeedBack);
        assertTrue(mail.getDataString().startsWith("mailto:?subject=Totogo feedback&body="));
        assertTrue(mail.getDataString().contains("user: user42"));
        assertTrue(mail.getDataString().endsWith("&to=support@example.com"));
        assertView(tap(about.appPrivacy), "https://www.example.com/totogo/privacy", null);
        // The privacy tap must also log an analytics event; only the most recent logged event is
        // checked.
        assertEquals("privacy", FirebaseAnalytics.loggedEvents.get(FirebaseAnalytics.loggedEvents.size() - 1).name);
        Intent share = tap(about.shareFriends);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(about.getString(R.string.shareFriends), share.getStringExtra(Intent.EXTRA_TEXT));
        assertView(tap(about.facebook), "fb://facewebmodal/f?href=https://www.example.com/totogo/facebook", null);
        assertView(tap(about.instagram), "https://www.example.com/totogo/instagram", "com.instagram.android");
        assertView(tap(about.pinterest), "https://www.example.com/totogo/pinterest", "com.pinterest");
        assertView(tap(about.twitter), "https://www.example.com/totogo/twitter-app", null);

        // Without the store, the social apps and a mail app, only a browser is there: the web pages open.
        shadowOf(app).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        // Registers one browser activity for https VIEW with the default category. From now on
        // only https links resolve: packaged intents, the fb scheme and mailto find no handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Rating falls back to the same store URI with no package set.
        assertView(tap(about.rateUs), STORE, null);
        assertView(tap(about.facebook), "https://www.example.com/totogo/facebook", null);
        assertView(tap(about.instagram), "https://www.example.com/totogo/instagram", null);
        assertView(tap(about.pinterest), "https://www.example.com/totogo/pinterest", null);
        // With no mail handler, nothing starts, and a toast with the email error text is shown
        // instead.
        assertNull(tap(about.sendFeedBack));
        assertEquals(about.getString(R.string.about_emailerror), ShadowToast.getTextOfLatestToast());
    }

    /** Launches the app into the feed, signed in as user42, with the given rating flag set. */
    private void launchWith(String flag) throws Exception {
        // The flag passed in picks the prompt. In the tests, showmain leads to the rating dialog
        // and showstore leads to the store prompt.
        prefs().edit().putBoolean("first", true).putBoolean("loggedin", true).putString("id", "user42")
                .putBoolean(flag, true).commit();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // startNext comes from the base class; the launch only counts if the launcher starts a
        // further activity.
        assertNotNull(startNext());
    }

    private AlertDialog ratingDialog() {
        // Scans every dialog shown so far and returns the first AlertDialog still showing, so
        // dismissed dialogs from earlier steps are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        }
        throw new AssertionError("no rating dialog");
    }

    /**
     * Depth-first search that tests a parent before its children. It returns the first view of the
     * given type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void submit(int stars, String comment) {
        AlertDialog dialog = ratingDialog();
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(stars);
        find(dialog.getWindow().getDecorView(), EditText.class).setText(comment);
        // The positive button submits. Idling the main looper afterwards runs the work the click
        // posted before the test reads any results.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DocumentSnapshot doc(String path) {
        // Path segments alternate between collection and document. For example,
        // "Users_Review/1.0/rate 5/user42" gives collection Users_Review, document 1.0, collection
        // "rate 5", document user42.
        String[] parts = path.split("/");
        com.google.firebase.firestore.DocumentReference ref =
                FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) ref = ref.collection(parts[i]).document(parts[i + 1]);
        // The task's result is read directly, without waiting; getResult throws if the task has
        // not completed.
        return ref.get().getResult();
    }

    /** The store prompt, if one is showing. */
    private static Dialog storePrompt() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog counts as the store prompt only if it is the latest dialog, is still showing
        // and contains a rateNow view.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.rateNow) != null ? latest : null;
    }

    @Test
    public void fiveStarsSendTheReviewAndRateNowOpensTheStore() throws Exception {
        launchWith("showmain");
        // Showing the rating dialog consumes showmain, setting it to false.
        assertFalse(prefs().getBoolean("showmain", true));
        submit(5, "Lovely quotes");

        // Times under document 1.0 counts submissions. The rating goes to a subcollection named by
        // the star count and keyed by user id, and the comment is also copied to the user's own
        // document.
        assertEquals(Long.valueOf(1), doc("Users_Review/1.0").getLong("Times"));
        assertEquals("Lovely quotes", doc("Users_Review/1.0/rate 5/user42").get("comment"));
        assertEquals("Lovely quotes", doc("Users/user42").get("comment"));
        // Five stars set dontshowmain but leave dontshowagain unset until the store prompt is
        // answered.
        assertTrue(prefs().getBoolean("dontshowmain", false));
        assertFalse(prefs().getBoolean("dontshowagain", false));

        storePrompt().findViewById(R.id.rateNow).performClick();
        assertView(shadowOf(app).getNextStartedActivity(), STORE, "com.android.vending");
        // Choosing rate now opens the store app, sets dontshowagain and sets showstoreSTATUS to
        // false.
        assertTrue(prefs().getBoolean("dontshowagain", false));
        assertFalse(prefs().getBoolean("showstoreSTATUS", true));
    }

    @Test
    public void otherAnswersPostponeOrStopThePrompts() throws Exception {
        launchWith("showmain");
        // Three stars with an empty comment still record a review. They set dontshowagain instead
        // of dontshowmain and show no store prompt.
        submit(3, "");
        assertEquals(Long.valueOf(1), doc("Users_Review/1.0").getLong("Times"));
        assertTrue(doc("Users_Review/1.0/rate 3/user42").exists());
        assertTrue(prefs().getBoolean("dontshowagain", false));
        assertFalse(prefs().getBoolean("dontshowmain", false));
        assertNull(storePrompt());

        // Later restarts the four days.
        prefs().edit().putLong("date_firstlaunch", 1L).commit();
        launchWith("showmain");
        ratingDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If Later reset the date to now, the difference is a few milliseconds. If the date had
        // stayed at 1, the difference would be about the current epoch time, far above 60000.
        assertTrue(System.currentTimeMillis() - prefs().getLong("date_firstlaunch", 0) < 60_000);

        // "showstore" shows the store prompt; Never only stops it.
        prefs().edit().putBoolean("dontshowagain", false).commit();
        launchWith("showstore");
        // Showing the store prompt consumes showstore.
        assertFalse(prefs().getBoolean("showstore", true));
        storePrompt().findViewById(R.id.rateNever).performClick();
        assertTrue(prefs().getBoolean("dontshowagain", false));
        // Never sets both flags, starts no activity and closes the prompt.
        assertTrue(prefs().getBoolean("showstoreSTATUS", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(storePrompt());
    }
}
