/*
 * Picks a random sample of quotes from Firestore's local cache for a set of language and category
 * filters and hands the combined list to a QuotesListener. searchQuotes starts one cache-only
 * query for each distinct language combined with each distinct category. Every query shares the
 * same result lists and completion list through its own QueryListener. Each listener records its
 * pair when it completes. The one that brings the count to the total delivers either the
 * deduplicated results or, if none came back, QuoteRepository's local random quotes.
 */
package app.quotes

import android.content.Context
import app.callback.QuotesListener
import app.repository.QuoteRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.solvino.totogo.entities.FilterCategoryEntity
import com.solvino.totogo.entities.QuotesEntity

/**
 * Searches for quotes in Firestore.
 */
object QuoteSearch {

    /**
     * Fetches random quotes from the local Firestore cache for each language and category pair. It
     * falls back to random quotes from QuoteRepository's local source when the queries fail or return
     * nothing, or anything throws.
     */
    fun searchQuotes(
        categories: ArrayList<FilterCategoryEntity>,
        context: Context,
        callback: QuotesListener
    ) {
        val db = FirebaseFirestore.getInstance()
        // These four collections are shared by every QueryListener started below. Firestore task
        // listeners added without an executor run on the main thread, so they are filled one at a
        // time.
        val mergedResults = LinkedHashSet<QuotesEntity>()
        val results = ArrayList<QuotesEntity>()
        val finalResults = ArrayList<QuotesEntity>()
        val completed = arrayListOf<String>()
        val settings = context.getSharedPreferences(
            "deepThought",
            Context.MODE_PRIVATE
        )

        try {
            // Pairs are the cross product of distinct languages and distinct categories, not the
            // original filter entries. Example: entries (en, love), (de, life) give 2 languages ×
            // 2 categories = 4 queries.
            val languages = categories.distinctBy { it.language }.toList()
            val categoryList = categories.distinctBy { it.category }.toList()
            settings.edit().putBoolean("runpullcache", true).apply()

            // Number of quotes per query, by the number of languages and categories
            val queryLimit = when {
                languages.size > 1 && categoryList.size == 1 -> 3
                languages.size > 1 || categoryList.size > 2 -> 2
                categoryList.size == 2 -> 3
                categoryList.size == 1 -> 6
                else -> 2
            }.toLong()

            for (language in languages) {
                for (category in categoryList) {
                    // A random lower bound on one of two random index fields starts each query at
                    // a different point in the ordering. That yields a different run of quotes
                    // each time.
                    val randomStart = (0..80_000).random()
                    val indexField = if ((0..1).random() == 0) "indexRandom" else "indexRandom2"
                    db.collection("Quotes_${language.language}")
                        .whereArrayContains("categories", category.category)
                        .whereGreaterThan(indexField, randomStart)
                        .orderBy(indexField, Query.Direction.ASCENDING)
                        .limit(queryLimit)
                        .get(Source.CACHE)
                        .addOnCompleteListener(QueryListener(
                            results,
                            language,
                            category,
                            categoryList,
                            languages,
                            categories,
                            context,
                            callback,
                            mergedResults,
                            completed,
                            finalResults
                        ))
                }
            }
        } catch (t: Throwable) {
            // This catch covers only exceptions thrown while building and starting queries.
            // Failures inside the listeners arrive later as failed tasks.
            callback.onQuotes(QuoteRepository.getInstance().getRandomQuotes(categories, context))
        }
    }

    /**
     * Completion handler for one language and category pair. The lists passed in are the shared
     * ones, so every instance sees the others' results and completions.
     */
    private class QueryListener(
        private val results: ArrayList<QuotesEntity>,
        private val languageEntity: FilterCategoryEntity,
        private val categoryEntity: FilterCategoryEntity,
        private val categories: List<FilterCategoryEntity>,
        private val languages: List<FilterCategoryEntity>,
        private val filterCategories: ArrayList<FilterCategoryEntity>,
        private val context: Context,
        private val listener: QuotesListener,
        private val seen: LinkedHashSet<QuotesEntity>,
        private val completed: ArrayList<String>,
        private val merged: ArrayList<QuotesEntity>
    ) : OnCompleteListener<QuerySnapshot> {
        /**
         * The total is distinct categories × distinct languages. With an empty filter list no
         * query starts and no listener call is made.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onComplete(task: Task<QuerySnapshot>) {
            // Every pair counts once, failed or not, and the pair that finishes last delivers.
            completed.add("${categoryEntity.category} && ${languageEntity.language}")
            if (task.isSuccessful) {
                for (document in task.result!!) {
                    val quoteCategories = document["categories"] as ArrayList<String>
                    results.add(
                        QuotesEntity(
                            id        = document.id,
                            author    = document.get("author").toString(),
                            quote     = document.get("quote").toString(),
                            categories= quoteCategories,
                            _language  = languageEntity.language
                        )
                    )
                }
            }
            // A failed query adds nothing, so it counts like an empty one.
            if (completed.size == categories.size * languages.size && results.isEmpty()) {
                val fallback = QuoteRepository
                    .getInstance()
                    .getRandomQuotes(filterCategories, context)
                listener.onQuotes(fallback)
            } else if (completed.size == categories.size * languages.size) {
                // The LinkedHashSet drops entries equal to ones already present and keeps
                // first-seen order. merged then receives that order and is what the listener gets.
                seen.addAll(results)
                merged.addAll(seen.toList())
                listener.onQuotes(merged)
            }
        }
    }
}
