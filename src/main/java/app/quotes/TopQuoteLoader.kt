/*
 * Fetches the most favorited or most shared quotes from the Firestore server for each language and
 * category pair and reports them through a QuotesCallback. loadQuotes checks the stored login flag
 * and the device's network transport. Only when both pass does it hand a QueryWhenReachable to
 * BackgroundTask, and QueryWhenReachable's onResult runs one server query per pair. All queries
 * append to one shared result list and one completion list, and the callback fires once the last
 * pair is counted. Paths that yield no quotes deliver a list with a single placeholder entry whose
 * id is 42424242 and whose counts are zero.
 */
package app.quotes

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.callback.QuotesCallback
import app.ui.util.BackgroundTask
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.solvino.totogo.entities.FilterCategoryEntity
import com.solvino.totogo.entities.QuotesEntity
import com.solvino.totogo.entities.QuotesEntityGlobal

/**
 * Loads quotes from Firestore for a given type (favorited or shared).
 */
object TopQuoteLoader {

    /**
     * Loads the top quotes by favorite count (type 0) or share count (any other type) for every
     * language and category pair, and reports them through callback. When nothing can
     * be loaded, the list holds a single placeholder entry.
     */
    fun loadQuotes(
        type: Int,
        categories: ArrayList<FilterCategoryEntity>,
        context: Context,
        limit: Long,
        callback: QuotesCallback
    ) {
        val db = FirebaseFirestore.getInstance()
        val settings = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
        val globalQuotes = ArrayList<QuotesEntityGlobal>()
        val completedPairs = arrayListOf<String>()

        // Languages and categories are deduplicated and sorted, so queries start in a fixed
        // alphabetical order. Results still arrive in completion order.
        val languages = categories.distinctBy { it.language }
            .sortedWith(compareBy { it.language })
        val categoryList = categories.distinctBy { it.category }
            .sortedWith(compareBy { it.category })
        // Type 0 selects the favorited count. Every other value, negative ones included, selects
        // shared.
        val sortField = if (type == 0) "favorited" else "shared"

        try {
            // Reads the login flag from the deepThought preferences, defaulting to false when it
            // was never written.
            val loggedin = settings.getBoolean("loggedin", false)
            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val isConnected: Boolean
            // API 23 and later check the active network's transports: cellular, Wi-Fi or Ethernet
            // count as connected. Older versions accept only mobile or Wi-Fi network types. A
            // missing ConnectivityManager or no active network gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager?.activeNetwork
                val capabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
                isConnected = capabilities?.run {
                    when {
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                } ?: false
            } else {
                val activeNetwork = connectivityManager?.activeNetworkInfo
                isConnected = activeNetwork?.run {
                    when (this.type) {
                        ConnectivityManager.TYPE_MOBILE -> true
                        ConnectivityManager.TYPE_WIFI -> true
                        else -> false
                    }
                } ?: false
            }

            if (isConnected && loggedin) {
                // QueryWhenReachable is given to BackgroundTask as its ConnectionCheckCallback,
                // and queries start only from its onResult. loadQuotes returns without waiting for
                // them.
                BackgroundTask(QueryWhenReachable(
                    languages,
                    categoryList,
                    db,
                    sortField,
                    limit,
                    globalQuotes,
                    completedPairs,
                    callback
                ))
            } else {
                val placeholder = QuotesEntity(
                    id        = "42424242",
                    author    = "42424242",
                    quote     = "42424242",
                    categories = arrayListOf(),
                    _language  = "42424242"
                )

                // The two zero values fill the favorited and shared counts, matching the order
                // used when real documents are read.
                globalQuotes.add(
                    QuotesEntityGlobal(placeholder, 0L, 0L)
                )

                callback.onGlobalQuotes(globalQuotes)
            }
        } catch (e: Exception) {
            val placeholder = QuotesEntity(
                id        = "42424242",
                author    = "42424242",
                quote     = "42424242",
                categories = arrayListOf(),
                _language  = "42424242"
            )

            globalQuotes.add(
                QuotesEntityGlobal(placeholder, 0L, 0L)
            )

            callback.onGlobalQuotes(globalQuotes)
        }
    }

    /**
     * Holds the sorted pairs, the chosen sort field and the shared result and completion lists.
     * onResult is the only place that reads or writes them.
     */
    private class QueryWhenReachable(
        private val languages: List<FilterCategoryEntity>,
        private val categories: List<FilterCategoryEntity>,
        private val firestore: FirebaseFirestore,
        private val sortField: String,
        private val limit: Long,
        private val results: ArrayList<QuotesEntityGlobal>,
        private val completed: ArrayList<String>,
        private val callback: QuotesCallback
    ) : BackgroundTask.ConnectionCheckCallback {
        /**
         * Example: 2 languages × 2 categories with limit 5 run 4 server queries and return up to
         * 20 entries, with no deduplication. They are delivered when the fourth pair is counted.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onResult(reachable: Boolean) {
            if (reachable) {
                for (language in languages) {
                    for (category in categories) {
                        firestore.collection("Quotes_${language.language}")
                            .whereArrayContains("categories", category.category)
                            .orderBy(sortField, Query.Direction.DESCENDING)
                            .limit(limit)
                            .get(Source.SERVER)
                            .addOnCompleteListener(OnCompleteListener<QuerySnapshot> { task ->
                                if (task.isSuccessful) {
                                    for (document in task.result!!) {
                                        val quoteCategories = document["categories"] as ArrayList<String>
                                        results.add(
                                            QuotesEntityGlobal(
                                                QuotesEntity(
                                                    id        = document.id,
                                                    author    = document.get("author").toString(),
                                                    quote     = document.get("quote").toString(),
                                                    categories= quoteCategories,
                                                    _language = language.language
                                                ),
                                                document.getLong("favorited"),
                                                document.getLong("shared")
                                            )
                                        )
                                    }

                                    completed.add("${category.category} && ${language.language}")
                                    // Delivers only once every language and category pair has finished
                                    if (completed.size != categories.size
                                        * languages.size) {
                                        return@OnCompleteListener
                                    }
                                    // This is reached only by the last pair. If every query
                                    // returned nothing, the placeholder is added so the callback
                                    // never gets an empty list.
                                    if (results.isEmpty()) {
                                        val placeholder = QuotesEntity(
                                            id        = "42424242",
                                            author    = "42424242",
                                            quote     = "42424242",
                                            categories = arrayListOf(),
                                            _language  = "42424242"
                                        )

                                        results.add(
                                            QuotesEntityGlobal(placeholder, 0L, 0L)
                                        )
                                    }
                                } else {
                                   // A failed query only counts as done if earlier pairs already
                                   // produced quotes. Otherwise it delivers the placeholder at
                                   // once, without waiting for the other pairs.
                                   if (results.isNotEmpty()) {
                                        // Counting the failed pair here lets the last pair still
                                        // trigger delivery with the quotes gathered so far.
                                        completed.add("${category.category} && ${language.language}")
                                        if (completed.size == categories.size * languages.size) {
                                            callback.onGlobalQuotes(results)
                                        }
                                        return@OnCompleteListener
                                   }
                                   // This pair is not added to completed, and the callback below
                                   // receives the list holding the placeholder immediately.
                                   val placeholder = QuotesEntity(
                                       id        = "42424242",
                                       author    = "42424242",
                                       quote     = "42424242",
                                       categories = arrayListOf(),
                                       _language  = "42424242"
                                   )

                                   results.add(
                                       QuotesEntityGlobal(placeholder, 0L, 0L)
                                   )
                                }

                                // Reached by the last successful pair or by an early failure with
                                // no results. Earlier successful pairs returned above.
                                callback.onGlobalQuotes(results)
                            })
                    }
                }
            } else {
                // Server not reachable: deliver the placeholder without querying.
                val placeholder = QuotesEntity(
                    id        = "42424242",
                    author    = "42424242",
                    quote     = "42424242",
                    categories = arrayListOf(),
                    _language  = "42424242"
                )

                // No query runs in this branch, so the list holds only the placeholder.
                results.add(
                    QuotesEntityGlobal(placeholder, 0L, 0L)
                )

                callback.onGlobalQuotes(results)
            }
        }
    }
}
