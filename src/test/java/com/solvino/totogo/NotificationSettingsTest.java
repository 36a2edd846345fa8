/*
 * Drives NotificationActivity's SettingsFragment under Robolectric and checks what its preferences
 * write to "deepThought" and which "notificationWork1" unique work WorkManager holds. open starts
 * the activity and returns the fragment whose preference fields the tests click. enqueued loads
 * the WorkSpec of each enqueued request. assertScheduledAt2130 checks that there is exactly one,
 * with the given interval and a first run at the next 21:30. Tests cover time and frequency
 * changes, the on/off switch, an old stored time, the frequency kept in first-run modes "4" and
 * "5", and the custom-filter switches.
 */
package com.solvino.totogo;

import androidx.appcompat.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvino.totogo.ui.FilterActivity;
import com.solvino.totogo.ui.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends TestSupport {

    private SharedPreferences prefs() {
        return app.getSharedPreferences("deepThought", 0);
    }

    private NotificationActivity.SettingsFragment open() throws Exception {
        // The fragment sits in the settings_notification container.
        NotificationActivity activity = start(new Intent(app, NotificationActivity.class));
        return (NotificationActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_notification);
    }

    /** The enqueued "notificationWork1" requests. */
    private List<WorkSpec> enqueued() throws Exception {
        List<WorkSpec> specs = new ArrayList<>();
        // Only ENQUEUED entries count, so work cancelled under the same unique name leaves the
        // list empty.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("notificationWork1").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                // Room refuses the main thread.
                specs.add(CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app).getWorkDatabase()
                        .workSpecDao().getWorkSpec(info.getId().toString())).get());
            }
        }
        return specs;
    }

    /** Checks one request repeating every so many hours whose first run is at the next 21:30. */
    private WorkSpec assertScheduledAt2130(long hours) throws Exception {
        List<WorkSpec> specs = enqueued();
        assertEquals(1, specs.size());
        WorkSpec spec = specs.get(0);
        // intervalDuration is in milliseconds; 12 hours is 43,200,000.
        assertEquals(TimeUnit.HOURS.toMillis(hours), spec.intervalDuration);
        // next keeps the current seconds and milliseconds, since only the hour and minute are set.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 21);
        next.set(Calendar.MINUTE, 30);
        // A 21:30 already past today moves to tomorrow; at 22:00, the next run is tomorrow's
        // 21:30.
        if (next.getTimeInMillis() < System.currentTimeMillis()) next.add(Calendar.DAY_OF_MONTH, 1);
        // The first run is now plus the initial delay, and it must fall within 5 seconds of next.
        long firstRun = System.currentTimeMillis() + spec.initialDelay;
        assertTrue("first run " + firstRun + " vs " + next.getTimeInMillis(),
                Math.abs(firstRun - next.getTimeInMillis()) < 5_000);
        return spec;
    }

    @Test
    public void timeAndFrequencyRescheduleTheDailyQuote() throws Exception {
        NotificationActivity.SettingsFragment settings = open();
        settings.schedule.performClick();
        // Clicking the time preference opens a TimePickerDialog, taken as the latest dialog shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Calendar stored = Calendar.getInstance();
        // The time is stored as epoch milliseconds; only its hour and minute are checked.
        stored.setTimeInMillis(prefs().getLong("notification1Time", 0));
        assertEquals(21, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stored.get(Calendar.MINUTE));
        assertEquals(settings.getString(R.string.notification_settings_at) + " 21:30", settings.schedule.getSummary());
        // Kept so the id after the frequency change can be compared with it.
        WorkSpec daily = assertScheduledAt2130(24);

        // The user picks "12 hours" in the frequency list's dialog.
        settings.frequency.performClick();
        // Idling lets the preference's list dialog fragment be shown before it is looked up by the
        // tag that PreferenceFragmentCompat uses.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) settings.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView list = ((AlertDialog) chooser.getDialog()).getListView();
        // Item 0 is clicked; the value check below fixes it as "12".
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12", settings.frequency.getValue());
        // A different id means the daily request was replaced by a new one.
        assertNotEquals(daily.id, assertScheduledAt2130(12).id);
        // The last logged event records the new frequency and the hour of the stored time.
        FirebaseAnalytics.LoggedEvent event = FirebaseAnalytics.loggedEvents.get(FirebaseAnalytics.loggedEvents.size() - 1);
        assertEquals("notificationFrequency", event.name);
        assertEquals(12, event.params.getInt("frequency"));
        assertEquals(21, event.params.getInt("hourOftheDay"));

        // Notifications off cancels the work; on again books it at the stored time.
        settings.notification1.performClick();
        assertFalse(settings.notification1.isChecked());
        // Unchecking cancels the unique work, so nothing is enqueued.
        assertTrue(enqueued().isEmpty());
        settings.notification1.performClick();
        assertScheduledAt2130(12);
    }

    @Test
    public void aTimeStoredDaysAgoIsBookedAtItsNextClockTime() throws Exception {
        // A 21:30 three days back; toggling off and on must book the next 21:30 with a daily
        // interval, not a time in the past.
        Calendar stored = Calendar.getInstance();
        stored.add(Calendar.DAY_OF_MONTH, -3);
        stored.set(Calendar.HOUR_OF_DAY, 21);
        stored.set(Calendar.MINUTE, 30);
        prefs().edit().putLong("notification1Time", stored.getTimeInMillis()).commit();
        NotificationActivity.SettingsFragment settings = open();
        settings.notification1.performClick();
        settings.notification1.performClick();
        assertScheduledAt2130(24);
    }

    @Test
    public void theFirstRunModesKeepAChosenFrequency() throws Exception {
        for (String mode : new String[] {"4", "5"}) {
            // The frequency lives in the default shared preferences, not in "deepThought", and
            // opening in either mode must leave it at "12".
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification1_list_frequency", "12").commit();
            prefs().edit().putString("SelectedNotificationMode", mode).commit();
            assertEquals("mode " + mode, "12", open().frequency.getValue());
        }
    }

    @Test
    public void theSwitchesChooseWhichQuotesAreSent() throws Exception {
        prefs().edit().putString("SelectedNotificationMode", "4").commit(); // as the first launch seeds it
        NotificationActivity.SettingsFragment settings = open();
        // Opening rewrites mode "4" to "0".
        assertEquals("0", prefs().getString("SelectedNotificationMode", ""));
        assertTrue(settings.notification1.isChecked());
        assertFalse(settings.customFilter.isChecked() || settings.favoriteOnly.isEnabled());

        settings.customFilter.performClick();
        // The custom filter enables the two switches under it; favourites only then sets mode "1".
        assertTrue(settings.favoriteOnly.isEnabled() && settings.customFilterPick.isEnabled());
        settings.favoriteOnly.performClick();
        assertEquals("1", prefs().getString("SelectedNotificationMode", ""));

        // Picked categories turns favourites only off and opens the filter for notifications.
        settings.customFilterPick.performClick();
        assertFalse(settings.favoriteOnly.isChecked());
        Intent filter = shadowOf(app).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("SelectedNotification", filter.getStringExtra("source"));

        // The custom choice off goes back to every category of the device language.
        settings.customFilter.performClick();
        assertEquals("0", prefs().getString("SelectedNotificationMode", ""));
        // The expected value is the Gson form of one entry: category all, language ENUS, checked.
        assertEquals("[{\"category\":\"all\",\"language\":\"ENUS\",\"checked\":true}]",
                prefs().getString("SelectedNotification", ""));
        // Both dependent switches are disabled again.
        assertFalse(settings.favoriteOnly.isEnabled() || settings.customFilterPick.isEnabled());
    }
}
