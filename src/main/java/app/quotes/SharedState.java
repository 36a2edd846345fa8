/*
 * Holds process-wide preferences and analytics handles used by the quote listeners; both start
 * null and must be assigned before those listeners run.
 */
package app.quotes;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.repository.SecurityPreferences;

public final class SharedState {
    @Nullable
    public static SecurityPreferences securityPreferences;
    @Nullable
    public static FirebaseAnalytics analytics;
    @NotNull
    public static final SharedState instance = new SharedState();

    public SharedState() {
    }
}
