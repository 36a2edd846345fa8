/*
 * Handles Firestore snapshot events for a user's shared quotes and reports each outcome to a
 * ShareResultSink together with a numeric code. Added and modified documents become
 * QuotesEntityShareTimeStamp entries appended to the pendingShare list supplied by the caller.
 * Shares stored as JSON under "ShareLocal" are read with Gson; if they qualify and ShareRecorder's
 * preferences say the user is logged in, they are uploaded through ShareRecorder and delivered
 * instead. Codes sent are 1 for an error or an unmodified batch, 0 for stored shares, 2 after a
 * modification and 4 for an empty list.
 */
package app.quotes

import android.content.Context
import android.content.SharedPreferences
import app.callback.ShareResultSink
import app.repository.ShareTypeToken
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.solvino.totogo.entities.QuotesEntity
import com.solvino.totogo.entities.QuotesEntityShare
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp
import java.util.Date

/**
 * pendingShare belongs to the caller and is changed here: entries pile up across one event's
 * changes and are cleared at the end, except on the error and empty-list returns.
 */
class SharedQuotesListener(
        private val resultSink: ShareResultSink,
        private val context: Context,
        private val pendingShare: ArrayList<QuotesEntityShareTimeStamp>,
        private val userId: String
        ) : EventListener<QuerySnapshot> {

    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            // An error delivers an empty list with code 1, the same code as a batch without
            // modifications, and leaves pendingShare untouched.
            resultSink.deliver(arrayListOf(), 1)
            return
        }
        val prefs: SharedPreferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
        // Whether any shared quote was modified
        var hasModified = false
        val gson = Gson()
        // Only changes since the previous snapshot are walked; on the first event every matching
        // document arrives as ADDED.
        for (change in snapshot!!.documentChanges) {
            when (change.type) {
                DocumentChange.Type.ADDED -> {
                    // Each entry takes the document id, author, quote, categories and language,
                    // plus the times count and the Added timestamp, both of which come back null
                    // when the field is absent.
                    val categories = change.document.get("categories") as ArrayList<String>
                    pendingShare.add(
                            QuotesEntityShareTimeStamp(
                                    QuotesEntityShare(
                                            QuotesEntity(
                                                    change.document.id, "${change.document.get("author")}", "${change.document.get("quote")}",
                                                    categories, "${change.document.get("language")}"),
                                            change.document.getLong("times")
                                    ), change.document.getTimestamp("Added")))
                }
                DocumentChange.Type.MODIFIED -> {
                    val categories = change.document.get("categories") as ArrayList<String>
                    pendingShare.add(
                            QuotesEntityShareTimeStamp(
                                    QuotesEntityShare(
                                            QuotesEntity(
                                                    change.document.id, "${change.document.get("author")}", "${change.document.get("quote")}",
                                                    categories, "${change.document.get("language")}"),
                                            change.document.getLong("times")
                                    ), change.document.getTimestamp("Added")))
                    // One modification anywhere in the batch switches the final code from 1 to 2,
                    // even when other changes were additions.
                    hasModified = true
                }
                else -> {
                }
            }
        }
        // A missing key and a stored null both become the empty string, which leads to the
        // placeholder branch below.
        val storedJson = prefs.getString("ShareLocal", "") ?: ""
        val localShares: ArrayList<QuotesEntityShareTimeStamp>
        if (storedJson != "") {
            localShares = gson.fromJson(storedJson, ShareTypeToken().type)
        } else {
            localShares = arrayListOf()
            // With nothing stored, the list gets one entry whose text fields are all "42424242",
            // with zero times and an epoch timestamp; the loop below treats that id as a mark of
            // non-local data.
            localShares.add(QuotesEntityShareTimeStamp(
                    QuotesEntityShare(
                            QuotesEntity(
                                    "42424242",
                                    "42424242",
                                    "42424242",
                                    arrayListOf(),
                                    "42424242"
                            ),
                            0L
                            ), Timestamp(Date(0))))
        }
        val securityPreferences = ShareRecorder.mSecurityPreferences
        // The login flag comes from ShareRecorder's mSecurityPreferences, not from the preferences
        // file opened above.
        var loggedIn = securityPreferences.getBoolean("loggedin")
        // The stored shares are local if none of them is the "42424242" placeholder
        var isLocal = true
        try {
            if (localShares.isNotEmpty()) {
                // Stops at the first entry carrying the placeholder id; a stored list without it
                // keeps isLocal true. Any exception while checking also marks the data as not
                // local.
                for (item in localShares) {
                    if (item.QuotesEntityShare.QuotesEntity.id == "42424242") {
                        isLocal = false
                        break
                    }
                }
            }
        } catch (e: Exception) {
            isLocal = false
        }
        // When logged in, stored local shares take priority. They are saved under userId and
        // delivered with code 0, and the snapshot's quotes are cleared without being delivered.
        if (isLocal
                && localShares.isNotEmpty()
                && loggedIn) {
            // For example, stored JSON holding two real shares with loggedin true ignores this
            // event's entries: both stored shares are uploaded under userId and delivered with
            // code 0.
            ShareRecorder.uploadLocalShares(userId, localShares)
            resultSink.deliver(localShares, 0)
        } else {
            if (pendingShare.isEmpty()) {
                // Reached when this event brought no additions or modifications and the list was
                // empty on entry, for example a batch of removals only.
                resultSink.deliver(pendingShare, 4)
                return
            }
            if (hasModified) {
                resultSink.deliver(pendingShare, 2)
            } else {
                resultSink.deliver(pendingShare, 1)
            }
        }
        // The sink receives pendingShare itself, and this clears it right after deliver returns,
        // so entries must be used or copied during that call.
        pendingShare.clear()
    }
}
