/*
 * Records quote shares in two ways. recordShare queues a share document under
 * Quotes_historyfavorites/<user>/Shared and a "shared" field write on the quote in
 * Quotes_<language>. When the user is not logged in, it also keeps a local ShareLocal list that
 * holds one entry per quote with a running share count. uploadLocalShares later writes that list's
 * entries in one batch and attaches ShareCleanupListener, which reads the static
 * mSecurityPreferences. Both methods catch and drop every exception.
 */
package app.quotes;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import android.content.Context;
import android.content.SharedPreferences;

import app.repository.FavoritesStore;
import app.repository.SecurityPreferences;

import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityShare;
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class ShareRecorder {
    /**
     * ShareCleanupListener reads this static field to remove the ShareLocal key.
     */
    public static SecurityPreferences mSecurityPreferences;
    public static ListenerRegistration listenerRegistration;
    public static final ShareRecorder INSTANCE = new ShareRecorder();

    /**
     * userId is the user key under Quotes_historyfavorites. With an empty list the loop adds nothing,
     * but the commit still runs and the listener is still attached.
     */
    public static void uploadLocalShares(String userId, ArrayList<QuotesEntityShareTimeStamp> shares) {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            WriteBatch batch = db.batch();
            Iterator<QuotesEntityShareTimeStamp> it = shares.iterator();
            while (it.hasNext()) {
                QuotesEntityShareTimeStamp share = it.next();
                // Added takes the time stored with the local share, not the current time, so
                // uploads keep when the share actually happened.
                HashMap shareData = MapsKt.hashMapOf(new Pair[]{new Pair("Added", share.time), new Pair("categories", share.QuotesEntityShare.QuotesEntity.categories), new Pair("author", share.QuotesEntityShare.QuotesEntity.author), new Pair("quote", share.QuotesEntityShare.QuotesEntity.quote), new Pair("language", share.QuotesEntityShare.QuotesEntity.language)});
                CollectionReference userShares = db.collection("Quotes_historyfavorites").document(userId).collection("Shared");
                String id = share.QuotesEntityShare.QuotesEntity.id;
                // A share without an id aborts the whole upload.
                if (id == null) {
                    throw new NullPointerException();
                }
                DocumentReference userShare = userShares.document(id);
                DocumentReference shared = db.collection("Quotes_" + share.QuotesEntityShare.QuotesEntity.language).document(share.QuotesEntityShare.QuotesEntity.id);
                batch.set(userShare, shareData);
                // The "shared" field write is queued once per list entry.
                batch.update(shared, "shared", FieldValue.increment(1L));
            }
            batch.commit().addOnCompleteListener(ShareCleanupListener.INSTANCE);
        } catch (Exception e) {
        }
    }

    public final void recordShare(String userId, Context context, String quoteId, String author, String quote, ArrayList<String> categories, String language) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            HashMap shareData = MapsKt.hashMapOf(new Pair[]{new Pair("Added", Timestamp.now()), new Pair("categories", categories), new Pair("author", author), new Pair("quote", quote), new Pair("language", language), new Pair("times", FieldValue.increment(1L))});
            WriteBatch batch = db.batch();
            DocumentReference userShare = db.collection("Quotes_historyfavorites").document(userId).collection("Shared").document(quoteId);
            DocumentReference counter = db.collection("Quotes_" + language).document(quoteId);
            // A missing loggedin flag reads as false, so a fresh install is treated as logged out
            // and keeps local copies.
            boolean loggedIn = sharedPref.getBoolean("loggedin", false);
            batch.set(userShare, shareData, SetOptions.merge());
            batch.update(counter, "shared", FieldValue.increment(1L));
            if (!loggedIn) {
                // Keep a local copy of shares made while logged out.
                FavoritesStore store = new FavoritesStore(context);
                ArrayList<QuotesEntityShareTimeStamp> sharedQuotes = store.getShareQuotes("ShareLocal");
                // Every stored entry whose id equals quoteId is collected. Objects.equals also
                // matches two null ids. Removing them leaves room for one fresh entry for this
                // quote.
                ArrayList<QuotesEntityShareTimeStamp> matches = new ArrayList<>();
                for (QuotesEntityShareTimeStamp holder : sharedQuotes) {
                    if (Objects.equals(holder.QuotesEntityShare.QuotesEntity.id, quoteId)) {
                        matches.add(holder);
                    }
                }
                sharedQuotes.removeAll(matches);
                QuotesEntity entity = new QuotesEntity(quoteId, author, quote, categories, language);
                // With no earlier entry the count starts at 1. Otherwise it is that entry's
                // timesShared plus 1, taken from the first element of matches, so a stored
                // 2 becomes 3. The timestamp is a new Timestamp.now() value.
                sharedQuotes.add(new QuotesEntityShareTimeStamp(new QuotesEntityShare(entity, matches.isEmpty() ? 1L : Long.valueOf(CollectionsKt.first(matches).QuotesEntityShare.timesShared.longValue() + 1L)), Timestamp.now()));
                store.saveShareQuotes("ShareLocal", sharedQuotes);
            }
            // The commit runs only after the local save, so an exception in the local store also
            // skips it.
            batch.commit();
        } catch (Exception e) {
        }
    }
}
