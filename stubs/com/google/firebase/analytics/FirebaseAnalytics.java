/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics, not served): events and screens
 * are written to the log and kept in loggedEvents, which tests can read and clear.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    /** Every event of this process, oldest first; setCurrentScreen is kept as "screen_view". */
    public static final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * This stub only keeps the event in loggedEvents and writes it to the log; the real Firebase
     * Analytics sends it to Google Analytics for Firebase.
     */
    public void logEvent(String name, Bundle params) {
        LoggedEvent event = new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params));
        loggedEvents.add(event);
        Log.d("FirebaseAnalytics", "Logging event: " + event);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
        logEvent("screen_view", params);
    }

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(name).append(" {");
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
            return text.append(" }").toString();
        }
    }
}
