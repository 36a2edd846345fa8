/*
 * Queues three writes and then commits the batch: the review map at Users_Review/<version>/rate
 * <rating>/<userId>, a counter map with Updated and Times on the Users_Review/<version> document,
 * and the same review map again on Users/<userId>. Exceptions are swallowed.
 */
package app.quotes;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class ReviewSubmitter {
    public static final ReviewSubmitter INSTANCE = new ReviewSubmitter();

    public final void submitReview(String userId, String comment, int rating, String version, String locale, String deviceSO, String model) {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            HashMap reviewData = MapsKt.hashMapOf(new Pair[]{new Pair("Added", Timestamp.now()), new Pair("DeviceModel", model), new Pair("DeviceSO", deviceSO), new Pair("locale", locale), new Pair("comment", comment)});
            HashMap counterData = MapsKt.hashMapOf(new Pair[]{new Pair("Updated", Timestamp.now()), new Pair("Times", FieldValue.increment(1L))});
            WriteBatch batch = db.batch();
            // The rating becomes part of a path segment, so rating 4 gives "rate 4" and reviews
            // are grouped by score within each version.
            DocumentReference reviewDoc = db.collection("Users_Review").document(version).collection("rate " + rating).document(userId);
            DocumentReference versionDoc = db.collection("Users_Review").document(version);
            DocumentReference userDoc = db.collection("Users").document(userId);
            batch.set(reviewDoc, reviewData);
            batch.set(versionDoc, counterData, SetOptions.merge());
            // This reuses reviewData, so the user's own document gets the same comment, locale and
            // device fields.
            batch.set(userDoc, reviewData);
            batch.commit();
        } catch (Exception e) {
        }
    }
}
