/*
 * Shows a ranked list of quotes for one tab and the user's chosen categories, and lets the user
 * mark favorites that are kept locally at once and sent to the remote repository in one batch
 * later. onCreateView reads the user id and a snapshot of stored favorites, builds the listener
 * that the adapter calls, and starts loadQuotes. loadQuotes reads the selected categories from
 * preferences, picks a per-query limit, asks TopQuoteLoader for quotes, sorts them by favorite or
 * share count and installs a new QuoteAdapter. onFavorite records each pick in selectionMap and
 * globalFragmentQuotes and saves it locally with an epoch timestamp. saveFavorites runs on pause
 * and on refresh, rebuilds those picks with the current time, sends them, and clears both
 * collections.
 */
package app.feed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.Timestamp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.solvino.totogo.R
import com.solvino.totogo.entities.FilterCategoryEntity
import com.solvino.totogo.entities.QuotesEntity
import com.solvino.totogo.entities.QuotesEntityGlobal
import com.solvino.totogo.entities.QuotesEntityTimeStamp
import com.solvino.totogo.ui.FilterActivity
import com.solvino.totogo.ui.MainActivity
import com.solvino.totogo.ui.ShareActivity
import app.adapter.QuoteAdapter
import app.callback.FavoriteActionListener
import app.callback.QuotesCallback
import app.quotes.FavoriteRepository
import app.quotes.TopQuoteLoader
import app.repository.CategoryListTypeToken
import app.repository.FavoritesStore
import app.repository.SecurityPreferences
import java.util.Date

class GlobalQuotesFragment : Fragment() {

    private lateinit var securityPreferences: SecurityPreferences
    private var pendingSelections: HashMap<Any, Any>? = null
    private lateinit var recyclerView : RecyclerView
    private lateinit var refreshLayout : SwipeRefreshLayout
    private lateinit var listener : FavoriteActionListener
    /**
     * Maps quote id to true for each quote favorited since the last save; onUnfavorite removes the
     * entry again, so undone picks are not sent.
     */
    private val selectionMap = HashMap<String,Boolean>()
    private lateinit var context : Context
    private  lateinit var progressBar: ProgressBar
    /**
     * Holds the full quote data for each favorited id, because saveFavorites has only the id in
     * selectionMap and looks up author, text, categories and language here.
     */
    private val globalFragmentQuotes = mutableSetOf<QuotesEntity>()
    private lateinit var firebaseAnalytics : FirebaseAnalytics
    /**
     * Stays "none" until onCreateView reads the stored id.
     */
    private var userId: String = "none"

    companion object Factory {
        /**
         * Stores the tab under "tabs", which loadQuotes reads to choose both the loader tab and
         * the sort order.
         */
        fun newInstance(tab: Int): GlobalQuotesFragment {
            val fragment = GlobalQuotesFragment()
            val args = Bundle()
            args.putInt("tabs", tab)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingSelections?.clear()
    }

    /**
     * Clearing both collections at the end means a later pause or refresh sends nothing twice;
     * picks made after that start a new batch.
     */
    private fun saveFavorites() {
        val favoriteList = mutableListOf<QuotesEntityTimeStamp>()
        val favoritesStore = FavoritesStore(context)


        for (select in selectionMap){
            if (select.value == true){
                // Only ids marked true by onFavorite reach here, and that method also
                // adds the quote to globalFragmentQuotes, so first() below finds a match.
                val matches = globalFragmentQuotes.filter { it.id == select.key }

                // Drops the local entry that onFavorite wrote with an epoch time, so the store
                // does not keep that placeholder time for a quote that is now sent.
                favoritesStore.removeQuoteWithoutTimestamp("Favorites",select.key)
                val id = select.key
                val author = matches.first().author
                val quote = matches.first().quote
                val categories = matches.first().categories
                 val  language = matches.first().language
                val quoteSave = QuotesEntity(id,author,quote,categories,language)
                val time = Timestamp.now()
                favoriteList.add(QuotesEntityTimeStamp(quoteSave,time))

            }
        }
          // Skips the remote call when every pick was undone or nothing was chosen.
          if (favoriteList.isNotEmpty()){
              FavoriteRepository.addFavoriteBatch(userId,favoriteList,context)
          }
        selectionMap.clear()
        globalFragmentQuotes.clear()
    }

    override fun onPause() {
        // Flushes pending favorites before the fragment leaves the foreground, so picks are not
        // held only in memory.
        saveFavorites()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_global, container, false)
        // Kept in a field because the listener and the load callback need it after this method
        // returns.
        context = view.context
        securityPreferences = SecurityPreferences(context)

        userId = securityPreferences.getId("id")

        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        progressBar = view.findViewById(R.id.indeterminateBar)

        // Set up the recyclerview
        recyclerView = view.findViewById(R.id.recyclerGlobalList)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Set refresh
        refreshLayout = view.findViewById(R.id.global_refresh)
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.turquoise_blue))

        // get the favorites list to follow the user's changes
        globalFragmentQuotes.clear()
        selectionMap.clear()
        val favoritesStore = FavoritesStore(context)
        // Read once here; onUnfavorite checks this list to decide whether a remote delete is
        // needed.
        val storedFavorites = favoritesStore.getQuotes("Favorites")

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Saves pending picks before reloading, because the reload replaces the adapter
                // that showed them.
                saveFavorites()
                loadQuotes(true)
            }
        })

        listener = object : FavoriteActionListener {
            override fun onOpenHome() {
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("source", "SelectedGlobal")
                // CLEAR_TOP finishes the activities above an existing MainActivity and brings it
                // to the front instead of stacking a new one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }

            // Undoes a selection: deselects, removes the local copy, and deletes the stored favorite
            // only if it was a favorite when the view was created.
            override fun onUnfavorite(quote: String?, position: Int) {
                selectionMap.remove(quote)
                // The !! throws if the adapter passes a null id.
                favoritesStore.removeQuoteWithoutTimestamp("Favorites",quote!!)
                // storedFavorites is read once in onCreateView, so favorites added later in this view
                // are not found here.
                val stored = storedFavorites.find { it.QuotesEntity.id == quote }
                if (stored != null){
                    FavoriteRepository.removeFavorite(userId,quote,context)
                }


            }

            override fun onOpenAuthorLink(network: String, author: String) {
                // A network other than "insta" or "fb" opens nothing, but the analytics event
                // below is still logged.
                when (network) {
                    "insta" -> {
                        // The author value carries a marker that is swapped for the profile URL
                        // prefix; setPackage aims the intent at the Instagram app, and the catch
                        // falls back to any viewer when that app is missing.
                        val url = author.replace("#insta#", "http://instagram.com/_u/")
                        val uri = Uri.parse(url)
                        val appIntent = Intent(Intent.ACTION_VIEW, uri)
                        appIntent.setPackage("com.instagram.android")
                        try {
                            startActivity(appIntent)
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }

                    "fb" ->{
                        val url = author.replace("#fb#", "https://www.facebook.com/")
                        try {
                            val appIntent = Intent(Intent.ACTION_VIEW,
                                Uri.parse("fb://facewebmodal/f?href=$url"))
                            startActivity(appIntent)
                        }catch (e:Exception){
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                }
                // Analytics errors are swallowed so a logging failure cannot break the link tap.
                try {
                    val bundle = Bundle()
                    bundle.putString("influencer",author)
                    firebaseAnalytics.logEvent("socialnetworkInflu",bundle)
                }catch (e:Exception){}

            }

            override fun onShare(quoteId: String?, author: String?, quote: String?, categories: ArrayList<String>?, language : String?) {
                val intent = Intent(context, ShareActivity::class.java)
                val sharedQuote = QuotesEntity(quoteId,author,quote,categories,language)
                // The quote goes to ShareActivity as a JSON string under "notificationQuote", not
                // as a Parcelable.
                val quoteJson = Gson().toJson(sharedQuote)
                intent.putExtra("notificationQuote", quoteJson)
                startActivity(intent)
            }

            override fun onOpenFilter() {
                val intent = Intent(context, FilterActivity::class.java)
                intent.putExtra("source", "SelectedGlobal")
                startActivity(intent)
            }

            override fun onFavorite(quoteId: String?, author: String?, quote: String?, categories: ArrayList<String>?, language : String?, position: Int) {
                selectionMap.remove(quoteId)
                // The !! throws on a null id; remove followed by put leaves exactly one true entry
                // for the id.
                selectionMap[quoteId!!] = true
                // The epoch time marks the local copy only; saveFavorites later sends the quote
                // with Timestamp.now().
                val time = Timestamp(Date(0L))
                val saveGlobalQuote = ArrayList<QuotesEntityTimeStamp>()
                saveGlobalQuote.add(QuotesEntityTimeStamp(QuotesEntity(quoteId,author,quote,categories,language),time))
                globalFragmentQuotes.add(QuotesEntity(quoteId,author,quote,categories,language))
                favoritesStore.saveQuotes("Favorites", saveGlobalQuote)

            }
        }

        // The first load is not a refresh, so the progress bar is shown instead of the swipe
        // spinner.
        loadQuotes(false)
       return view
    }

    private fun loadQuotes(isOnRefresh: Boolean) {
        val securityPreferences = SecurityPreferences(context)
        // The preference holds a JSON list of FilterCategoryEntity, turned back into a list
        // through the type token.
        val selectedGlobalString = securityPreferences.getString("SelectedGlobal")
        val selectedGlobal = Gson().fromJson<ArrayList<FilterCategoryEntity>>(
            selectedGlobalString, CategoryListTypeToken().type)
        val categories = ArrayList(selectedGlobal)
        // Fewer selected categories allow a larger limit per query
        val limit = when (categories.any { it.category.equals("all", false)}) {
            true ->{
                if (categories.size == 1) 25L else 15L
            }
            false -> {
                when (categories.size) {
                    1 -> 25L
                    2 -> 15L
                    3 -> 10L
                    else -> 5L
                }
            }
        }
        // Falls back to tab 0 when the fragment was built without arguments.
        val tab = this.arguments?.getInt("tabs") ?: 0

        if (!isOnRefresh) {
            showProgress(true)
        }

        TopQuoteLoader.loadQuotes(tab,categories,context,limit,
            object : QuotesCallback {
                override fun onGlobalQuotes(quotes: ArrayList<QuotesEntityGlobal>) {
                    val globalList = arrayListOf<QuotesEntityGlobal>()

                    // mutableSetOf keeps insertion order, so the sorted order survives while equal
                    // entries are dropped.
                    val latestList = mutableSetOf<QuotesEntityGlobal>()

                    when(tab) {
                        // Tab 0 ranks by favorite count, tab 1 by share count.
                        0 -> latestList.addAll(quotes.sortedWith(QuoteComparator(0)))
                        1 -> latestList.addAll(quotes.sortedWith(QuoteComparator(1)))
                    }

                    globalList.addAll(latestList)

                    // Placeholder entry shown when there are no quotes
                    if (globalList.isEmpty()) {
                        // A single entry with zero counts is added so the adapter still has
                        // something to show when the query returns no quotes.
                        globalList.add(QuotesEntityGlobal(QuotesEntity("43434343","43434343",
                            "43434343", ArrayList<String>(),"43434343"), 0,0))
                    }

                    // A new adapter is created on every load, so each refresh replaces the whole
                    // list.
                    recyclerView.adapter = QuoteAdapter(globalList, listener,context)
                    // Stops whichever indicator this load started: the progress bar on the first
                    // load, the swipe spinner on refresh.
                    if (!isOnRefresh){
                        showProgress(false)
                    }else{
                        refreshLayout.isRefreshing = false
                    }
                }

            })
    }

    private fun showProgress(enabled: Boolean) {
        progressBar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    // Sorts descending by favorites (0) or by shares (1)
    private class QuoteComparator<T>(private val sortType :Int): Comparator<T> {

        /**
         * Passing o2 before o1 to compareValues gives descending order; for favorite counts 7 and
         * 3, the quote with 7 comes first.
         */
        override fun compare(o1: T, o2: T): Int {
            return when(sortType){
                0 -> compareValues((o2 as QuotesEntityGlobal).favorited,(o1 as QuotesEntityGlobal).favorited)
                1 -> compareValues((o2 as QuotesEntityGlobal).shared,(o1 as QuotesEntityGlobal).shared)
                else -> throw NullPointerException()
            }

        }

    }

}
