package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvino.totogo.repository.CachePull;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import m.d0.f;
import m.d0.l_2;
import m.d0.p_2;
import m.d0.q_2;
import m.d0.s.i;

import o.q.c.g;
import o.s.d;
import o.s.h;

public final class QuotesImporter {
    /**
     * Schedules CachePull every 72 hours, with the first run at a random late-evening time.
     */
    public final void schedulePeriodicCachePull(Context context) {
        if (context == null) {
            g.a("context");
            throw null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("deepThought", 0);
        g.a(sharedPreferences, "context.getSharedPrefere…t\", Context.MODE_PRIVATE)");
        p_2 workManager = i.a(context);
        g.a(workManager, "WorkManager.getInstance(context)");
        Calendar calendarRealTime = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Random time between 22:00 and 23:59
        calendar.set(11, h.a(new d(22, 23), o.r.c.b_3));
        // Seconds and milliseconds are not reset and keep their current values.
        calendar.set(12, h.a(new d(0, 59), o.r.c.b_3));
        g.a(calendarRealTime, "calendarRealTime");
        long realTimeInMillis = calendarRealTime.getTimeInMillis();
        g.a(calendar, "calendar");
        if (realTimeInMillis > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(1));
        }
        // Example: now 23:30 with pick 22:15 rolls to tomorrow, giving a delay of 22 h 45 min.
        long delay = calendar.getTimeInMillis() - calendarRealTime.getTimeInMillis();
        q_2.a_2 builder = new l_2.a_2(CachePull.class, 72L, TimeUnit.HOURS);
        builder.c.g = TimeUnit.MILLISECONDS.toMillis(delay);
        q_2 request = builder.a();
        g.a(request, "PeriodicWorkRequestBuild…NDS)\n            .build()");
        // Uses a fixed name with REPLACE, so repeat calls replace the job rather than adding
        // another.
        workManager.a("cachePullWork", f.REPLACE, (l_2) request);
    }
}
