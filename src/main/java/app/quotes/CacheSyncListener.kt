/*
 * Listens to a Firestore query snapshot stream and turns each snapshot into one callback call
 * carrying a list of quotes with their Added timestamps and a status code. onEvent first collects
 * added and removed documents from the snapshot's changes. It then reads a JSON favorites list
 * from shared preferences. If that stored list holds real entries and the user is logged in, the
 * stored list is pushed through FavoriteRepository and reported with status 0 instead of the live
 * changes. Otherwise the callback gets the live list with the status set by the changes.
 */
package app.quotes

import android.content.Context
import app.callback.CacheCallback
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvino.totogo.entities.QuotesEntity
import com.solvino.totogo.entities.QuotesEntityTimeStamp
import java.util.Date

/**
 * Snapshot listener whose only output is callback.onCacheResult. userId is used only when the
 * stored list is synced.
 */
class CacheSyncListener(
    private val callback: CacheCallback,
    private val context: Context,
    private val userId: String
) : EventListener<QuerySnapshot> {

    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            // On a listener error it reports an empty list with status 1 and never reads the
            // stored cache.
            callback.onCacheResult(ArrayList(), 1)
            return
        }

        val quotesListLive = ArrayList<QuotesEntityTimeStamp>()
        val prefs = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
        val gson = Gson()
        // status keeps only the type of the last added or removed change in the snapshot. MODIFIED
        // adds no entry, so it sets status only when nothing else did.
        var status = 0
        // Example: changes [ADDED, MODIFIED, REMOVED] give status 3 and two entries. [REMOVED,
        // ADDED] give status 1. A lone MODIFIED gives status 2 and an empty list.
        for (change in snapshot!!.documentChanges) {
            when (change.type) {
                DocumentChange.Type.ADDED -> {
                    status = 1
                    val categories = change.document["categories"] as ArrayList<String>
                    val quoteData = QuotesEntity(
                        id        = change.document.id,
                        author    = change.document.get("author").toString(),
                        quote     = change.document.get("quote").toString(),
                        categories= categories,
                        _language  = change.document.get("language").toString()
                    )
                    // getTimestamp yields null when the document has no Added field, and that null
                    // is stored as is.
                    val added = change.document.getTimestamp("Added")
                    quotesListLive.add(
                        QuotesEntityTimeStamp(quoteData, added)
                    )
                }

                DocumentChange.Type.MODIFIED -> {
                    if (status == 0) status = 2
                }

                DocumentChange.Type.REMOVED -> {
                    status = 3
                    // Removed documents are built exactly like added ones and land in the same
                    // list, so only status tells the two apart.
                    val categories = change.document["categories"] as ArrayList<String>
                    val quoteData = QuotesEntity(
                        id        = change.document.id,
                        author    = change.document.get("author").toString(),
                        quote     = change.document.get("quote").toString(),
                        categories= categories,
                        _language  = change.document.get("language").toString()
                    )
                    val added = change.document.getTimestamp("Added")
                    quotesListLive.add(
                        QuotesEntityTimeStamp(quoteData, added)
                    )
                }
            }
        }

        // The stored list is JSON under the key FavoritesLocal. A missing key reads as the empty
        // default and takes the placeholder branch.
        val cacheString = prefs.getString("FavoritesLocal", "") ?: ""
        val localCache: ArrayList<QuotesEntityTimeStamp>
        if (cacheString != "") {
            localCache = gson.fromJson<ArrayList<QuotesEntityTimeStamp>>(
                cacheString,
                object : TypeToken<ArrayList<QuotesEntityTimeStamp>>() {}.type
            )
        } else {
            val placeholder = QuotesEntity(
                id        = "42424242",
                author    = "42424242",
                quote     = "42424242",
                categories = arrayListOf(),
                _language  = "42424242"
            )
            // The placeholder carries the epoch timestamp and exists only so the check below sees
            // the placeholder id.
            localCache = arrayListOf(QuotesEntityTimeStamp(placeholder, Timestamp(Date(0))))
        }

        val securityPreferences = FavoriteRepository.securityPreferences
        val isLogged   = securityPreferences.getBoolean("loggedin")
        // The id "42424242" marks a placeholder entry with no real data
        val hasPlaceholder = try {
            localCache.any { it.QuotesEntity.id == "42424242" }
        } catch (e: Exception) {
            // Any exception while scanning, for instance from an entry whose QuotesEntity did not
            // parse, is treated as a placeholder, so the live changes are reported instead.
            true
        }
        // The stored cache is preferred over live changes only when it has no placeholder and the
        // user is logged in. It is then synced under userId and reported with status 0.
        if (!hasPlaceholder && localCache.isNotEmpty() && isLogged) {
            // The stored list is sent in one batch under userId before the callback hears about
            // it.
            FavoriteRepository.addFavoriteBatch(userId, localCache, context)
            callback.onCacheResult(localCache, 0)
        } else if (quotesListLive.isNotEmpty()) {
            callback.onCacheResult(quotesListLive, status)
        } else {
            callback.onCacheResult(quotesListLive, status)
        }

        // The list is cleared after the callback returns.
        quotesListLive.clear()
    }
}
