/*
 * Schedules a repeating notification job with WorkManager and replaces any job already queued
 * under the same name. scheduleNotifications takes the first firing moment from notificationTime.
 * When that is not positive, it uses 11:00 today instead. It rolls that moment forward by whole
 * days until it lies ahead and passes the remaining wait as the initial delay. The job repeats
 * every intervalHours hours, or every 24 when no time is set, and gets its settings as input Data.
 */
package app.notification;

import app.repository.SecurityPreferences;

import android.content.Context;

import com.solvino.totogo.notification.NotificationWorker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmScheduler {
    public SecurityPreferences mSecurityPreferences;

    public final void scheduleNotifications(long notificationTime, long intervalHours, Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        this.mSecurityPreferences = new SecurityPreferences(context);
        WorkManager workManager = WorkManager.getInstance(context);
        Map<String, Object> values = new HashMap<>();
        values.put("undo", false);
        // Puts 24 in the default case, so the input matches the repeat interval chosen below.
        values.put("intervalNotification", notificationTime > 0 ? intervalHours : 24L);
        values.put("timemilliseconds", notificationTime);
        Data data = new Data.Builder().putAll(values).build();
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        long repeatInterval = intervalHours;
        if (notificationTime > 0) {
            calendar.setTimeInMillis(notificationTime);
        } else {
            // No time set yet: default to a daily notification at 11:00
            repeatInterval = 24;
            // Seconds and milliseconds keep their current values.
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            calendar.set(Calendar.MINUTE, 0);
            // Saved before the roll-forward below, so the stored value can be a moment earlier
            // today.
            this.mSecurityPreferences.putLong("notification1Time", calendar.getTimeInMillis());
        }
        // Whole days are added until the target lies in the future.
        while (now.getTimeInMillis() > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(1));
        }
        // Example: at 15:30 with a target of 09:00 yesterday, the loop lands on 09:00 tomorrow,
        // giving a delay of 17.5 hours.
        long delay = calendar.getTimeInMillis() - now.getTimeInMillis();
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(NotificationWorker.class, repeatInterval, TimeUnit.HOURS);
        builder.setInitialDelay(delay, TimeUnit.MILLISECONDS);
        builder.setInputData(data);
        PeriodicWorkRequest request = builder.build();
        // REPLACE cancels a job already queued as notificationWork1, so repeated calls leave only
        // one.
        workManager.enqueueUniquePeriodicWork("notificationWork1", ExistingPeriodicWorkPolicy.REPLACE, request);
    }
}
