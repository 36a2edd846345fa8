/*
 * Picks quotes for a set of language and category filters. It prefers a server query on Firestore,
 * falls back to QuoteSearch, and on a synchronously thrown error uses random quotes from
 * QuoteRepository. loadQuotes works out a per-pair result limit from how many distinct languages
 * and categories the filters hold, then checks login state and connectivity before handing off to
 * BackgroundTask, whose onResult chooses between loadQuotesSequential and the local search.
 * loadQuotesSequential starts one query per language and category pair without waiting between
 * them, and all their callbacks share the loadedQuotes, uniqueQuotes and resultQuotes lists and a
 * finished counter. The listener is called once, by whichever pair finishes last.
 */
package app.quotes

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.callback.QuotesListener
import app.repository.QuoteRepository
import app.ui.util.BackgroundTask
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.solvino.totogo.entities.FilterCategoryEntity
import com.solvino.totogo.entities.QuotesEntity

/**
 * Loads quotes from Firestore according to the language and category filters.
 */
object FilteredQuoteLoader {

    /**
     * Loads quotes from Firestore when there is a connection and a signed-in session;
     * otherwise uses the local search, and if something fails, random quotes from the repository.
     */
    fun loadQuotes(
        categories: ArrayList<FilterCategoryEntity>,
        context: Context,
        isPaginated: Boolean,
        callback: QuotesListener
    ) {
        val firestore = FirebaseFirestore.getInstance()
        // Insertion-ordered set used only inside deliverLoaded to drop repeated QuotesEntity
        // values, judged by QuotesEntity's equals, while keeping the order in which quotes
        // arrived.
        val uniqueQuotes: LinkedHashSet<QuotesEntity> = linkedSetOf()
        val loadedQuotes = arrayListOf<QuotesEntity>()
        val resultQuotes = arrayListOf<QuotesEntity>()
        val prefs: SharedPreferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)

        loadedQuotes.clear()
        resultQuotes.clear()
        uniqueQuotes.clear()

        try {
            // Keeps the first filter for each distinct language; only its language field is used
            // later, as the collection suffix. For example, filters (en, love), (en, life) and
            // (de, love) give two entries here.
            val languageEntities: List<FilterCategoryEntity> = categories.distinctBy {
                it.language
            }.toList()
            // Likewise keeps one filter per distinct category regardless of language, so the pairs
            // queried later are the full cross product of distinct languages and categories. That
            // includes combinations that never appear together in the filters, such as (de, life)
            // in the example above.
            val categoryEntities: List<FilterCategoryEntity> = categories.distinctBy {
                it.category
            }.toList()

            // Quote limit per pair, by the number of languages and categories
            var limit: Long = if (languageEntities.size > 1) {
                // With several languages, each pair gets 5 quotes for one or two categories and 2
                // otherwise; for example, 2 languages and 3 categories make 6 pairs of 2, so at
                // most 12 quotes.
                when (categoryEntities.size) {
                    1, 2 -> 5L
                    else -> 2L
                }
            } else {
                // With one language, or with an empty filter list where both sizes are 0 and the
                // else branch gives 3, fewer quotes are asked per category as categories grow; for
                // example, 3 categories at 4 each make 12.
                when (categoryEntities.size) {
                    1 -> 8L
                    2 -> 5L
                    3 -> 4L
                    else -> 3L
                }
            }

            if (isPaginated) {
                // Pagination doubles the per-pair limit, so a single language and category asks
                // for 16 instead of 8.
                limit *= 2
            }

            // A missing key counts as signed out; the flag lives in the same preferences file
            // opened above.
            val loggedIn = prefs.getBoolean("loggedin", false)
            // Only tests that the active network has a Wi-Fi, cellular or Ethernet transport; the
            // reachable flag from BackgroundTask's callback then decides which path runs.
            val hasInternet = isNetworkAvailable(context)

            if (hasInternet && loggedIn) {
                // The task's result decides between Firestore and the local search
                BackgroundTask(object : BackgroundTask.ConnectionCheckCallback {
                    // When reachable, the Firestore path runs with the computed limit and the
                    // shared lists. When not, QuoteSearch's results go straight to the caller's
                    // listener.
                    override fun onResult(reachable: Boolean) {
                        if (reachable) {
                            loadQuotesSequential(
                                firestore, languageEntities, categoryEntities, categories,
                                limit, loadedQuotes, uniqueQuotes, resultQuotes, context, callback
                            )
                        } else {
                            QuoteSearch.searchQuotes(categories, context, object : QuotesListener {
                                override fun onQuotes(quotes: ArrayList<QuotesEntity>) {
                                    callback.onQuotes(quotes)
                                }
                            })
                        }
                    }
                })
            } else {
                // Fall back to the offline search
                QuoteSearch.searchQuotes(categories, context, CallbackWrapper(callback))
            }
        } catch (e: Throwable) {
            // Catches only what is thrown while the filters are prepared or the work is started;
            // errors raised later inside asynchronous callbacks, after loadQuotes has returned, do
            // not reach this block.
            callback.onQuotes(QuoteRepository.getInstance().getRandomQuotes(categories, context))
        }
    }

    /**
     * Queries each language and category pair from a random index;
     * if there are not enough quotes, fills up with a query in the reverse direction.
     * When the last pair finishes, delivers the results or uses the local search.
     */
    private fun loadQuotesSequential(
        firestore: FirebaseFirestore,
        languageEntities: List<FilterCategoryEntity>,
        categoryEntities: List<FilterCategoryEntity>,
        filterCategoryEntities: ArrayList<FilterCategoryEntity>,
        limit: Long,
        loadedQuotes: ArrayList<QuotesEntity>,
        uniqueQuotes: LinkedHashSet<QuotesEntity>,
        resultQuotes: ArrayList<QuotesEntity>,
        context: Context,
        callback: QuotesListener
    ) {
        // Every pair counts once when its last query finishes; the pair that finishes last delivers.
        val pairCount = languageEntities.size * categoryEntities.size
        // Shared by every query callback. It rises once per pair: on a full forward page, on a
        // failed forward query, or when that pair's reverse query finishes. Its first value equal
        // to pairCount therefore marks the last pair. With an empty filter list pairCount is 0 and
        // no query starts, so the listener is never called.
        var finishedPairs = 0
        // Merges loadedQuotes into uniqueQuotes so that a quote returned for two categories
        // appears once, then copies the set into resultQuotes, which is the list handed to the
        // listener.
        fun deliverLoaded() {
            uniqueQuotes.addAll(loadedQuotes)
            resultQuotes.addAll(uniqueQuotes.toList())
            callback.onQuotes(resultQuotes)
        }
        for (languageEntity in languageEntities) {
            for (categoryEntity in categoryEntities) {
                // Random starting point in the index field, from 0 to 100000 inclusive. The
                // forward query takes the next limit documents above it, so repeated calls can
                // return different slices.
                val randomStart = (0..100000).random()
                // The index field is chosen per pair, and the reverse query reuses this field and
                // randomStart, so it reads the documents just below where the forward page began.
                val indexField = if ((0..1).random() == 0) "indexRandom" else "indexRandom2"

                // The collection name is "Quotes_" followed by the language, and the
                // array-contains filter keeps only documents whose categories array holds this
                // pair's category.
                firestore.collection("Quotes_" + languageEntity.language)
                    .whereArrayContains("categories", categoryEntity.category)
                    .whereGreaterThan(indexField, randomStart)
                    .orderBy(indexField, Query.Direction.ASCENDING)
                    .limit(limit)
                    .get(Source.SERVER)
                    .addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                        override fun onComplete(task: Task<QuerySnapshot>) {
                            if (task.isSuccessful) {
                                // Each document becomes a QuotesEntity tagged with this pair's
                                // language; author and quote pass through string templates, so an
                                // absent field turns into the text "null".
                                task.result!!.forEach { document ->
                                    val quoteCategories = document.get("categories") as ArrayList<String>
                                    loadedQuotes.add(
                                        QuotesEntity(
                                            document.id,
                                            "${document.get("author")}",
                                            "${document.get("quote")}",
                                            quoteCategories,
                                            languageEntity.language
                                        )
                                    )
                                }

                                // Results are delivered only from the callback of the language
                                // and category pair that finishes last, found by counting them.
                                if (task.result!!.size() >= limit
                                    && ++finishedPairs == pairCount
                                ) {
                                    // Because the increment sits after &&, the counter only
                                    // advances here when the page is full. A short page advances
                                    // it later, in its reverse query's callback instead.
                                    deliverLoaded()
                                } else if (task.result!!.size() < limit) {
                                    // Not enough quotes: try the reverse search
                                    firestore.collection("Quotes_" + languageEntity.language)
                                        .whereArrayContains("categories", categoryEntity.category)
                                        .whereLessThan(indexField, randomStart)
                                        .orderBy(indexField, Query.Direction.DESCENDING)
                                        .limit(limit - task.result!!.size())
                                        .get(Source.SERVER)
                                        .addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                                            // The reverse query asks only for the shortfall and
                                            // walks downward from randomStart. For example, with
                                            // limit 8 and 3 forward results it asks for 5, so the
                                            // pair still aims for 8 quotes.
                                            override fun onComplete(reverseTask: Task<QuerySnapshot>) {
                                                if (reverseTask.isSuccessful) {
                                                    reverseTask.result!!.forEach { document ->
                                                        val quoteCategories =
                                                            document.get("categories") as ArrayList<String>
                                                        loadedQuotes.add(
                                                            QuotesEntity(
                                                                document.id,
                                                                "${document.get("author")}",
                                                                "${document.get("quote")}",
                                                                quoteCategories,
                                                                languageEntity.language
                                                            )
                                                        )
                                                    }

                                                    // If no pair returned anything, the local search
                                                    // fills in. Its quotes are appended to loadedQuotes
                                                    // and that list, not resultQuotes, is delivered, so
                                                    // no de-duplication happens on this path.
                                                    if (++finishedPairs == pairCount) {
                                                        if (loadedQuotes.isEmpty()) {
                                                            QuoteSearch.searchQuotes(filterCategoryEntities, context, object : QuotesListener {
                                                                override fun onQuotes(quotes: ArrayList<QuotesEntity>) {
                                                                    loadedQuotes.addAll(quotes)
                                                                    callback.onQuotes(loadedQuotes)
                                                                }
                                                            })
                                                        } else {
                                                            deliverLoaded()
                                                        }
                                                    }
                                                } else if (++finishedPairs == pairCount) {
                                                    // A failed reverse query still finishes its pair;
                                                    // quotes gathered by other pairs, or by this pair's
                                                    // forward page, are delivered when there are any.
                                                    if (loadedQuotes.isNotEmpty()) {
                                                        deliverLoaded()
                                                        return
                                                    }
                                                    QuoteSearch.searchQuotes(filterCategoryEntities, context, object : QuotesListener {
                                                        override fun onQuotes(quotes: ArrayList<QuotesEntity>) {
                                                            loadedQuotes.addAll(quotes)
                                                            callback.onQuotes(loadedQuotes)
                                                        }
                                                    })
                                                }
                                            }
                                        })
                                }
                            } else if (++finishedPairs == pairCount) {
                                // A failed forward query finishes its pair at once without trying
                                // the reverse direction, and the same deliver-or-search choice
                                // applies when it is the last pair.
                                if (loadedQuotes.isNotEmpty()) {
                                    deliverLoaded()
                                    return
                                }
                                QuoteSearch.searchQuotes(filterCategoryEntities, context, object : QuotesListener {
                                    override fun onQuotes(quotes: ArrayList<QuotesEntity>) {
                                        loadedQuotes.addAll(quotes)
                                        callback.onQuotes(loadedQuotes)
                                    }
                                })
                            }
                        }
                    })
            }
        }
    }

    /**
     * Below Android M the legacy active network info must be of Wi-Fi or mobile type. From M on,
     * the active network's capabilities must include Wi-Fi, cellular or Ethernet transport. A null
     * manager, no active network or no capabilities gives false.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val networkInfo = connectivityManager?.activeNetworkInfo
            return networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)
        } else {
            connectivityManager ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
    }

    /**
     * Forwards the received quotes to the original listener
     */
    class CallbackWrapper(private val listener: QuotesListener) : QuotesListener {
        /**
         * Passes the list through unchanged, so on the offline path the caller receives
         * QuoteSearch's list as is.
         */
        override fun onQuotes(quotes: ArrayList<QuotesEntity>) {
            listener.onQuotes(quotes)
        }
    }
}
