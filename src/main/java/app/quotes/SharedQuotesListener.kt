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
 * Collects added and modified shared quotes from each snapshot into pendingShare and reports them
 * to resultSink with a status code.
 */
class SharedQuotesListener(
        private val resultSink: ShareResultSink,
        private val context: Context,
        private val pendingShare: ArrayList<QuotesEntityShareTimeStamp>,
        private val tsk: String
        ) : EventListener<QuerySnapshot> {

    override fun onEvent(task: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // A listener error delivers an empty list with code 1, the same code used for a batch with
        // no modifications.
        if (error != null) {
            val quotesEntity: ArrayList<QuotesEntityShareTimeStamp> = arrayListOf()
            resultSink.deliver(quotesEntity, 1)
            return
        }
        val szPrefs: SharedPreferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
        val locktky = ""
        // Indica si algún quote compartido fue modificado
        var tkBool = false
        val gson = Gson()
        // When there is no error, the snapshot is assumed to be non-null.
        for (document in task!!.documentChanges) {
            when (document.type) {
                DocumentChange.Type.ADDED -> {
                    val catList = document.document.get("categories") as ArrayList<String>
                    pendingShare.add(
                            QuotesEntityShareTimeStamp(
                                    QuotesEntityShare(
                                            QuotesEntity(
                                                    document.document.id, "${document.document.get("author")}", "${document.document.get("quote")}",
                                                    catList, "${document.document.get("language")}"),
                                            document.document.getLong("times")
                                    ), document.document.getTimestamp("Added")))
                }
                DocumentChange.Type.MODIFIED -> {
                    val catList = document.document.get("categories") as ArrayList<String>
                    pendingShare.add(
                            QuotesEntityShareTimeStamp(
                                    QuotesEntityShare(
                                            QuotesEntity(
                                                    document.document.id, "${document.document.get("author")}", "${document.document.get("quote")}",
                                                    catList, "${document.document.get("language")}"),
                                            document.document.getLong("times")
                                    ), document.document.getTimestamp("Added")))
                    // Any modification in the batch switches the delivery code from 1 to 2.
                    tkBool = true
                }
                else -> {
                }
            }
        }
        val token = szPrefs.getString("ShareLocal", locktky) ?: ""
        val pendingShares: ArrayList<QuotesEntityShareTimeStamp>
        // A missing or empty stored value becomes a single "42424242" entry, which makes isLocal
        // false below.
        if (token != "") {
            pendingShares = gson.fromJson(token, ShareTypeToken().type)
        } else {
            pendingShares = arrayListOf()
            pendingShares.add(QuotesEntityShareTimeStamp(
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
        val mPrefs = ShareRecorder.mSecurityPreferences
        var isSending = mPrefs.getBoolean("loggedin")
        // Los shares guardados son locales si ninguno es el marcador "42424242"
        var isLocal = true
        try {
            if (pendingShares.isNotEmpty()) {
                for (item in pendingShares) {
                    if (item.QuotesEntityShare.QuotesEntity.id == "42424242") {
                        isLocal = false
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // A stored entry that cannot be read counts as not local.
            isLocal = false
        }
        // When logged in, stored local shares take priority. They are saved under tsk and
        // delivered with code 0, and the snapshot's quotes are cleared without being delivered.
        if (isLocal
                && pendingShares.isNotEmpty()
                && isSending) {
            ShareRecorder.uploadLocalShares(tsk, pendingShares)
            resultSink.deliver(pendingShares, 0)
        } else {
            if (pendingShare.isEmpty()) {
                // An empty batch is delivered with code 4 and returns before the clear.
                resultSink.deliver(pendingShare, 4)
                return
            }
            if (tkBool) {
                resultSink.deliver(pendingShare, 2)
            } else {
                resultSink.deliver(pendingShare, 1)
            }
        }
        // deliver received this same list instance, which is emptied here after the call returns.
        pendingShare.clear()
    }
}
