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
     * str is the user key under Quotes_historyfavorites. With an empty list the loop adds nothing,
     * but the commit still runs and the listener is still attached.
     */
    public static void uploadLocalShares(String str, ArrayList<QuotesEntityShareTimeStamp> arrayList) {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            WriteBatch batch = db.batch();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                QuotesEntityShareTimeStamp share = (QuotesEntityShareTimeStamp) it.next();
                // Added takes the time stored with the local share, not the current time, so
                // uploads keep when the share actually happened.
                HashMap shareData = MapsKt.hashMapOf(new Pair[]{new Pair("Added", share.time), new Pair("categories", share.QuotesEntityShare.QuotesEntity.categories), new Pair("author", share.QuotesEntityShare.QuotesEntity.author), new Pair("quote", share.QuotesEntityShare.QuotesEntity.quote), new Pair("language", share.QuotesEntityShare.QuotesEntity.language)});
                CollectionReference userShares = db.collection("Quotes_historyfavorites").document(str).collection("Shared");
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

    /**
     * From the map keys: str3 is the author, str4 the quote text, arrayList the categories, str5
     * the language, str2 the quote id and document key, and str the user key.
     */
    public final void recordShare(String str, Context context, String str2, String str3, String str4, ArrayList<String> arrayList, String str5) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("deepThought", 0);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            HashMap shareData = MapsKt.hashMapOf(new Pair[]{new Pair("Added", Timestamp.now()), new Pair("categories", arrayList), new Pair("author", str3), new Pair("quote", str4), new Pair("language", str5), new Pair("times", FieldValue.increment(1L))});
            WriteBatch batch = db.batch();
            DocumentReference user = db.collection("Quotes_historyfavorites").document(str).collection("Shared").document(str2);
            DocumentReference counter = db.collection("Quotes_" + str5).document(str2);
            // A missing loggedin flag reads as false, so a fresh install is treated as logged out
            // and keeps local copies.
            boolean loggedIn = sharedPref.getBoolean("loggedin", false);
            batch.set(user, shareData, SetOptions.merge());
            batch.update(counter, "shared", FieldValue.increment(1L));
            if (!loggedIn) {
                // Keep a local copy of shares made while logged out.
                FavoritesStore FavoritesStore = new FavoritesStore(context);
                ArrayList<QuotesEntityShareTimeStamp> sharedQuotes = FavoritesStore.getShareQuotes("ShareLocal");
                // Every stored entry whose id equals str2 is collected. Objects.equals also
                // matches two null ids. Removing them leaves room for one fresh entry for this
                // quote.
                ArrayList match = new ArrayList();
                for (QuotesEntityShareTimeStamp holder : sharedQuotes) {
                    if (Objects.equals(holder.QuotesEntityShare.QuotesEntity.id, str2)) {
                        match.add(holder);
                    }
                }
                sharedQuotes.removeAll(match);
                QuotesEntity QuotesEntity = new QuotesEntity(str2, str3, str4, arrayList, str5);
                // With no earlier entry the count starts at 1. Otherwise it is that entry's
                // timesShared plus 1, taken from the first element of match, so a stored
                // 2 becomes 3. The timestamp is a new Timestamp.now() value.
                sharedQuotes.add(new QuotesEntityShareTimeStamp(new QuotesEntityShare(QuotesEntity, match.isEmpty() ? 1L : Long.valueOf(((QuotesEntityShareTimeStamp) CollectionsKt.first(match)).QuotesEntityShare.timesShared.longValue() + 1L)), Timestamp.now()));
                FavoritesStore.saveShareQuotes("ShareLocal", sharedQuotes);
            }
            // The commit runs only after the local save, so an exception in the local store also
            // skips it.
            batch.commit();
        } catch (Exception e) {
        }
    }
}
