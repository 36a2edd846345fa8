/*
 * Lists a user's favorited or shared quotes from Firestore in one RecyclerView. It keeps only
 * entries whose language and categories match the selection stored under "SelectedFavorite". Each
 * load builds a FavoriteActionListener for row actions and a callback that the snapshot listener
 * feeds with batches and a sync state; the callback filters, drops repeats, sorts newest first
 * with the timestamp comparators and hands the list to QuotesAdapter or ShareAdapter.
 * Registrations are kept in FavoriteRepository and ShareRecorder, so onStop and a swipe refresh
 * can remove them before reloading. On the shared tab, favorites are staged in fields and written
 * in one batch by saveFavorites.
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
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvino.totogo.R
import com.solvino.totogo.entities.FilterCategoryEntity
import com.solvino.totogo.entities.QuotesEntity
import com.solvino.totogo.entities.QuotesEntityShare
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp
import com.solvino.totogo.entities.QuotesEntityTimeStamp
import com.solvino.totogo.ui.FilterActivity
import com.solvino.totogo.ui.MainActivity
import com.solvino.totogo.ui.ShareActivity
import app.quotes.FavoriteRepository
import app.quotes.ShareRecorder
import app.quotes.SharedQuotesListener
import app.quotes.CacheSyncListener
import app.adapter.QuotesAdapter
import app.adapter.ShareAdapter
import app.callback.CacheCallback
import app.callback.FavoriteActionListener
import app.callback.ShareResultSink
import app.repository.FavoritesStore
import app.repository.SecurityPreferences
import java.util.Date

/**
 * Shows either the favorites tab (tabs 0) or the shared tab (tabs 1), picked from the "tabs"
 * argument. Each tab's list is fed by a Firestore snapshot listener that is registered when the
 * view is built and removed in onStop.
 * It is registered again when the fragment starts after a stop.
 */
class FavoritesFragment : Fragment() {
    /**
     * Used only to log the "socialnetworkInflu" event when an author link is opened, and logging
     * errors are swallowed there.
     */
    private lateinit var analytics: FirebaseAnalytics
    /**
     * Taken from the inflated root in onCreateView. Being lateinit, any read before onCreateView
     * throws, so every load, every callback and saveFavorites depend on that method having run.
     */
    private lateinit var context: Context
    private lateinit var securityPreferences: SecurityPreferences
    /**
     * Replaced in onCreateView by the stored "id" before any load. It is used as the document id
     * under Quotes_historyfavorites for both tabs.
     */
    private var userId: String = "none"
    /**
     * Reassigned on every load, always to the same view id in the current root.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Replaced on every load with the current tab's actions and passed to each new adapter.
     */
    private lateinit var favoriteListener: FavoriteActionListener
    private lateinit var progressBar: ProgressBar
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * favoriteQuotes and favoriteFlags stage favorites toggled on the shared tab. They are only
     * flushed to FavoriteRepository in onPause and before a refresh, which then clear both.
     */
    private val favoriteQuotes = mutableSetOf<QuotesEntity>()
    private val favoriteFlags = HashMap<String, Boolean>()
    /**
     * Backing list of ShareAdapter. As a field it outlives reloads, and only the clearing states
     * in deliver empty it.
     */
    private val shareList = ArrayList<QuotesEntityShareTimeStamp>()
    /**
     * Holds every share delivered since the last clear, including those the filter hides. Its size
     * compared with shareList's decides whether the 43434343 row is added.
     */
    private val selectedShares = mutableSetOf<QuotesEntityShareTimeStamp>()
    // Set by onStop, which removes the listeners, so that onStart registers them again.
    private var stopped = false

    companion object {
        /**
         * The tab goes into the arguments bundle, which onCreateView, onStart and the refresh
         * listener all read. Values other than 0 and 1 build no list.
         */
        fun newInstance(tabs: Int): FavoritesFragment {
            val fragment = FavoritesFragment()

            val bundle = Bundle()
            bundle.putInt("tabs", tabs)
            fragment.arguments = bundle
            return fragment

        }
    }

    /**
     * Turns every favorite flagged true into a timestamped entry and sends them all to
     * FavoriteRepository in one call. Flags set to false, or removed by onUnfavorite, are
     * skipped. Clearing both collections afterwards keeps the next pause from sending the same
     * entries again.
     */
    override fun onPause() {
        saveFavorites()
        super.onPause()
    }

    /**
     * Called from onPause and from the shared tab's refresh. On the favorites tab nothing is ever
     * staged, so there it only clears empty collections.
     */
    private fun saveFavorites() {
        val listFavoriteTimeStamp = ArrayList<QuotesEntityTimeStamp>()
        val favoritesStore = FavoritesStore(context)


        for (favoriteFlag in favoriteFlags) {
            if (favoriteFlag.value) {

                // onFavorite always puts the flag and adds the quote together, so a true flag has
                // a matching quote here. The local "Favorites" copy is dropped because the entry
                // now goes to the repository.
                val matches = favoriteQuotes.filter { it.id == favoriteFlag.key }
                favoritesStore.removeQuoteWithoutTimestamp("Favorites",favoriteFlag.key)

                val saveItem = QuotesEntity(
                    favoriteFlag.key, matches.first().author, matches.first().quote,
                    matches.first().categories, matches.first().language
                )
                // The real save time is stamped here. The local copy made in onFavorite carries
                // Timestamp(Date(0)).
                listFavoriteTimeStamp.add(QuotesEntityTimeStamp(saveItem, Timestamp.now()))


            }


        }

        if (!listFavoriteTimeStamp.isEmpty()) {

            // Sent only when at least one entry exists, all in one call. For example, three true
            // flags give one batch of three.
            FavoriteRepository.addFavoriteBatch(userId, listFavoriteTimeStamp,context)
        }
        favoriteFlags.clear()
        favoriteQuotes.clear()


    }

    /**
     * Removes both registrations, whichever tab this fragment shows. Each remove has its own
     * catch, so a failure in the first still lets the second remove and super.onStop run.
     */
    override fun onStop() {
        stopped = true
        try{
            FavoriteRepository.registration.remove()
        }catch (e: Exception){}

        try{
            ShareRecorder.listenerRegistration.remove()
        }catch (e: Exception){}

        super.onStop()
    }

    /**
     * onStop removed the listeners, so a fragment started again loads its tab anew, as a swipe
     * refresh does.
     */
    override fun onStart() {
        super.onStart()
        val root = view
        // On the first start stopped is still false, so the load already done in onCreateView does
        // not run twice. While no view exists view is null and nothing is reloaded.
        if (stopped && root != null) {
            stopped = false
            // A missing bundle or key gives tab 0.
            val section = this.arguments?.getInt("tabs") ?: 0
            if (section == 0) {
                loadFavorites(root, userId)
            } else if (section == 1) {
                loadShared(root, userId)
            }
        }
    }



    /**
     * Called on first load, on every swipe refresh and onStart. Each call builds a new list and
     * listener and overwrites FavoriteRepository.registration with the new registration.
     */
    private fun loadFavorites(view: View, userId: String) {

        recyclerView = view.findViewById(R.id.recyclerFavoriteList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Both lists are local to this call and captured by the callback below, so each load
        // starts empty and a replaced listener's callback only touches its own lists. list backs
        // the adapter, and cacheList holds every delivered entry whether or not the filter keeps
        // it.
        val list = ArrayList<QuotesEntityTimeStamp>()
        val cacheList = mutableSetOf<QuotesEntityTimeStamp>()

        favoriteListener = object : FavoriteActionListener {
            override fun onFavorite(
                id: String?,
                author: String?,
                quote: String?,
                categories: ArrayList<String>?,
                language: String?,
                quotePosition: Int
            ) {
                // On this tab a favorite goes straight to FavoriteRepository instead of being
                // staged in favoriteFlags.
                FavoriteRepository.createFavorite(userId, context, id,
                    author,
                    quote,categories,language)

            }

            override fun onUnfavorite(id: String?, position: Int) {
                // Removal is likewise immediate, with no check against a stored snapshot as the
                // shared tab makes.
                FavoriteRepository.removeFavorite(userId, id, context)
            }

            override fun onShare(
                id: String?,
                author: String?,
                quote: String?,
                categories: ArrayList<String>?,
                language: String?
            ) {

                // The quote reaches ShareActivity as Gson JSON in the "notificationQuote" extra.
                val intentForShare = Intent(context, ShareActivity::class.java)
                val gson = Gson()
                val sharedQuote = QuotesEntity (
                    id, author, quote, categories,language
                )
                val quoteJson = gson.toJson(sharedQuote)
                intentForShare.putExtra("notificationQuote",quoteJson)
                startActivity(intentForShare)

            }

            override fun onOpenHome() {
                //intent for navigation, the flags is for turn off the backbutton for activity
                val intent = Intent(context, MainActivity::class.java)
                // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing MainActivity in the
                // task are finished, so Back does not return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }

            override fun onOpenFilter() {
                val intent = Intent(context, FilterActivity::class.java)
                // "SelectedFavorite" is also the preferences key from which both callbacks read
                // their category selection.
                intent.putExtra("source","SelectedFavorite")
                startActivity(intent)
            }

            override fun onOpenAuthorLink(network: String, author: String) {
                when(network){
                    "insta" ->{
                        val url = author.replace("#insta#", "http://instagram.com/_u/", ignoreCase = false)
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
                        val url = author.replace("#fb#", "https://www.facebook.com/", ignoreCase = false)
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("fb://facewebmodal/f?href=$url")))
                        } catch (e: Exception) {
                            startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)))
                        }
                    }
                }

                // Logged after the navigation for any network value, even one that matches neither
                // branch. The author string is logged as given, markers included.
                try {
                    val params = Bundle().apply {
                        this.putString("influencer", author)
                    }
                    analytics.logEvent("socialnetworkInflu", params)
                }catch(e: Exception){}
            }

        }


        // Called with a batch and a sync state. State 0 rebuilds the list, state 1 extends it,
        // state 3 removes entries, and any other state is ignored.
        val cache = object : CacheCallback {
            override fun onCacheResult(quotesEntity: ArrayList<QuotesEntityTimeStamp>, syncState: Int) {

                //setup the language here
                val preferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
                val gson = Gson()
                // A null result from Gson falls back to an empty list. With no categories no quote
                // passes the filter, and the fixed-entry logic below decides what is shown.
                val categoryList = gson.fromJson<ArrayList<FilterCategoryEntity>>(
                    preferences.getString("SelectedFavorite", "") ?: "",
                    object : TypeToken<ArrayList<FilterCategoryEntity>>() {}.type
                ) ?: arrayListOf()

                val addedLanguage = mutableSetOf<String>()
                val filteredList = ArrayList<FilterCategoryEntity>()

                // Keeps the first category seen for each language, so each language drives the
                // loop below once. For example, (en, all), (en, love) and (fr, all) give en and
                // fr.
                for (category in categoryList) {

                    if (addedLanguage.add(category.language)) {
                        filteredList.add(category)
                    }

                }


                val listQuotes = mutableListOf<QuotesEntityTimeStamp>()
                val listQuotesOrdered = mutableSetOf<QuotesEntityTimeStamp>()
                val listCategories = arrayListOf<String>()


                when (syncState) {
                    0, 1 -> {


                        // State 0 starts from empty lists. State 1 keeps the rows already shown
                        // and only drops the two fixed entries, which relies on
                        // QuotesEntityTimeStamp equality.
                        if (syncState == 0) {
                            list.clear()
                            cacheList.clear()

                        } else {

                            // drop the placeholder entries before refilling
                            list.remove(
                                QuotesEntityTimeStamp(
                                    QuotesEntity("42424242", "42424242", "42424242", listCategories, "42424242"),
                                    Timestamp(Date(0))
                                )
                            )

                            list.remove(
                                QuotesEntityTimeStamp(
                                    QuotesEntity("43434343", "43434343", "43434343", listCategories, "43434343"),
                                    Timestamp(Date(0))
                                )
                            )


                        }
                        // Added unfiltered, so the size of cacheList counts every entry the filter
                        // could have shown.
                        cacheList.addAll(quotesEntity)


                        // For each selected language every stored category is tried: "all" keeps
                        // every quote of that language, and any other category keeps the quotes
                        // that list it. A quote matched by two categories is added twice, and the
                        // LinkedHashSet below keeps one copy in sorted order.
                        for (languageFilter in filteredList) {

                            for (category in categoryList) {

                                if (category.category == "all") {

                                    val itemsToKeep = quotesEntity.filter {
                                        it.QuotesEntity.language == languageFilter.language

                                    }
                                    listQuotes.addAll(itemsToKeep)


                                } else {


                                    val itemsToKeep = quotesEntity.filter {
                                        it.QuotesEntity.categories!!.contains(category.category) &&
                                                it.QuotesEntity.language == languageFilter.language

                                    }
                                    listQuotes.addAll(itemsToKeep)


                                }


                            }


                        }

                        //Filter the share to remove the duplicate items and sort them
                        listQuotesOrdered.addAll(
                            (listQuotes.sortedWith( FavoritesTimeStampComparator(0) )))
                        // New entries are appended after the rows already held, so in state 1 they
                        // land below older rows unless the resort further down runs.
                        list.addAll(listQuotesOrdered)

                        // Any exception in this block is swallowed, and the list is shown as far
                        // as it got.
                        try {
                            // For example, 5 delivered entries of which the filter keeps 3 give 3
                            // < 5, so the fixed 43434343 entry is appended. With its Date(0) time
                            // it sorts below every entry with a later time whenever the list is
                            // resorted.
                            if (list.size < cacheList.size) {

                                list.add(
                                    QuotesEntityTimeStamp(
                                        QuotesEntity(
                                            "43434343",
                                            "43434343",
                                            "43434343",
                                            listCategories,
                                            "43434343"
                                        ), Timestamp(Date(0))
                                    )
                                )


                            } else if (list.isEmpty() && !cacheList.isEmpty()) {

                                list.add(
                                    QuotesEntityTimeStamp(
                                        QuotesEntity(
                                            "43434343",
                                            "43434343",
                                            "43434343",
                                            listCategories,
                                            "43434343"
                                        ), Timestamp(Date(0))
                                    )
                                )

                            }else if(list.isEmpty() ){

                                // Reached when nothing has been delivered in this load. The JSON
                                // list stored under "FavoritesLocal" is shown, or, if none is
                                // stored, the single 42424242 entry.
                                list.clear()

                                val preferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
                                val gson = Gson()
                                val json = preferences.getString("FavoritesLocal", "") ?: ""
                                val quoteList = if (json != "") {
                                    gson.fromJson<ArrayList<QuotesEntityTimeStamp>>(
                                        json,
                                        object : TypeToken<ArrayList<QuotesEntityTimeStamp>>() {}.type
                                    )
                                } else {
                                    ArrayList<QuotesEntityTimeStamp>().apply {
                                        this.add(
                                            QuotesEntityTimeStamp(
                                                QuotesEntity("42424242", "42424242", "42424242", arrayListOf<String>(), "42424242"),
                                                Timestamp(Date(0))
                                            )
                                        )
                                    }
                                }

                                list.addAll(quoteList)

                            }
                        }catch (e:Exception){}

                        // Only here are the progress bar hidden and the refresh spinner stopped,
                        // so if list is still empty both keep showing.
                        if (!list.isEmpty()) {

                            // With a single delivered entry the whole list is resorted newest
                            // first. For example, rows at times 9 and 7 plus a new one at 12 are
                            // [9, 7, 12] before the resort and [12, 9, 7] after it.
                            if (quotesEntity.size == 1) {
                                listQuotesOrdered.clear()
                                listQuotesOrdered.addAll(list.sortedWith( FavoritesTimeStampComparator(1)))
                                list.clear()
                                list.addAll(listQuotesOrdered)

                            }
                            // A new adapter is attached on every such delivery instead of the old
                            // one being notified.
                            recyclerView.adapter = QuotesAdapter(list, favoriteListener,context)
                            showProgress(false)
                            //set the refresh status
                            refreshLayout.isRefreshing = false
                        }


                    }
                    3 -> {

                        // Removal goes by equality with the delivered entries. If that empties the
                        // list, the 42424242 entry is shown alone.
                        list.removeAll(quotesEntity)
                        cacheList.removeAll(quotesEntity)
                        if (list.isEmpty()) {
                            list.clear()
                            list.add(
                                QuotesEntityTimeStamp(
                                    QuotesEntity("42424242", "42424242", "42424242", listCategories, "42424242"),
                                    Timestamp(Date(0))
                                )
                            )
                        }
                        // Needs an adapter already on recyclerView, set by an earlier delivery in
                        // state 0 or 1 or left by a previous load. The !! throws when there is
                        // none.
                        recyclerView.adapter!!.notifyDataSetChanged()
                    }
                }
            }


        }

        // Set on the shared repository object before registering, replacing whatever a previous
        // load set.
        FavoriteRepository.securityPreferences = SecurityPreferences(context)

        try {
            // The listener watches Quotes_historyfavorites/{userId}/Favorited, newest "Added"
            // first. Its registration overwrites the previous one, so every caller has already
            // removed the old one. If registering throws, the callback gets an empty batch in
            // state 1, which with empty lists shows the "FavoritesLocal" fallback.
            FavoriteRepository.registration = FirebaseFirestore.getInstance().collection("Quotes_historyfavorites")
                .document(userId).collection("Favorited").orderBy("Added", Query.Direction.DESCENDING).addSnapshotListener(
                    CacheSyncListener(
                        cache,
                        context,
                        userId
                    )
                )

        }catch (e: Exception){cache.onCacheResult(arrayListOf(),1)}

    }

    private fun loadShared(view: View,userId: String) {

        recyclerView = view.findViewById(R.id.recyclerFavoriteList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Staged favorites are dropped here without saving. On first creation nothing is staged,
        // onPause runs saveFavorites before onStop, and the refresh calls it first.
        favoriteQuotes.clear()
        favoriteFlags.clear()
        // Local store read and written under the "Favorites" key. Both handlers below share this
        // one instance.
        val favoritesStore = FavoritesStore(context)
        // This is a snapshot taken at load time, and onUnfavorite checks against it. A favorite
        // added and then removed in the same session is never deleted remotely. Its flag is also
        // gone, so onPause does not save it.
        val storedFavorites = favoritesStore.getQuotes("Favorites")


        favoriteListener = object : FavoriteActionListener {
            override fun onFavorite(
                id: String?,
                author: String?,
                quote: String?,
                categories: ArrayList<String>?,
                language: String?,
                quotePosition: Int
            ) {

                // The flag is staged as true whatever its previous value, and id!! throws for a
                // null id.
                favoriteFlags.remove(id)
                favoriteFlags.put(id!!,true)
                val listFavoriteTimeStamp = ArrayList<QuotesEntityTimeStamp>()
                listFavoriteTimeStamp.add(
                    QuotesEntityTimeStamp(
                        QuotesEntity(
                            id,
                            author,
                            quote,
                            categories,
                            language
                        ),
                        Timestamp(Date(0))
                    )
                )
                // A local copy is written at once, while the repository write waits for
                // saveFavorites.
                favoritesStore.saveQuotes("Favorites",listFavoriteTimeStamp)

                // The full quote is kept for saveFavorites, which looks it up by id.
                favoriteQuotes.add(
                    QuotesEntity(
                        id,
                        author,
                        quote,
                        categories,
                        language
                    )
                )
            }

            override fun onUnfavorite(id: String?, position: Int) {

                // Dropping the flag cancels a pending save, and the local copy is removed too.
                favoriteFlags.remove(id)
                favoritesStore.removeQuoteWithoutTimestamp("Favorites",id!!)
                val wasStored = storedFavorites.any{
                    it.QuotesEntity.id == id
                }

                // For example, a quote favorited before this load is deleted remotely now, while
                // one favorited after it only loses its staged flag.
                if(wasStored) {
                    FavoriteRepository.removeFavorite(userId,id,context )
                }

            }

            override fun onShare(
                id: String?,
                author: String?,
                quote: String?,
                categories: ArrayList<String>?,
                language: String?
            ) {

                val intentForShare = Intent(context, ShareActivity::class.java)
                val gson = Gson()
                val sharedQuote = QuotesEntity (
                    id, author, quote, categories,language
                )
                val quoteJson = gson.toJson(sharedQuote)
                intentForShare.putExtra("notificationQuote",quoteJson)
                startActivity(intentForShare)

            }


            override fun onOpenHome() {
                //intent for navigation, the flags is for turn off the backbutton for activity
                val intent = Intent(context, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }

            override fun onOpenFilter() {
                val intent = Intent(context, FilterActivity::class.java)
                intent.putExtra("source","SelectedFavorite")
                startActivity(intent)
            }

            // Same marker handling and logging as the favorites tab's handler, so a change to one
            // belongs in both.
            override fun onOpenAuthorLink(network: String, author: String) {
                when(network){
                    "insta" ->{
                        val url = author.replace("#insta#", "http://instagram.com/_u/", ignoreCase = false)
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
                        val url = author.replace("#fb#", "https://www.facebook.com/", ignoreCase = false)
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("fb://facewebmodal/f?href=$url")))
                        } catch (e: Exception) {
                            startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)))
                        }
                    }
                }

                try {
                    val params = Bundle().apply {
                        this.putString("influencer", author)
                    }
                    analytics.logEvent("socialnetworkInflu", params)
                }catch(e:Exception){}
            }

        }


        // Unlike the favorites callback, shareList and selectedShares are fields, so rows survive
        // between deliveries and across reloads. States 0 and 4, and state 1 with more than one
        // entry, clear both before refilling. Other states add to what is there, and state 2 also
        // deletes a row.
        val shareCache = object : ShareResultSink {
            override fun deliver(quotesEntity: ArrayList<QuotesEntityShareTimeStamp>, syncState: Int) {

                //setup the language here
                val preferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
                val gson = Gson()
                val categoryList = gson.fromJson<ArrayList<FilterCategoryEntity>>(
                    preferences.getString("SelectedFavorite", "") ?: "",
                    object : TypeToken<ArrayList<FilterCategoryEntity>>() {}.type
                ) ?: arrayListOf()

                val addedLanguage = mutableSetOf<String>()
                val filteredList = ArrayList<FilterCategoryEntity>()

                for (category in categoryList) {

                    if (addedLanguage.add(category.language)) {
                        filteredList.add(category)
                    }

                }

                val listQuotes = mutableListOf<QuotesEntityShareTimeStamp>()
                val listQuotesOrdered = mutableSetOf<QuotesEntityShareTimeStamp>()
                val listCategories = arrayListOf<String>()

                // For example, state 1 with one entry keeps all rows and appends the new share,
                // while state 1 with three entries starts over.
                if (syncState == 0 || syncState == 4 ||
                    (syncState == 1) && quotesEntity.size>1)    {

                    selectedShares.clear()
                    shareList.clear()
                }

                    // Removes nothing from shareList: the "hidden by the filter" row stays (state 2
                    // adds none back, and a repeat added below collapses in the sorted set).
                    listQuotes.remove(
                        QuotesEntityShareTimeStamp(
                            QuotesEntityShare(
                                QuotesEntity(
                                    "43434343",
                                    "43434343",
                                    "43434343",
                                    listCategories,
                                    "43434343"
                                ),
                                0
                            ),
                            Timestamp(Date(0))
                        )
                    )

                    // The 42424242 entry is removed on every delivery, so any real batch replaces
                    // it.
                    shareList.remove(
                        QuotesEntityShareTimeStamp(
                            QuotesEntityShare(
                                QuotesEntity(
                                    "42424242",
                                    "42424242",
                                    "42424242",
                                    listCategories,
                                    "42424242"
                                ),
                                0
                            ), Timestamp(Date(0))
                        )
                    )

                // Added before filtering, so selectedShares also counts shares the filter hides.
                selectedShares.addAll(quotesEntity)


                    // Same language and category filter as on the favorites tab. Repeats collapse
                    // in the LinkedHashSet below.
                    for (languageFilter in filteredList) {

                        for (category in categoryList) {

                            if (category.category == "all") {

                                val itemsToKeep = quotesEntity.filter {
                                    it.QuotesEntityShare.QuotesEntity.language == languageFilter.language

                                }
                                listQuotes.addAll(itemsToKeep)


                            } else {


                                val itemsToKeep = quotesEntity.filter {
                                    it.QuotesEntityShare.QuotesEntity.categories!!.contains(category.category) &&
                                            it.QuotesEntityShare.QuotesEntity.language == languageFilter.language

                                }
                                listQuotes.addAll(itemsToKeep)


                            }


                        }


                    }

                //Filter the share to remove the duplicate items and sort them
                listQuotesOrdered.addAll(
                    (listQuotes.sortedWith( ShareTimeStampComparator(0) )))

                shareList.addAll(listQuotesOrdered)

            try {

                // For example, 4 shares delivered and 2 kept give 2 < 4, so the 43434343 row is
                // appended. State 2 never adds it here.
                if (shareList.size < selectedShares.size && syncState != 2) {
                    shareList.add(
                        QuotesEntityShareTimeStamp(
                            QuotesEntityShare(
                                QuotesEntity(
                                    "43434343",
                                    "43434343",
                                    "43434343",
                                    listCategories,
                                    "43434343"
                                ), 0
                            ), Timestamp(Date(0))
                        )
                    )

                } else if (shareList.isEmpty() && !selectedShares.isEmpty()) {

                    // Reached only in state 2, because in any other state the first branch already
                    // covers an empty list that still has shares.
                    shareList.add(
                        QuotesEntityShareTimeStamp(
                            QuotesEntityShare(
                                QuotesEntity(
                                    "43434343",
                                    "43434343",
                                    "43434343",
                                    listCategories,
                                    "43434343"
                                ), 0
                            ), Timestamp(Date(0))
                        )
                    )

                }else if(shareList.isEmpty()){

                    // Reached when there are neither rows nor shares. The JSON under "ShareLocal"
                    // is shown, or the single 42424242 entry if none is stored.
                    shareList.clear()
                    val preferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
                    val gson = Gson()
                    val json = preferences.getString("ShareLocal", "") ?: ""
                    val localShares = if (json != "") {
                        gson.fromJson<ArrayList<QuotesEntityShareTimeStamp>>(
                            json,
                            object : TypeToken<ArrayList<QuotesEntityShareTimeStamp>>() {}.type
                        )
                    } else {
                        ArrayList<QuotesEntityShareTimeStamp>().apply {
                            this.add(
                                QuotesEntityShareTimeStamp(
                                    QuotesEntityShare(
                                        QuotesEntity(
                                            "42424242",
                                            "42424242",
                                            "42424242",
                                            arrayListOf<String>(),
                                            "42424242"
                                        ),0
                                    ),
                                    Timestamp(Date(0))
                                )
                            )
                        }
                    }

                    shareList.addAll(localShares)

                }
            }catch (e:Exception){}

            // If shareList is still empty, the progress bar and the spinner stay as they are.
            if (!shareList.isEmpty()) {


                // State 2 deletes the row whose id matches the first delivered entry. quotesEntity
                // must be non-empty, because first() throws otherwise, and this is outside the try.
                // A share the filter hides has no row, so nothing is deleted for it.
                if (syncState == 2) {

                    val itemsToRemove = mutableListOf<QuotesEntityShareTimeStamp>()
                    for (item in shareList) {

                        if (item.QuotesEntityShare.QuotesEntity.id == quotesEntity.first().QuotesEntityShare.QuotesEntity.id) {
                            itemsToRemove.add(item)

                        }
                    }

                    if (itemsToRemove.isNotEmpty()) {
                        selectedShares.remove(itemsToRemove.first())
                        shareList.remove(itemsToRemove.first())
                    }
                    // The remaining rows are resorted newest first and the existing adapter is
                    // notified, which needs an adapter set by an earlier delivery.
                    listQuotesOrdered.clear()
                    listQuotesOrdered.addAll(shareList.sortedWith( ShareTimeStampComparator(1)))
                    shareList.clear()
                    shareList.addAll(listQuotesOrdered)
                    recyclerView.adapter!!.notifyDataSetChanged()

                } else {

                    // In the other states the rows are resorted newest first, a fresh ShareAdapter
                    // over shareList is attached, and the progress indicators stop.
                    listQuotesOrdered.clear()
                    listQuotesOrdered.addAll(shareList.sortedWith( ShareTimeStampComparator(2)))
                    shareList.clear()
                    shareList.addAll(listQuotesOrdered)
                    recyclerView.adapter = ShareAdapter(shareList, favoriteListener,context)
                    showProgress(false)
                    //set the refresh status
                    refreshLayout.isRefreshing = false
                }
            }


        }


    }


        // Set on the shared recorder object before registering, as on the favorites tab.
        ShareRecorder.mSecurityPreferences = SecurityPreferences(context)

        try {
            // A fresh list is handed to SharedQuotesListener for each registration.
            val listShares = ArrayList<QuotesEntityShareTimeStamp>()
            // The path is Quotes_historyfavorites/{userId}/Shared, newest "Added" first, kept in
            // ShareRecorder.listenerRegistration for onStop.
            ShareRecorder.listenerRegistration = FirebaseFirestore.getInstance().collection("Quotes_historyfavorites")
                .document(userId).collection("Shared").orderBy("Added", Query.Direction.DESCENDING).addSnapshotListener(
                    SharedQuotesListener(
                        shareCache,
                        context,
                        listShares,
                        userId
                    )
                )

        }catch (e: Exception){

            // A registration failure delivers an empty batch in state 1. Nothing is cleared, and
            // on a first load with no rows the "ShareLocal" fallback appears.
            shareCache.deliver(arrayListOf(),1)

        }


    }


    /**
     * The order matters: context, preferences and userId must be set before the first load, which
     * reads all three. The progress bar is shown before the load so that the callback can hide it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_personal, container, false)
        context = root.context
        securityPreferences = SecurityPreferences(context)
        analytics = FirebaseAnalytics.getInstance(context)
        progressBar = root.findViewById(R.id.indeterminateBar)
        userId = securityPreferences.getId("id")

        // Read once here and captured by the refresh listener below.
        val section = this.arguments?.getInt("tabs") ?: 0
        refreshLayout = root.findViewById(R.id.personal_refresh)
        refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                context,
                R.color.turquoise_blue
            )
        )

        if (section == 0) {
            showProgress(true)
            loadFavorites(root,userId)
        } else if (section == 1) {
            showProgress(true)
            loadShared(root,userId)
        }

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (section == 0) {
                    // The listener of the load being replaced is removed, or it keeps running.
                    try{
                        FavoriteRepository.registration.remove()
                    }catch (e: Exception){}
                    loadFavorites(root,userId)
                } else if (section == 1) {
                    // Must run before loadShared, which clears the staged collections without
                    // saving them.
                    saveFavorites()
                    try{
                        ShareRecorder.listenerRegistration.remove()
                    }catch (e: Exception){}
                    loadShared(root,userId)
                }

            }

        })
        return root
    }


    /**
     * GONE also frees the bar's space in the layout.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
    }

}
