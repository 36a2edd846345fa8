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
    private val selectionMap = HashMap<String,Boolean>()
    private lateinit var context : Context
    private  lateinit var progressBar: ProgressBar
    private val globalFragmentQuotes = mutableSetOf<QuotesEntity>()
    private lateinit var firebaseAnalytics : FirebaseAnalytics
    private var filterKey: String = "none"

    companion object Factory {
        fun newInstance(arguments: Int): GlobalQuotesFragment {
            GlobalQuotesFragment()
            val fragment = GlobalQuotesFragment()
            val args = Bundle()
            // The "tabs" value picks the sort: 0 for favorites, 1 for shares.
            args.putInt("tabs", arguments)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingSelections?.clear()
    }

    private fun saveFavorites() {
        val favoriteList = mutableListOf<QuotesEntityTimeStamp>()
        favoriteList.clear()
        val favReposit = FavoritesStore(context)


        for (select in selectionMap){
            if (select.value == true){
                // Only ids marked true by onFavorite reach here, and that method also
                // adds the quote to globalFragmentQuotes, so first() below finds a match.
                val selectes = globalFragmentQuotes.filter { it.id == select.key }

                // Drops the local copy saved with the epoch placeholder time, so the quote is
                // stored again with the real time of this save.
                favReposit.removeQuoteWithoutTimestamp("Favorites",select.key)
                val id = select.key
                val author = selectes.first().author
                val quote = selectes.first().quote
                val categories = selectes.first().categories
                 val  language = selectes.first().language
                val quoteSave = QuotesEntity(id,author,quote,categories,language)
                val time = Timestamp.now()
                favoriteList.add(QuotesEntityTimeStamp(quoteSave,time))

            }
        }
          if (favoriteList.isNotEmpty()){
              FavoriteRepository.addFavoriteBatch(filterKey,favoriteList,context)
          }
        // Clearing both collections means a second call (refresh, then pause) sends nothing twice.
        selectionMap.clear()
        globalFragmentQuotes.clear()
    }

    override fun onPause() {
        // Saves pending selections before the fragment stops, while context and the selections are
        // still in place.
        saveFavorites()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_global, container, false)
        context = view.context
        securityPreferences = SecurityPreferences(context)

        // The stored id is passed as the key for every favorite written to FavoriteRepository.
        filterKey = securityPreferences.getId("id")

        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        progressBar = view.findViewById(R.id.indeterminateBar)

        //Seta recyclerview
        recyclerView = view.findViewById(R.id.recyclerGlobalList)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Set refresh
        refreshLayout = view.findViewById(R.id.global_refresh)
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.turquoise_blue))

        //pega a lista de favoritos para receber atualizacao do usuario
        globalFragmentQuotes.clear()
        selectionMap.clear()
        val favoritesRepository = FavoritesStore(context)
        val favoritos = favoritesRepository.getQuotes("Favorites")

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Saves selections first, since saveFavorites clears the lists the reload starts
                // from.
                saveFavorites()
                loadQuotes(true)
            }
        })

        listener = object : FavoriteActionListener {
            override fun onOpenHome() {
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("source", "SelectedGlobal")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }

            // Undoes a selection: deselects, removes the local copy, and adds the quote back only
            // if it was a favorite when the view was created.
            override fun onUnfavorite(quote: String?, number: Int) {
                selectionMap.remove(quote)
                // Throws if quote is null.
                favoritesRepository.removeQuoteWithoutTimestamp("Favorites",quote!!)
                // favoritos is read once in onCreateView, so favorites added later in this view
                // are not found here.
                val find = favoritos.find { it.QuotesEntity.id == quote }
                if (find != null){
                    FavoriteRepository.addFavorite(filterKey,quote,context)
                }


            }

            override fun onOpenAuthorLink(network: String, author: String) {
                when (network) {
                    "insta" -> {
                        val url = author.replace("#insta#", "http://instagram.com/_u/")
                        val uri = Uri.parse(url)
                        val likeIng = Intent(Intent.ACTION_VIEW, uri)
                        // Tries the Instagram app first; without it, startActivity throws and the
                        // same URL opens in any viewer.
                        likeIng.setPackage("com.instagram.android")
                        try {
                            startActivity(likeIng)
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }

                    "fb" ->{
                        val url = author.replace("#fb#", "https://www.facebook.com/")
                        try {
                            val F = Intent(Intent.ACTION_VIEW,
                                Uri.parse("fb://facewebmodal/f?href=$url"))
                            startActivity(F)
                        }catch (e:Exception){
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                }
                // A failure to log analytics is ignored so it never stops the link from opening.
                try {
                    val bundle = Bundle()
                    bundle.putString("influencer",author)
                    firebaseAnalytics.logEvent("socialnetworkInflu",bundle)
                }catch (e:Exception){}

            }

            override fun onShare(favId: String?, author: String?, quote: String?, categories: ArrayList<String>?, language : String?) {
                val intent = Intent(context, ShareActivity::class.java)
                val quoteObj = QuotesEntity(favId,author,quote,categories,language)
                val quoteStr = Gson().toJson(quoteObj)
                intent.putExtra("notificationQuote", quoteStr)
                startActivity(intent)
            }

            override fun onOpenFilter() {
                val intent = Intent(context, FilterActivity::class.java)
                intent.putExtra("source", "SelectedGlobal")
                startActivity(intent)
            }

            override fun onFavorite(favId: String?, author: String?, quote: String?, categories: ArrayList<String>?, language : String?, sharedFb: Int) {
                selectionMap.remove(favId)
                selectionMap[favId!!] = true
                // Epoch time marks this local copy as not yet stamped; saveFavorites replaces it
                // with Timestamp.now().
                val time = Timestamp(Date(0L))
                val saveGlobalQuote = ArrayList<QuotesEntityTimeStamp>()
                saveGlobalQuote.add(QuotesEntityTimeStamp(QuotesEntity(favId,author,quote,categories,language),time))
                globalFragmentQuotes.add(QuotesEntity(favId,author,quote,categories,language))
                favoritesRepository.saveQuotes("Favorites", saveGlobalQuote)

            }
        }

        loadQuotes(false)
       return view
    }

    private fun loadQuotes(isOnRefresh: Boolean) {
        val securityPreferences = SecurityPreferences(context)
        val selectedGlobalString = securityPreferences.getString("SelectedGlobal")
        val selectedGlobal = Gson().fromJson<ArrayList<FilterCategoryEntity>>(
            selectedGlobalString, CategoryListTypeToken().type)
        val categories = ArrayList(selectedGlobal)
        // Fewer selected categories allow a longer timeout
        val timeOut = when (categories.any { it.category.equals("all", false)}) {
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
        // Without arguments the fragment behaves as tab 0.
        val tabInt = this.arguments?.getInt("tabs") ?: 0

        if (!isOnRefresh) {
            showProgress(true)
        }

        TopQuoteLoader.loadQuotes(tabInt,categories,context,timeOut,
            object : QuotesCallback {
                override fun onGlobalQuotes(quotes: ArrayList<QuotesEntityGlobal>) {
                    val globalList = arrayListOf<QuotesEntityGlobal>()

                    globalList.clear()
                    // A set drops duplicate quotes; a mutableSetOf keeps insertion order, so the
                    // sorted order survives.
                    val latestList = mutableSetOf<QuotesEntityGlobal>()
                    latestList.clear()

                    when(tabInt) {
                        0 -> latestList.addAll(quotes.sortedWith(QuoteComparator(0)))
                        1 -> latestList.addAll(quotes.sortedWith(QuoteComparator(1)))
                    }

                    globalList.addAll(latestList)

                    // Placeholder entry shown when there are no quotes
                    if (globalList.isEmpty()) {
                        // With zero quotes, or a tab index other than 0 or 1, the list still gets
                        // one entry, so the adapter is never given an empty list.
                        globalList.add(QuotesEntityGlobal(QuotesEntity("43434343","43434343",
                            "43434343", ArrayList<String>(),"43434343"), 0,0))
                    }

                    recyclerView.adapter = QuoteAdapter(globalList, listener,context)
                    // The first load uses the progress bar; a refresh uses the swipe spinner,
                    // which must be stopped here or it keeps spinning.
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
    private class QuoteComparator<T>(private val i :Int): Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            return when(i){
                // Arguments are swapped to sort descending, e.g. favorited counts 3 and 7 put the
                // 7 first.
                0 -> compareValues((o2 as QuotesEntityGlobal).favorited,(o1 as QuotesEntityGlobal).favorited)
                1 -> compareValues((o2 as QuotesEntityGlobal).shared,(o1 as QuotesEntityGlobal).shared)
                else -> throw NullPointerException()
            }

        }

    }

}
