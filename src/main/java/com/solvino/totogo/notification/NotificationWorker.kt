/*
 * Runs as a WorkManager job that posts a quote notification and then works out when the next one
 * should fire. doWork creates the notification channel on Android O and later, then reads the
 * "undo" input flag. On a normal run, quotes come either from the chosen categories through
 * FilteredQuoteLoader or from the user's Firestore favorites through CacheSyncListener. The run
 * then passes a next time to AlarmScheduler and logs an analytics event. On an undo run, it
 * removes the quote from favorites and posts it again. Each post uses the same notification id, so
 * a new one replaces the old on screen.
 */
package com.solvino.totogo.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.gson.Gson
import com.solvino.totogo.R
import com.solvino.totogo.entities.FilterCategoryEntity
import com.solvino.totogo.entities.QuotesEntity
import com.solvino.totogo.entities.QuotesEntityTimeStamp
import com.solvino.totogo.ui.MainActivity
import com.solvino.totogo.ui.NotificationActivity
import com.solvino.totogo.ui.ShareActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.quotes.FavoriteRepository
import app.quotes.FilteredQuoteLoader
import app.quotes.CacheSyncListener
import app.callback.CacheCallback
import app.callback.QuotesListener
import app.notification.AlarmScheduler
import app.notification.UndoNotificationService
import app.repository.CategoryListTypeToken
import app.repository.NotificationTypeToken
import app.repository.SecurityPreferences

class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context,params) {
    /**
     * Assigned only in doWork, so showQuoteNotification throws
     * UninitializedPropertyAccessException if it is called before doWork has run.
     */
    private lateinit var securityPreferences: SecurityPreferences
    /**
     * Shared by the quote path and the empty-favorites error path; it always holds the most
     * recently built notification.
     */
    private lateinit var notification: Notification
    /**
     * Every notify call passes this id, so each new post replaces the one already showing instead
     * of stacking.
     */
    private val notificationId = 1000
    /**
     * Set only on the non-undo branch, which is also the only place that uses it.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Shows only the first element of quoteList, but the whole list goes into the intents as
     * quoteJson. An empty list makes first() throw, and a null quote or author makes the !!
     * operators throw.
     */
    fun showQuoteNotification(quoteList: ArrayList<QuotesEntity>, quoteJson: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
        // Turns each literal two-character backslash-n into a real line break and wraps the text
        // in double quotes, so Be\nkind becomes "Be", a line break, then "kind", inside quote
        // marks.
        var quote =  "\"" + quoteList.first().quote!!.replace("\\n", "\n") + "\""
        // For the #fb# tag, everything from the first dash on is dropped. For example,
        // #fb#john-123 becomes @john-123, then @john-, then @john. Without a dash, replaceAfter
        // leaves the string unchanged. The #insta# tag is only swapped for @.
        val author: String = if (quoteList.first().author!!.contains("#fb#")) {
            quoteList.first().author!!.replace("#fb#", "@").replaceAfter("-", "").replace("-", "")
        }else if(quoteList.first().author!!.contains("#insta#")){
            quoteList.first().author!!.replace("#insta#", "@")
        }else{
            quoteList.first().author!!
        }

        val context = applicationContext
        //Use Intentto open app
        val intentMainActivity = Intent(context, MainActivity::class.java)
        // NEW_TASK is required when starting an activity from the application context, and
        // CLEAR_TASK replaces any task the app already has open.
        intentMainActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intentMainActivity.putExtra("notificationQuote", quoteJson)

        //To share quote
        val intentShareQuote = Intent(context, ShareActivity::class.java)
        intentShareQuote.putExtra("notificationShare", quoteJson)

        // These PendingIntents share request code 0 but target different components, so they stay
        // distinct. FLAG_UPDATE_CURRENT swaps in the newest extras when a matching one already
        // exists.
        val pendingIntent = PendingIntent.getActivity(context, 0, intentMainActivity, PendingIntent.FLAG_UPDATE_CURRENT)

        val pendingIntentShare = PendingIntent.getActivity(context, 0, intentShareQuote, PendingIntent.FLAG_UPDATE_CURRENT)

        //Favorite action
        val userId: String = securityPreferences.getString("id")
        val intentFavorite = Intent(context, UndoNotificationService::class.java)
        intentFavorite.putExtra("notificationUserId", userId)
        intentFavorite.putExtra("notificationQuote", quoteJson)
        val pendingIntentFavorite = PendingIntent.getService(context, 0, intentFavorite, PendingIntent.FLAG_UPDATE_CURRENT)

        //Build notification
        val builder = NotificationCompat.Builder(context, "com.example.quotes")
        builder.setSmallIcon(R.drawable.ic_totogo_icon_notification)
            .setAutoCancel(true)
            .setContentText(author)
            .setStyle(NotificationCompat.BigTextStyle().bigText(quote))
            .setContentTitle(quote)
            .setContentIntent(pendingIntent)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .addAction(R.drawable.ic_totogo_heart_selected, "Favorite", pendingIntentFavorite)
            .addAction(R.drawable.ic_totogo_share, context.resources.getString(R.string.notification_quote_share), pendingIntentShare)
            .setColor(ContextCompat.getColor(context, R.color.turquoise_blue))
        // The shared notification field is overwritten here before it is posted.
        notification = builder.build()

        //Use NotificationManager to show the notification
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Returns success on every path. The favorites branch attaches a Firestore snapshot listener,
     * so its callback can run after this method has already returned.
     */
    override fun doWork(): Result {
        val context = applicationContext

        //Create notification channel
        val channelId = "com.example.quotes"
        val description = "Notification"
        // Channels exist only from API 26 on. Creating a channel with an id that is already
        // registered does not make a second one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager :NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel: NotificationChannel = NotificationChannel(channelId,description, NotificationManager.IMPORTANCE_HIGH)
            channel.enableVibration(true)
            channel.setShowBadge(false)
            channel.enableLights(true)
            channel.lightColor= Color.parseColor("#e8334a")
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            notificationManager.createNotificationChannel(channel)
        }

        // This must come before any path that reaches showQuoteNotification, because that method
        // reads this field.
        securityPreferences = SecurityPreferences(applicationContext)

        val isUndo : Boolean
        // A missing or non-Boolean value counts as false, which is a normal run.
        val undoData = inputData.keyValueMap["undo"]
        isUndo = if(undoData is Boolean){
            undoData
        } else {
            false
        }

        if (!isUndo) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            //get notification mode
            if (securityPreferences.getString("SelectedNotificationMode") != "1") {
                val prefs = applicationContext.getSharedPreferences("deepThought", Context.MODE_PRIVATE)
                val gson = Gson()
                val json = prefs.getString("SelectedNotification", "")
                // An empty or missing preference makes Gson return null, which the ?: below turns
                // into an empty category list.
                val selectedCategories = gson.fromJson<ArrayList<FilterCategoryEntity>>(json ?: "", CategoryListTypeToken().type)

                FilteredQuoteLoader.loadQuotes(
                        ArrayList(selectedCategories ?: ArrayList()),
                        applicationContext,
                        false,
                        object : QuotesListener {
                            // The whole list is serialized, but only its first quote is shown.
                            override fun onQuotes(quoteList: ArrayList<QuotesEntity>) {
                                val quoteJson = Gson().toJson(quoteList)
                                showQuoteNotification(quoteList, quoteJson)
                            }
                        })
            } //checking notification mode
            else {
                //favorites mode: quote from the user's favorites
                val userId: String = securityPreferences.getString("id")

                // The status argument is ignored. Shuffling puts a random favorite first, and that
                // is the one displayed.
                val callback: CacheCallback = object : CacheCallback {
                    override fun onCacheResult(result: ArrayList<QuotesEntityTimeStamp>, status: Int) {
                        val quoteList: ArrayList<QuotesEntity> = ArrayList()
                        // When there are no favorites, an error notification opens
                        // NotificationActivity instead of showing a quote.
                        if (result.isNotEmpty()) {
                            for (item in result.shuffled()) {
                                quoteList.add(toQuotesEntity(item))
                            }
                            val quoteJson = Gson().toJson(quoteList)
                            showQuoteNotification(quoteList, quoteJson)
                        }else{
                            //no favorites: show an error notification
                            val errorString = context.resources.getString(R.string.notification_quote_favoriteserror)
                            val errorMissing = context.resources.getString(R.string.notification_quote_missingfavorites)

                            //Use intent to open anything
                            val intentNotificationActivity = Intent(context, NotificationActivity::class.java)
                            intentNotificationActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            val pendingIntent = PendingIntent.getActivity(context, 0, intentNotificationActivity, PendingIntent.FLAG_UPDATE_CURRENT)
                            // This path uses RingtoneManager's notification tone, while
                            // showQuoteNotification uses Settings.System.DEFAULT_NOTIFICATION_URI.
                            val sound = RingtoneManager(context).getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION)

                            val builder = NotificationCompat.Builder(context, "com.example.quotes")
                            builder.setSmallIcon(R.drawable.ic_totogo_icon_notification)
                                .setAutoCancel(true)
                                .setContentText(errorMissing)
                                .setStyle(NotificationCompat.BigTextStyle().bigText(errorString))
                                .setContentTitle(errorString)
                                .setSound(sound)
                                .setContentIntent(pendingIntent)
                                .setColor(ContextCompat.getColor(context, R.color.turquoise_blue))
                            notification = builder.build()
                            val notificationManager =
                                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            //Use NotificationManager to show the notification
                            notificationManager.notify(notificationId, notification)
                        }
                    }
                }

                //listen to the user's favorites, newest first
                FavoriteRepository.securityPreferences = SecurityPreferences(context)
                try {
                    val db = FirebaseFirestore.getInstance()
                    val favoritesQuery = db.collection("Quotes_historyfavorites").document(userId)
                        .collection("Favorited").orderBy("Added", Query.Direction.DESCENDING)
                    // The listener registration is stored on FavoriteRepository, next to the
                    // preferences assigned just above.
                    FavoriteRepository.registration = favoritesQuery.addSnapshotListener(CacheSyncListener(callback, context, userId))
                } catch (e: Exception) {
                    // If building the query or attaching the listener fails, the callback gets an
                    // empty list with status 1, which shows the error notification.
                    callback.onCacheResult(ArrayList(), 1)
                }
            }

            //Set next quote
            val calendarSet = Calendar.getInstance()
            val todayAtSetTime = Calendar.getInstance()
            val calendarNow = Calendar.getInstance()


            // A missing or non-Long value gives 0, which the next block turns into 11:00 today.
            val timeData = inputData.keyValueMap["timemilliseconds"]
            var timeInMillis:Long = if(timeData is Long){
                timeData
            }else{
                0
            }
            //no time given: default to 11:00
            if (timeInMillis == 0L) {
                calendarSet.set(Calendar.HOUR_OF_DAY, 11)
                calendarSet.set(Calendar.MINUTE, 0)
                timeInMillis = calendarSet.timeInMillis
            }
            calendarSet.timeInMillis = timeInMillis

            //get the notification time
            val hour = calendarSet[Calendar.HOUR_OF_DAY]
            val minutes = calendarSet[Calendar.MINUTE]

            //SET THE SAME TIME
            todayAtSetTime.set(Calendar.HOUR_OF_DAY, hour)
            // todayAtSetTime ends up as today at that hour and minute, keeping the current seconds
            // and milliseconds.
            todayAtSetTime.set(Calendar.MINUTE, minutes)

            //check interval
            var notificationFrequency: Long
            val frequencyData = inputData.keyValueMap["intervalNotification"]
            // When no Long interval is supplied, it defaults to 24.
            notificationFrequency = if(frequencyData is Long){
                frequencyData
            }else{
                24
            }

            //GET THE TIME DIFFERENCE (MILLIS)
            val diffMillis = calendarNow.timeInMillis - todayAtSetTime.timeInMillis

            //two notifications a day: spread them out
            if (notificationFrequency == 12L) {
                val tenMinutes = TimeUnit.MINUTES.toMillis(10)
                val windowEnd = TimeUnit.MINUTES.toMillis(719)

                // The else branch runs only when diffMillis is between 10 and 719 minutes,
                // inclusive.
                if (tenMinutes > diffMillis || windowEnd < diffMillis) {
                    //at least 730 minutes after the set time
                    if(diffMillis >= TimeUnit.MINUTES.toMillis(730)) {
                        val scheduler = AlarmScheduler()
                        scheduler.scheduleNotifications(todayAtSetTime.timeInMillis, notificationFrequency,context)
                    }
                }
                else {
                        //second notification of the day, 12 hours after the set time
                        todayAtSetTime.timeInMillis = todayAtSetTime.timeInMillis + TimeUnit.HOURS.toMillis(12)
                        // This saves the time of the second notification of the day under
                        // notification1Time.
                        securityPreferences.putLong("notification1Time", todayAtSetTime.timeInMillis)
                        val scheduler = AlarmScheduler()
                        scheduler.scheduleNotifications(todayAtSetTime.timeInMillis, notificationFrequency,context)
                    }

            } //end of 2 notifications per day
            else {

                // For any other interval, scheduling happens only when now is more than 10 minutes
                // past today's set time. With a set time of 11:00, a run at 11:05 schedules
                // nothing, and a run at 11:20 passes today's 11:00 timestamp with the interval.
                if (calendarNow.timeInMillis - todayAtSetTime.timeInMillis > TimeUnit.MINUTES.toMillis(10)) {
                    //NEW NOTIFICATION
                    val scheduler = AlarmScheduler()
                    scheduler.scheduleNotifications(todayAtSetTime.timeInMillis, notificationFrequency,context)
                }
            }
            // The event is logged on every non-undo run, whether or not a quote was found.
            val analyticsBundle = Bundle()
            analyticsBundle.putString("notification","notification")
            firebaseAnalytics.logEvent("notificationSent",analyticsBundle)



        }
        //Undo
         else if(isUndo){
            var quoteJson: String
            val undoQuoteData = inputData.keyValueMap["notificationQuote"]
            quoteJson = if(undoQuoteData is String){
                undoQuoteData
            }else{
                ""
            }
            val gson = Gson()
            var listType = NotificationTypeToken().type
            // The JSON is parsed with NotificationTypeToken into a list, and only its first
            // entry's id is used for the removal.
            val quoteList:ArrayList<QuotesEntity> = gson.fromJson(quoteJson, listType)
            val userId: String = securityPreferences.getString("id")
            // Removes the quote from the user's favorites, then posts its notification again with
            // the same JSON.
            FavoriteRepository.removeFavorite(userId,quoteList.first().id,context)
            showQuoteNotification(quoteList,quoteJson)
        }
        // Success is returned even when the work above only started asynchronous loads.
        return Result.success()
    }

    /**
     * Copies the id, author, quote, categories and language of the nested QuotesEntity into a new
     * QuotesEntity.
     */
    fun toQuotesEntity(item: QuotesEntityTimeStamp): QuotesEntity {
        return QuotesEntity(item.QuotesEntity.id,item.QuotesEntity.author,item.QuotesEntity.quote,item.QuotesEntity.categories,item.QuotesEntity.language)

    }
}
