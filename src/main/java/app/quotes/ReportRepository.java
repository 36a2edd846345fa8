/*
 * Queues two writes for a reported quote and then commits the batch: a counter map with Updated,
 * Times and reportType on the quote's document in Quotes_<language>_Report, and a map with Added
 * and reportType at Users/<userId>/Reports/<quoteId>. Any exception is caught and dropped, so
 * callers never learn whether the report went out.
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

public final class ReportRepository {
    public static final ReportRepository INSTANCE = new ReportRepository();

    public final void submitReport(String userId, String reportType, String quoteId, String language, String locale, String deviceSO, String model) {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            HashMap reportData = MapsKt.hashMapOf(new Pair[]{new Pair("Added", Timestamp.now()), new Pair("reportType", reportType)});
            // Device details are collected but not written anywhere.
            MapsKt.hashMapOf(new Pair[]{new Pair("locale", locale), new Pair("DeviceModel", model), new Pair("DeviceSO", deviceSO)});
            HashMap counterData = MapsKt.hashMapOf(new Pair[]{new Pair("Updated", Timestamp.now()), new Pair("Times", FieldValue.increment(1L)), new Pair("reportType", reportType)});
            WriteBatch batch = db.batch();
            // The language is put into the collection name unchanged, so "en" gives
            // Quotes_en_Report.
            DocumentReference quoteReport = db.collection("Quotes_" + language + "_Report").document(quoteId);
            DocumentReference userDoc = db.collection("Users").document(userId);
            DocumentReference reportUser = db.collection("Users").document(userId).collection("Reports").document(quoteId);
            // The counter is merged and the per-user report overwritten, the same pairing
            // ReviewSubmitter uses.
            batch.set(quoteReport, counterData, SetOptions.merge());
            batch.set(reportUser, reportData);
            batch.commit();
        } catch (Exception e) {
        }
    }
}
