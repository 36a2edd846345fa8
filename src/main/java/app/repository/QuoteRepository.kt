/*
 * Keeps a local SQLite table of quotes. importQuotes fills the table "quotedb" once from a bundled
 * semicolon-separated asset, guarded by a shared-preference flag. getRandomQuotes reads back up to
 * 20 random rows for each language and category pair taken from the given filters. It then merges
 * the rows, drops repeated ids and shuffles the result. A single lazily created instance is handed
 * out through the companion object, and each method opens its own database helper.
 */
package app.repository

import android.content.ContentValues
import android.content.Context
import com.solvino.totogo.entities.FilterCategoryEntity
import com.solvino.totogo.entities.QuotesEntity
import java.io.BufferedReader
import java.io.InputStreamReader

class QuoteRepository private constructor() {

    /**
     * These are positions within one CSV line, whose order is id;quote;author;categories;language.
     * For "7;Some text;Someone;love;ENUS", tokens[1] is the quote and tokens[2] is the author.
     */
    private val idIndex   = 0
    private val quoteIndex = 1
    private val authorIndex = 2
    private val categoriesIndex = 3
    private val languageIndex = 4

    companion object {
        private var instance: QuoteRepository? = null

        /**
         * Creates the instance on the first call and returns that same object on later calls.
         */
        fun getInstance(): QuoteRepository{
            if (instance == null){
                instance = QuoteRepository()
            }

            return instance as QuoteRepository
        }
    }

    fun getRandomQuotes(categories: ArrayList<FilterCategoryEntity>, context: Context) : ArrayList<QuotesEntity> {
        val dbHelper = QuoteDatabaseHelper(context)
        // Languages and categories are crossed. Filters (PTBR, love) and (ENUS, life) lead to four
        // queries: PTBR/love, PTBR/life, ENUS/love and ENUS/life.
        val distinctLanguages = categories.distinctBy { it.language }
        val distinctCategories = categories.distinctBy { it.category }
        val quotes = mutableListOf<QuotesEntity>()
        val randomQuotes = ArrayList<QuotesEntity>()
        val quotesIdentifier: MutableSet<String> = mutableSetOf()

        /** open database for reading */
        val database = dbHelper.readableDatabase

        val columns = arrayOf(
            "id",
            "author",
            "quote",
            "categories",
            "language"
        )

        // If an exception is thrown, it is swallowed, and the rows collected up to that point are
        // still deduplicated and returned.
        try {
            // The category "all" drops the category condition. Because "limit 20" is appended to
            // the ORDER BY text, each query yields at most 20 rows in random order.
            distinctLanguages.forEach { language ->

                distinctCategories.forEach { category ->

                    val cursor = database.query(
                        "quotedb",
                        columns,
                        if (category.category == "all") "language = ?" else "language = ? AND categories = ?",
                        if (category.category == "all") arrayOf(language.language) else arrayOf(language.language, category.category),
                        null,
                        null,
                        "RANDOM() limit 20"
                    )

                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            val idResult = cursor.getString(cursor.getColumnIndex("id"))
                            val quoteResult = cursor.getString(cursor.getColumnIndex("quote"))
                            val authorResult = cursor.getString(cursor.getColumnIndex("author"))
                            val categoryResult = cursor.getString(cursor.getColumnIndex("categories"))
                            val languageResult = cursor.getString(cursor.getColumnIndex("language"))
                            // The categories column holds one string, so each entity gets a
                            // one-element list.
                            val categoriesList = ArrayList<String>()
                            categoriesList.add(categoryResult)

                            quotes += QuotesEntity(idResult,authorResult,quoteResult,categoriesList,languageResult)
                        }
                    }

                    cursor.close()

                }
            }
            database.close() // close database
        } catch (e: Exception) {
            // no message to user
        }

        // The same quote can come back from several queries, for example from "all" and from a
        // specific category. Only the first row for each id is kept.
        val distinctQuotes = quotes.distinctBy { it.id } as ArrayList<QuotesEntity>
        // Each query is random within itself, but its rows were appended as a block. Shuffling
        // mixes the blocks together.
        distinctQuotes.shuffle()
        randomQuotes.addAll(distinctQuotes)
        return distinctQuotes
    }

    fun importQuotes(context: Context) {

        try {

            /** get private `Shared Preferences` */
            val preferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)

            // The flag is written only after a complete import, so an import that throws leaves it
            // false and runs again on the next call.
            if (!preferences.getBoolean("firstDB", false)){

                /** create object of `QuotesImporter` */
                val importer = QuotesImporter()

                importer.schedulePeriodicCachePull(context)

                /** database variable where the quotes are imported */
                val dbHelper = QuoteDatabaseHelper(context)
                val database = dbHelper.writableDatabase

                val languageImport = arrayListOf("PTBR","ENUS")

                val input = context.assets.open("totogo_QuotesCSV.csv")
                val  reader = BufferedReader(InputStreamReader(input))

                var line = reader.readLine()

                // Rows left by an import that failed part way are dropped, so importing again does
                // not add them twice.
                database.delete("quotedb", null, null)

                // readLine returns null at the end of the asset, which ends the loop. Each pass
                // inserts one row.
                while (line != null) {

                    val tokens = line.split(";")

                    if (tokens.isNotEmpty()) {

                        val values = ContentValues().apply {

                            put("id", tokens[idIndex])
                            put("author", tokens[authorIndex])
                            put("quote", tokens[quoteIndex])
                            put("categories", tokens[categoriesIndex])
                            put("language", tokens[languageIndex])

                        }

                        with(database) { insert("quotedb",null, values) }

                        line = reader.readLine()

                    }

                }

                /** close database */
                database.close()
                reader.close()
                // This runs only after every line has been inserted, which marks the import as
                // done for later calls.
                preferences.edit().putBoolean("firstDB", true).apply() // do not import quotes again

            }

        } catch (exception: Exception) {
        }

    }
}
