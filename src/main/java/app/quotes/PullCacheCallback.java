/*
 * Clears the "runpullcache" preference once a quote load delivers at least one quote; an empty
 * list leaves the flag unchanged.
 */
package app.quotes;

import app.callback.QuotesListener;

import com.solvino.totogo.entities.QuotesEntity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class PullCacheCallback implements QuotesListener {
    @Override
    public void onQuotes(@NotNull ArrayList<QuotesEntity> quotesEntity) {
        if (quotesEntity == null) {
            throw new IllegalArgumentException("quotesEntity cannot be null");
        } else {
            if (!quotesEntity.isEmpty()) {
                // Reads the shared preferences, which start null and must be assigned before any
                // non-empty result arrives.
                SharedState.securityPreferences.putBoolean("runpullcache", false);
            }

        }
    }

}
