/*
 * A background worker that, when the stored flags show the user is logged in and a cache pull is
 * requested, reads the selected feed list from the "deepThought" shared preferences. It then
 * clears Firestore's local persistence and passes a copy of that list, the context and the user id
 * to a CachePullListener that runs once the clearing completes. Along the way it sets the static
 * SharedState preferences and analytics used elsewhere. When the user is not logged in, it
 * initialises DataSync and asks WorkManager to retry later.
 */
package com.solvino.totogo.repository;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.quotes.SharedState;
import app.quotes.CachePullListener;
import app.ui.util.DataSync;
import app.repository.CategoryListTypeToken;
import app.repository.SecurityPreferences;

import com.google.firebase.firestore.FirebaseFirestore;

public final class CachePull extends Worker {

    public CachePull(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public SecurityPreferences securityPreferences;

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        this.securityPreferences = new SecurityPreferences(context);
        boolean runPullCache = this.securityPreferences.getBoolean("runpullcache");
        if (this.securityPreferences.getBoolean("loggedin")) {
            if (runPullCache) {
                String userId = this.securityPreferences.getId("id");
                SharedState.securityPreferences = new SecurityPreferences(context);
                SharedPreferences sharedPreferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String feedJson = sharedPreferences.getString("SelectedFeed", "");
                if (feedJson == null) {
                    feedJson = "";
                }
                ArrayList selectedFeed = gson.fromJson(feedJson, new CategoryListTypeToken().getType());
                // No feed chosen yet (the empty string decodes to null): there is nothing to pull.
                if (selectedFeed == null) {
                    return ListenableWorker.Result.success();
                }
                // The listener gets its own list, so later changes to the decoded list do not
                // reach it.
                ArrayList feedCopy = new ArrayList(selectedFeed);
                SharedState.analytics = FirebaseAnalytics.getInstance(context);
                // The feed work is chained on the completion of clearPersistence, so it starts
                // only after the local cache has been wiped, whether that task succeeded or
                // failed.
                FirebaseFirestore.getInstance().clearPersistence().addOnCompleteListener(new CachePullListener(feedCopy, context, userId));
            }
            // Logged in counts as success even when "runpullcache" is false; the worker then does
            // nothing.
            return ListenableWorker.Result.success();
        }
        DataSync.INSTANCE.init(context);
        // Not logged in is the only path that retries, so WorkManager runs this worker again after
        // its backoff.
        return ListenableWorker.Result.retry();
    }
}
