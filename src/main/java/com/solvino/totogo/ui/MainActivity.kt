/*
 * Hosts the main screen, where a drawer, a filter button and one container (frameContent) switch
 * between three quote lists (feed, personal, global) and a first-run intro by hiding and showing
 * fragments found by tag. Each show method hides whatever is on view, then adds or reshows its own
 * fragment and records a back-stack entry. Every back-stack change runs updateFilterState, which
 * reads the shown fragment's toString text to set the filter button, drawer check mark and
 * analytics screen. onStart runs first-run setup (sign-in, quote import, notification channel,
 * alarms) and may offer a rating dialog, whose callbacks send the review and store flags in
 * SecurityPreferences. securityPreferences, firebaseAnalytics and navView are set in onCreate, so
 * nothing that uses them may run before it.
 */
package com.solvino.totogo.ui

import app.resources.ResourceIds
import app.notification.AlarmScheduler
import app.repository.QuoteRepository
import app.ui.util.RateAppDialog
import app.feed.QuoteFeedFragment
import app.feed.GlobalFragment
import app.feed.IntroFragment
import app.feed.PersonalFragment
import app.repository.SecurityPreferences
import app.quotes.SessionManager
import app.quotes.ReviewSubmitter
import lib.rating.dialog.RateDialogBuilder
import app.rating.dialog.RateDialogPresenter
import lib.rating.dialog.listener.RatingCallback
import lib.rating.dialog.util.Checks
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.solvino.totogo.R
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.FragmentManager
import java.util.Date

/**
 * Serves as its own listener for drawer items, the rating dialog's three outcomes and the two
 * toolbar buttons; onCreate registers the drawer and button listeners.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, RatingCallback, View.OnClickListener{
    private lateinit var auth : FirebaseAuth
    private lateinit var securityPreferences: SecurityPreferences
    private lateinit var navView : NavigationView
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Written only by updateFilterState, which sets it before reading it; as a lateinit it would
     * throw if read before the first back-stack change.
     */
    private lateinit var fragActive: String

    // The fragment on show in frameContent (findFragmentById returns the last one added even when
    // hidden); when all are hidden, the last one added.
    private fun shownFragment() = supportFragmentManager.fragments.lastOrNull { it.id == R.id.frameContent && !it.isHidden }
        ?: supportFragmentManager.findFragmentById(R.id.frameContent)

    /**
     * Puts the personal list on view, keeping any earlier instance rather than rebuilding it, so
     * its state survives switching screens.
     */
    fun showPersonalFragment() {
        // showFeedFragment reads this extra, so clearing it here keeps a later feed creation from
        // acting as if started from the server.
        intent.removeExtra("runfromserver")

        val fragmentManager = supportFragmentManager
        val filterBtn = findViewById<ImageView>(ResourceIds.action_filter)
        filterBtn.visibility = View.VISIBLE

        val personalFragment =
            PersonalFragment.companion.newInstance()
        //aquire previous fragment
        val existingFragment = fragmentManager.findFragmentByTag("personalfrag")
        //query fragment being displayed
        val shown = shownFragment()
        //if is not null is unhidden fragment otherwise is new fragment
        val ft = fragmentManager.beginTransaction()
        // Hiding comes first so only one fragment in frameContent is visible; when the personal
        // fragment is already on view it is hidden and shown again in the same transaction, so it
        // stays visible but still gains a back-stack entry.
        if(shown != null){
            ft.hide(shown)
        }
        if(existingFragment == null){
            //new fragment
            // This tag is what updateFilterState and onClick search for in the displayed
            // fragment's text, so it must stay "personalfrag".
            ft.add(R.id.frameContent, personalFragment, "personalfrag")
            // Pressing back reverses this whole transaction, removing the fragment and unhiding
            // the one hidden above.
            ft.addToBackStack("personalfrag")
            ft.commit()
        }else{
            //add fragment visible
            ft.show(existingFragment)
            // An unnamed entry: back undoes only the hide/show pair, leaving this fragment
            // attached but hidden.
            ft.addToBackStack(null)
            ft.commit()
        }
        // Tells analytics which screen is current, using the tag as both screen name and class
        // name.
        firebaseAnalytics.setCurrentScreen(this, "personalfrag", "personalfrag")
    }

    /**
     * Same hide/add-or-show steps as showPersonalFragment, but the new feed fragment receives
     * three intent extras; these only take effect when no "feedfrag" exists yet, otherwise the
     * reshown fragment never sees them.
     */
    fun showFeedFragment() {

        // A missing extra becomes "", and unlike the two flags below this extra is left on the
        // intent, so a later feed creation gets it again.
        val notificationQuote: String = intent.getStringExtra("notificationQuote") ?: ""
        val runFromServer: Boolean = intent.getBooleanExtra("runfromserver", false)
        val firstApprun: Boolean = intent.getBooleanExtra("firstapprun", false)

        // Both flags are one-shot: clearing them means only the first feed fragment built from
        // this intent receives true.
        intent.removeExtra("runfromserver")
        intent.removeExtra("firstapprun")

        val feedFragment =
            QuoteFeedFragment.FACTORY.newInstance(
                notificationQuote,
                runFromServer,
                firstApprun
            )
        val fragmentManager = supportFragmentManager
        val filterBtn = findViewById<ImageView>(ResourceIds.action_filter)
        filterBtn.visibility = View.VISIBLE

        //aquire previous fragment
        val existingFragment = fragmentManager.findFragmentByTag("feedfrag")
        //query fragment being displayed
        val shown = shownFragment()
        //if is not null is unhidden fragment otherwise is new fragment
        val ft = fragmentManager.beginTransaction()
        if(shown != null){
            ft.hide(shown)
        }
        if(existingFragment == null){
            //new fragment
            // updateFilterState and onClick match on this tag text, so it must stay "feedfrag".
            ft.add(R.id.frameContent, feedFragment, "feedfrag")
            ft.addToBackStack("feedfrag")
            ft.commit()
        }else{
            //add fragment visible
            ft.show(existingFragment)
            ft.addToBackStack(null)
            ft.commit()
        }
        firebaseAnalytics.setCurrentScreen(this, "feedfrag", "feedfrag")
    }

    /**
     * Same hide/add-or-show steps as the other two show methods; the global list takes no intent
     * extras.
     */
    fun showGlobalFragment() {

        val fragmentManager = supportFragmentManager
        val filterBtn = findViewById<ImageView>(ResourceIds.action_filter)
        filterBtn.visibility = View.VISIBLE

        val globalFragment =
            GlobalFragment.companion.newInstance()

        //aquire previous fragment
        val existingFragment = fragmentManager.findFragmentByTag("globalfrag")
        //query fragment being displayed
        val shown = shownFragment()
        //if is not null is unhidden fragment otherwise is new fragment
        val ft = fragmentManager.beginTransaction()
        if(shown != null){
            ft.hide(shown)
        }
        if(existingFragment == null){
            //new fragment
            // updateFilterState and onClick match on this tag text, so it must stay "globalfrag".
            ft.add(R.id.frameContent, globalFragment, "globalfrag")
            ft.addToBackStack("globalfrag")
            ft.commit()
        }else{
            //add fragment visible
            ft.show(existingFragment)
            ft.addToBackStack(null)
            ft.commit()
        }
        firebaseAnalytics.setCurrentScreen(this, "globalfrag", "globalfrag")
    }

    /**
     * Signs in anonymously when a network is available and reconciles the stored "id" with the new
     * uid; offline or on failure it stores a random guest id instead. sharedId is read before the
     * asynchronous sign-in, so the callback compares against the value from call time.
     */
    fun signInUser(){
        // auth is only assigned here, and no other code in this class reads it.
        auth = FirebaseAuth.getInstance()
        val sharedId = securityPreferences.getString("id")
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        val connected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager?.run {
                val actNw = connectivityManager.activeNetwork
                val nwCapabilities =
                    connectivityManager.getNetworkCapabilities(actNw) ?: return@run false
                return@run when {

                    nwCapabilities.hasTransport(TRANSPORT_WIFI) -> true
                    nwCapabilities.hasTransport(TRANSPORT_CELLULAR) -> true
                    nwCapabilities.hasTransport(TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } ?: false
        } else {
            // Only Wi-Fi and mobile count here; any other type or no active network yields false.
            connectivityManager?.activeNetworkInfo?.run {
                when (type) {
                    TYPE_WIFI -> true
                    TYPE_MOBILE -> true
                    else -> false
                }
            } ?: false
        }

        // Offline, sign-in is not attempted at all and the guest id is written at once.
        if(connected) {
            // The listener is tied to this activity, so the Tasks API drops it if the activity
            // stops before sign-in completes.
            auth.signInAnonymously().addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {

                    // Both flags are set before the id checks, so they hold true even when the uid
                    // is missing.
                    securityPreferences.putBoolean("runpullcache", true)

                    val currentUser = auth.currentUser
                    val newId = currentUser?.uid ?: "errorAuth"

                    securityPreferences.putBoolean("loggedin", true)

                    //if is memorised id equal newid escape this block
                    if (sharedId != "" && sharedId != "00temporaryId") {
                        if (sharedId != newId) {
                            SessionManager.instance.login(sharedId, newId, this@MainActivity)
                        }
                    } else if (newId != "errorAuth") {
                        securityPreferences.putString("id", newId)
                    } else {
                        // Reached when nothing real is stored and the uid was missing, so login
                        // receives sharedId and "errorAuth".
                        SessionManager.instance.login(sharedId, newId, this@MainActivity)
                    }
                } else {

                    // The upper bound exceeds Int, so this is a LongRange and the pick is
                    // inclusive, e.g. 123 gives "guest42123". Such an id is neither "" nor
                    // "00temporaryId", so onStart will not call signInUser again for it.
                    val guestNumber: Long = (0..10000000000).random()
                    securityPreferences.putString("id", "guest42$guestNumber")

                }
            }
        }else{
            val guestNumber: Long = (0..10000000000).random()
            securityPreferences.putString("id", "guest42$guestNumber")
        }
    }

    /**
     * Builds the views and registers listeners, then shows either the intro or one of the three
     * lists, and finally installs the back-stack listener that keeps the toolbar in step.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Compatibility flag for devices below Lollipop
        try {
            // Vector resources are turned on for pre-Lollipop devices, and also whenever the
            // version check throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            }
        } catch (e: Exception) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        // Must come before every findViewById below and before any show method, which look up the
        // filter button.
        setContentView(R.layout.activity_main)

        // Both must be set before the show methods run, since they log the screen through
        // firebaseAnalytics.
        securityPreferences = SecurityPreferences(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        navView = findViewById(R.id.nav_view)
        navView.setNavigationItemSelectedListener(this)

        val filterButton = findViewById<ImageView>(ResourceIds.action_filter)
        filterButton.setOnClickListener(this)
        val navigationButton = findViewById<ImageView>(ResourceIds.action_navigation)
        navigationButton.setOnClickListener(this)

        // The ripple drawable is only applied from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val customRipple: Drawable? =
                ContextCompat.getDrawable(this, R.drawable.ripple_effect)
            filterButton.background = customRipple
        }

        val firstRunIntro: Boolean = intent.getBooleanExtra("firstapprunINTRO", false)

        // The intro hides the app bar and is never put on the back stack, so its commits do not
        // trigger onBackStackChanged and back leaves it with super.onBackPressed.
        if(firstRunIntro){

            val introFragment =
                IntroFragment.Companion().newInstance()
            val fragmentManager = supportFragmentManager
            findViewById<AppBarLayout>(ResourceIds.appbar_feed).visibility = View.GONE
            //aquire previous fragment
            val existingFragment = fragmentManager.findFragmentByTag("introfrag")
            //query fragment being displayed
            val shown = shownFragment()
            //if is not null is unhidden fragment otherwise is new fragment
            val ft = fragmentManager.beginTransaction()
            // The hide is committed in its own transaction, separate from the one that adds or
            // shows the intro.
            if(shown != null){
                ft.hide(shown)
                ft.commit()
            }
            if(existingFragment == null){
                //new fragment
                val introTransaction = fragmentManager.beginTransaction()
                introTransaction.add(R.id.frameContent, introFragment, "introfrag")
                introTransaction.commit()
            }else{
                //add fragment visible
                val introTransaction = fragmentManager.beginTransaction()
                introTransaction.show(existingFragment)
                introTransaction.commit()
            }
            firebaseAnalytics.setCurrentScreen(this, "introfrag", "introfrag")
        }else {
            findViewById<AppBarLayout>(ResourceIds.appbar_feed).visibility = View.VISIBLE
            // The "source" extra picks the starting list; "SelectedFeed", any other value or no
            // extra lands on the feed, and each branch restores that list's own saved filter
            // state.
            when (intent.getStringExtra("source")) {
                "SelectedGlobal" -> {
                    showGlobalFragment()
                    filterButton.isSelected =
                        securityPreferences.getBoolean("GLOBALFILTERED")
                }
                "SelectedFavorite" -> {
                    showPersonalFragment()
                    filterButton.isSelected =
                        securityPreferences.getBoolean("PERSONALFILTERED")
                }
                else -> {
                    showFeedFragment()
                    filterButton.isSelected =
                        securityPreferences.getBoolean("FEEDFILTERED")
                }
            }
        }
        //Listen for back stack changes
        val listener : FragmentManager.OnBackStackChangedListener = object: FragmentManager.OnBackStackChangedListener{
            override fun onBackStackChanged(){
                updateFilterState(this@MainActivity)
            }
        }
        // Registered after the first show call; commit only schedules its transaction, so this
        // listener still hears the first back-stack entry being recorded.
        supportFragmentManager.addOnBackStackChangedListener(listener)
    }

    /**
     * Runs first-run setup or a catch-up sign-in, then decides whether to offer the rating dialog
     * or the store prompt.
     */
    override fun onStart() {

        val firstRunIntro: Boolean = intent.getBooleanExtra("firstapprunINTRO", false)
        // Cleared like "firstapprun", so later starts of this activity do not run the first-run
        // setup again.
        intent.removeExtra("firstapprunINTRO")
        val sharedId = securityPreferences.getString("id")

        // First run signs in, imports quotes, creates the high-importance channel on Android O+
        // and schedules alarms.
        if(firstRunIntro) {

            signInUser()
            val repository = QuoteRepository.getInstance()
            repository.importQuotes(this)

            // Create a notification channel for O devices
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel = NotificationChannel(
                    "com.example.notifications",
                    "Notification",
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.enableVibration(true)
                notificationChannel.setShowBadge(false)
                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.parseColor("#e8334a")
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(notificationChannel)
            }
            // Called only on the first run; later starts do not reschedule here.
            AlarmScheduler().scheduleNotifications(0, 0, this)
        }else{
            // Later starts sign in again only while no real id is stored, which covers an empty id
            // and the temporary one.
            if(sharedId == "" || sharedId == "00temporaryId"){
                signInUser()
            }

        }

        val showStore = securityPreferences.getBoolean("showstore")

        // "showmain" must be true for the dialog to be built; "showstore" is checked only when it
        // is false.
        if(securityPreferences.getBoolean("showmain")){ //if rate dialog isnt launched yet

            //Rate dialog
            try {
                val builder = RateDialogBuilder()

                val submitText = getString(R.string.dialograte_submit)
                // An empty string makes checkArgument throw, which drops the dialog and lands in
                // the catch below; each text below is checked the same way.
                Checks.checkArgument(!TextUtils.isEmpty(submitText), "text cannot be empty")
                val submitValue = builder.data.submitText
                submitValue.text = submitText
                // Every text field is given its string and a textResId of 0 as a pair.
                submitValue.textResId = 0

                val cancelText = getString(R.string.dialograte_later)
                Checks.checkArgument(!TextUtils.isEmpty(cancelText), "text cannot be empty")
                val cancelValue = builder.data.cancelText
                cancelValue.text = cancelText
                cancelValue.textResId = 0

                builder.setNoteDescriptions(
                    listOf(
                        getString( R.string.dialograte_note1),
                        getString(R.string.dialograte_note2),
                        getString(R.string.dialograte_note3),
                        getString(R.string.dialograte_note4),
                        getString(R.string.dialograte_note5)
                    )
                )
                // The dialog opens with three stars preset and five note strings.
                builder.setDefaultRating(3)

                val titleText = getString(R.string.dialograte_title)
                Checks.checkArgument(!TextUtils.isEmpty(titleText), "title cannot be empty")
                val titleValue = builder.data.title
                titleValue.text = titleText
                titleValue.textResId = 0

                val descriptionText = getString(R.string.dialograte_description)
                Checks.checkArgument(!TextUtils.isEmpty(descriptionText), "description cannot be empty")
                val descriptionValue = builder.data.description
                descriptionValue.text = descriptionText
                descriptionValue.textResId = 0

                builder.data.commentInputEnabled = true

                val hintText = getString(R.string.dialograte_hint)
                Checks.checkArgument(!TextUtils.isEmpty(hintText), "hint cannot be empty")
                val hintValue = builder.data.commentHint
                hintValue.text = hintText
                hintValue.textResId = 0

                builder.data.highlightedButtonColorId = R.color.turquoise_blue_light
                builder.data.starBackgroundColor = false
                builder.data.noteDescriptionTextColor = false

                Checks.checkNotNull(this, "FragmentActivity cannot be null")
                // Shown with an empty fragment tag on the activity's own fragment manager.
                RateDialogPresenter.newInstance(builder.data).show(supportFragmentManager, "")

                // Cleared only after show returns, so the dialog is offered once; any exception
                // above leaves the flag true.
                securityPreferences.putBoolean("showmain", false)
            } catch(exc: Exception){
                // On failure the flag stays set and "date_firstlaunch" is set to now.
                securityPreferences.putLong("date_firstlaunch", Date().time)
            }

        } else if(showStore){
                // RateAppDialog is shown only when "showmain" is false and "showstore" is true.
                RateAppDialog().show(this)
        }

        // super.onStart is called only after all of the above.
        super.onStart()
    }

    companion object {
        /**
         * Reached from the back-stack listener. It reads the shown fragment's toString, which
         * includes its tag, and matches "feedfrag", "personalfrag", then "globalfrag"; a null
         * fragment gives "null" and the intro matches none, so nothing changes.
         */
        fun updateFilterState(activity: MainActivity){
            val fragmentActive = activity.shownFragment().toString()
            activity.fragActive = fragmentActive

            if(activity.fragActive.contains("feedfrag")){

                val appBar = activity.findViewById<AppBarLayout>(ResourceIds.appbar_feed)
                // Only the feed branch resets the app bar.
                appBar.visibility = View.VISIBLE

                val filterButton = activity.findViewById<ImageView>(ResourceIds.action_filter)
                filterButton.isSelected = activity.securityPreferences.getBoolean("FEEDFILTERED")

                // Menu items are found by position: 0 for the feed, 1 for personal, 2 for global,
                // so the drawer menu order must match.
                val feedSelection = activity.navView.menu.getItem(0)
                feedSelection.isChecked = true

                val feedFragment = activity.supportFragmentManager.findFragmentByTag("feedfrag")
                if(feedFragment != null) {
                    // Covers the case where every fragment was hidden and shownFragment fell back
                    // to the last one added; that fragment is shown again.
                    if (feedFragment.isHidden){
                        val ft = activity.supportFragmentManager.beginTransaction()

                        ft.show(feedFragment)
                        ft.commit()
                    }
                }
                activity.firebaseAnalytics.setCurrentScreen(activity, "feedfrag", "feedfrag")
            } else if (activity.fragActive.contains("personalfrag")){

                val filterButton = activity.findViewById<ImageView>(ResourceIds.action_filter)
                filterButton.isSelected = activity.securityPreferences.getBoolean("PERSONALFILTERED")

                val favoriteSelection = activity.navView.menu.getItem(1)
                favoriteSelection.isChecked = true

                val personalFragment = activity.supportFragmentManager.findFragmentByTag("personalfrag")
                if(personalFragment != null) {
                    if (personalFragment.isHidden){
                        val ft = activity.supportFragmentManager.beginTransaction()

                        ft.show(personalFragment)
                        ft.commit()
                    }
                }

                activity.firebaseAnalytics.setCurrentScreen(activity, "personalfrag", "personalfrag")
            }else if (activity.fragActive.contains("globalfrag")){
                val filterButton = activity.findViewById<ImageView>(ResourceIds.action_filter)
                filterButton.isSelected = activity.securityPreferences.getBoolean("GLOBALFILTERED")

                val feedSelection = activity.navView.menu.getItem(2)
                feedSelection.isChecked = true

                val globalFragment = activity.supportFragmentManager.findFragmentByTag("globalfrag")
                if(globalFragment != null) {
                    if (globalFragment.isHidden){
                        val ft = activity.supportFragmentManager.beginTransaction()

                        ft.show(globalFragment)
                        ft.commit()
                    }
                }
                activity.firebaseAnalytics.setCurrentScreen(activity, "globalfrag", "globalfrag")
            }
        }
    }

    /**
     * Filter state is set before each show call; the same state is set again when the back-stack
     * change reaches updateFilterState.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val drawer = findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout)

        when (item.itemId) {
            R.id.nav_feed -> {
                val filterButton = findViewById<ImageView>(ResourceIds.action_filter)
                filterButton.isSelected = securityPreferences.getBoolean("FEEDFILTERED")
                showFeedFragment()
            }
            R.id.nav_favorites -> {
                val filterButton = findViewById<ImageView>(ResourceIds.action_filter)
                filterButton.isSelected = securityPreferences.getBoolean("PERSONALFILTERED")
                showPersonalFragment()
            }
            // This item sets no filter state itself; updateFilterState sets it once the
            // transaction commits.
            R.id.button_Star -> {
                showPersonalFragment()
            }
            R.id.nav_feedGlobal -> {

                val filterButton = findViewById<ImageView>(ResourceIds.action_filter)
                filterButton.isSelected = securityPreferences.getBoolean("GLOBALFILTERED")
                showGlobalFragment()
            }
            // The other two items open separate activities and leave the fragment stack unchanged.
            R.id.nav_notification -> {
                val intent = Intent(this, NotificationActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_about -> {
                val intent = Intent(this, ActivityAboutapp::class.java)
                startActivity(intent)
            }
        }

        // The drawer closes for every item, including ids no branch matches, and returning true
        // marks the item as selected.
        drawer.closeDrawer(Gravity.START)
        return true
    }

    /**
     * Collects device and app details and sends them with the review. Any exception skips the send
     * silently, but the flags below are written either way.
     */
    override fun onRatingSubmitted(rating: Int, comment: String) {

        var sentComment = comment

        try {
            val pManager: PackageManager? = packageManager
            val packageInfo: PackageInfo? = pManager?.getPackageInfo(packageName, 0)

            val id = securityPreferences.getString("id")
            // A null package manager or package info sends "nullVersion".
            val version: String = packageInfo?.versionName ?: "nullVersion"
            // The first locale of the configuration in its toString form, e.g. "en_US".
            val deviceLang: String = ConfigurationCompat.getLocales(resources.configuration).get(0).toString()
            val osVersion: String = Build.VERSION.SDK_INT.toString()
            val deviceName: String = android.os.Build.MODEL

            // Comments over 255 characters are cut before index 255. The character at index 255 is
            // always found at index 255 itself, so a 300-character comment is sent as its first
            // 255 characters.
            if (comment.length > 255) {
                val nChar = comment[255]
                val nOccurrence = comment.indexOf(nChar, 255).takeIf { it >= 0 } ?: -1
                if (nOccurrence != -1)
                    sentComment = comment.replaceRange( nOccurrence,comment.length,"")
            }

            ReviewSubmitter.INSTANCE.submitReview(
                id,
                sentComment,
                rating,
                version,
                deviceLang,
                osVersion,
                deviceName
            )

        } catch (e: Exception) {
            // the rating is not sent
        }
        // A five-star rating leads on to the store prompt and sets "dontshowmain"; any other
        // rating sets "dontshowagain" instead.
        if(rating == 5){
            RateAppDialog().show(this)
            securityPreferences.putBoolean("dontshowmain", true)
        } else {
            securityPreferences.putBoolean("dontshowagain", true)
        }
    }

    /**
     * Putting off the rating, like dismissing it below, sets "date_firstlaunch" to now.
     */
    override fun onRatingLater() {
        securityPreferences.putLong("date_firstlaunch", Date().time)
    }

    override fun onRatingDismissed() {
        securityPreferences.putLong("date_firstlaunch", Date().time)
    }


    /**
     * An open drawer is closed first. After that, one back-stack entry finishes the activity
     * rather than popping the first added fragment, which would leave frameContent empty. With no
     * entries (the intro), super.onBackPressed handles it.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START)
        } else {
            val fragMngr = supportFragmentManager
            val numberOfFrag = fragMngr.backStackEntryCount
            if(numberOfFrag == 1){
                //if the back stack has only one entry
                finish()
            }else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The navigation button opens the drawer; the filter button opens FilterActivity, naming the
     * list on view in "source".
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.action_navigation -> findViewById<androidx.drawerlayout.widget.DrawerLayout>(ResourceIds.drawer_layout).openDrawer(Gravity.START)
            R.id.action_filter -> {

                val intent = Intent(this, FilterActivity::class.java)

                // Matched on toString text, like updateFilterState; if no tag matches, for
                // instance on the intro, FilterActivity starts with no "source" extra.
                val fragmentString = shownFragment().toString()
                if (fragmentString.contains("feedfrag")) {
                    intent.putExtra("source", "SelectedFeed")
                } else if (fragmentString.contains("personalfrag")) {
                    intent.putExtra("source", "SelectedFavorite")
                } else if (fragmentString.contains("globalfrag")) {
                    intent.putExtra("source", "SelectedGlobal")
                }
                startActivity(intent)
            }
        }
    }
}
