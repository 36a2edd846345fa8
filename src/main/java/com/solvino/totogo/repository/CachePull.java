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

/**
 * Runs the feed cache pull only when the user is logged in and the "runpullcache" flag is set. A
 * logged-out run reschedules sync and asks WorkManager to retry.
 */
public final class CachePull extends Worker {

    public CachePull(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public SecurityPreferences securityPreferences;

    @Override
    public ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        this.securityPreferences = new SecurityPreferences(context);
        SecurityPreferences securityPreferences = this.securityPreferences;
        // Both flags come from SecurityPreferences. A missing "runpullcache" read as false makes a
        // logged-in run a no-op success.
        boolean runPullCache = securityPreferences.getBoolean("runpullcache");
        SecurityPreferences securityPreferences2 = this.securityPreferences;
        if (securityPreferences2.getBoolean("loggedin")) {
            if (runPullCache) {
                SecurityPreferences securityPreferences3 = this.securityPreferences;
                String userId = securityPreferences3.getId("id");
                Context context2 = getApplicationContext();
                SharedState.securityPreferences = new SecurityPreferences(context2);
                SharedPreferences sharedPreferences = context2.getSharedPreferences("deepThought", 0);
                Gson gson = new Gson();
                String string = sharedPreferences.getString("SelectedFeed", "");
                if (string == null) {
                    string = "";
                }
                ArrayList arrayList = (ArrayList) gson.fromJson(string, new CategoryListTypeToken().getType());
                // No feed chosen yet (the empty string decodes to null): there is nothing to pull.
                if (arrayList == null) {
                    return ListenableWorker.Result.success();
                }
                // The task gets its own copy of the decoded feed selection.
                ArrayList arrayList2 = new ArrayList(arrayList);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context2);
                SharedState.analytics = firebaseAnalytics;
                FirebaseFirestore.getInstance().clearPersistence().addOnCompleteListener(new CachePullListener(arrayList2, context2, userId));
            }
            // Success is returned whether or not a pull was started. Having nothing to pull is not
            // a failure.
            return ListenableWorker.Result.success();
        }
        // Logged out: sync is scheduled again, and retry() makes WorkManager rerun this worker
        // with its backoff.
        DataSync dataSync = DataSync.INSTANCE;
        Context context3 = getApplicationContext();
        dataSync.init(context3);
        return ListenableWorker.Result.retry();
    }
}
