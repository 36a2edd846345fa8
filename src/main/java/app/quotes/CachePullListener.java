/*
 * Runs after a clear task completes and, only when that task succeeded, refreshes quote data. It
 * reloads quotes for the stored feed selection through FilteredQuoteLoader with a PullCacheCallback
 * as listener. It issues server reads of the user's Favorited and Shared history, newest first by
 * Added, and logs a cachePull analytics event. The feed categories, context and user id it needs
 * are fixed at construction.
 */
package app.quotes;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class CachePullListener implements OnCompleteListener<Void> {
    public final Context context;
    public final ArrayList feedCategories;
    public final String userId;

    @Override
    public final void onComplete(@NotNull Task<Void> clear) {
        if (clear == null) {
            throw new IllegalArgumentException("clear cannot be null");
        } else {
            if (clear.isSuccessful()) {
                // Issued before the server reads; PullCacheCallback clears the runpullcache flag
                // once this load delivers a non-empty list.
                FilteredQuoteLoader.INSTANCE.loadQuotes(this.feedCategories, this.context, true, new PullCacheCallback());
                String user = this.userId;
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                Query favoritedQuery = db.collection("Quotes_historyfavorites")
                        .document(user)
                        .collection("Favorited")
                        .orderBy("Added", Query.Direction.DESCENDING);
                Query sharedQuery = db.collection("Quotes_historyfavorites")
                        .document(user)
                        .collection("Shared")
                        .orderBy("Added", Query.Direction.DESCENDING);
                // Fetch both lists from the server to refresh the local cache
                favoritedQuery.get(Source.SERVER);
                sharedQuery.get(Source.SERVER);
                Bundle bundle = new Bundle();
                bundle.putString("cachePullsuccess", "cache success");
                // SharedState.analytics must be assigned before this runs; it starts out null.
                SharedState.analytics.logEvent("cachePull", bundle);
            }

        }
    }

    public CachePullListener(ArrayList feedCategories, Context context, String userId) {
        this.feedCategories = feedCategories;
        this.context = context;
        this.userId = userId;
    }
}
