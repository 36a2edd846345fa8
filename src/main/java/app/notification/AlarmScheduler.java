package app.notification;

import app.repository2.SecurityPreferences;

import android.content.Context;

import com.solvino.totogo.notification.NotificationWorker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import m.d0.e;
import m.d0.f;
import m.d0.l_2;
import m.d0.p_2;
import m.d0.q_2;
import m.d0.s.i;

import o.q.c.g;

public final class AlarmScheduler {
    public SecurityPreferences mSecurityPreferences;

    /**
     * Repeats NotificationWorker every intervalHours, with the first run at notificationTime's
     * clock time. A non-positive notificationTime means daily at 11:00.
     */
    public final void scheduleNotifications(long notificationTime, long intervalHours, Context context) {
        if (context == null) {
            g.a("context");
            throw null;
        }
        this.mSecurityPreferences = new SecurityPreferences(context);
        p_2 workManager = i.a(context);
        g.a(workManager, "WorkManager.getInstance(context)");
        Map<String, Object> values = new HashMap<>();
        values.put("undo", false);
        values.put("intervalNotification", intervalHours);
        values.put("timemilliseconds", notificationTime);
        e data = new e(values);
        e.a(data);
        g.a(data, "Data.Builder().putBoolea…meInMilliSeconds).build()");
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        long repeatInterval = intervalHours;
        if (notificationTime > 0) {
            g.a(calendar, "calendar");
            calendar.setTimeInMillis(notificationTime);
        } else {
            // No time set yet: default to a daily notification at 11:00
            repeatInterval = 24;
            // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. Seconds and milliseconds keep their
            // current values.
            calendar.set(11, 11);
            calendar.set(12, 0);
            SecurityPreferences securityPreferences = this.mSecurityPreferences;
            if (securityPreferences != null) {
                g.a(calendar, "calendar");
                // Saved before the roll-forward below, so this may be 11:00 earlier today.
                securityPreferences.putLong2("notification1Time", calendar.getTimeInMillis());
            } else {
                g.b("mSecurityPreferences");
                throw null;
            }
        }
        g.a(calendar2, "calendarRealTime");
        // Only one day is added, which moves a target from the last 24 hours into the future.
        if (calendar2.getTimeInMillis() > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(1));
        }
        // Example: now 12:00 with target 11:00 rolls to tomorrow 11:00, giving 23 h = 82,800,000
        // ms.
        long timeInMillis = calendar.getTimeInMillis() - calendar2.getTimeInMillis();
        q_2.a_2 builder = new l_2.a_2(NotificationWorker.class, repeatInterval, TimeUnit.HOURS);
        builder.c.g = TimeUnit.MILLISECONDS.toMillis(timeInMillis);
        builder.c.e_3 = data;
        q_2 request = builder.a();
        g.a(request, "PeriodicWorkRequestBuild…\n                .build()");
        // Uses a fixed name with REPLACE, so each call supersedes the earlier notification work.
        workManager.a("notificationWork1", f.REPLACE, (l_2) request);
    }
}
