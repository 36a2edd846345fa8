/*
 * Queues the CachePull worker to run every 72 hours, replacing any job already queued as
 * cachePullWork. The first run falls at a random minute between 22:00 and 23:59. It runs today if
 * that moment is still ahead and tomorrow otherwise, and the gap becomes the initial delay.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvino.totogo.repository.CachePull;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class QuotesImporter {
    public final void schedulePeriodicCachePull(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE);
        WorkManager workManager = WorkManager.getInstance(context);
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Random time between 22:00 and 23:59
        calendar.set(Calendar.HOUR_OF_DAY, RangesKt.random(new IntRange(22, 23), Random.Default));
        // Both IntRange bounds are inclusive; seconds and milliseconds keep their current values.
        calendar.set(Calendar.MINUTE, RangesKt.random(new IntRange(0, 59), Random.Default));
        // Adding one day is enough, since the target is always on today's date. Example: at 23:10
        // with a target of 22:45, the run moves to 22:45 tomorrow, a delay of 23 h 35 min.
        if (now.getTimeInMillis() > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(1));
        }
        long delay = calendar.getTimeInMillis() - now.getTimeInMillis();
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(CachePull.class, 72L, TimeUnit.HOURS);
        builder.setInitialDelay(delay, TimeUnit.MILLISECONDS);
        PeriodicWorkRequest request = builder.build();
        workManager.enqueueUniquePeriodicWork("cachePullWork", ExistingPeriodicWorkPolicy.REPLACE, request);
    }
}
