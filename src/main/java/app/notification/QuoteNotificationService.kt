package app.notification

import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.quotes.FavoriteRepository
import app.repository.SecurityPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvino.totogo.R
import com.solvino.totogo.entities.QuotesEntity
import com.solvino.totogo.ui.MainActivity
import com.solvino.totogo.ui.ShareActivity

class QuoteNotificationService : IntentService("NotificationService") { // Create a new worker thread with the given name

    /**
     * Must stay equal to the literal 1000 in UndoNotificationService, so each of the two
     * notifications replaces the other.
     */
    val NOTIFICATION_ID = 1000
    lateinit var mNotification: Notification
    lateinit var mSecurityPreferences: SecurityPreferences

    override fun onHandleIntent(intent: Intent?) {

        // same as getApplicationContext()
        val context = applicationContext
        mSecurityPreferences = SecurityPreferences(context)

        // Expects a JSON array of QuotesEntity, the same string that is passed on to MainActivity,
        // ShareActivity and UndoNotificationService.
        val quoteJson = intent?.getStringExtra("notificationQuote") ?: ""
        val quoteListType = object : TypeToken<ArrayList<QuotesEntity>>() {}.type
        val quotes: ArrayList<QuotesEntity> = Gson().fromJson(quoteJson,quoteListType) // Convert quote entity from json to list

        val currentUserId = mSecurityPreferences.getString("id") // get current user id
        // Removing the favorite happens before the notification is shown. The "Favorite" action
        // below goes to UndoNotificationService, which calls createFavorite.
        FavoriteRepository.removeFavorite(currentUserId, quotes.first().id, context)

        // Turns each literal backslash-n pair from the stored text into a real line break, then
        // wraps the text in double quotes.
        var quote = "\"" + quotes.first().quote!!.replace("\\n","\n") + "\""
        // The length includes the two added quote marks.
        if (quote.length > 256) {
            quote = quote.substring(0, 256) + "..."
        }
        val author = quotes.first().author

        // Intent that fires per tap and open the "main activity" with the same quote
        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK drops the
            // existing task so MainActivity opens with this quote.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("notificationQuote",quoteJson)
        }

        // Intent that fires if the user press "share" button
        val shareIntent = Intent(context, ShareActivity::class.java).apply {
            // Both activity PendingIntents use request code 0 but different target classes, so
            // they stay separate. FLAG_UPDATE_CURRENT refreshes their extras on every post.
            putExtra("notificationShare",quoteJson) //send quotes entity to the share activity
        }

        // Intent that fires per tap and open the "main activity" with the same quote
        val notificationPendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Intent that fires if the user press "share" button
        val sharePendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            shareIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Get current user id to use it with the favorite action
        val favoriteUserId = mSecurityPreferences.getString("id") // get current user id

        // create intent for the "Favorite" button tap
        val favoriteIntent = Intent(context, UndoNotificationService::class.java).apply {
            // The user id read when the notification is posted travels with the intent, so the
            // undo acts for that user.
            putExtra("notificationUserId",favoriteUserId) // send current user id
            putExtra("notificationQuote",quoteJson) //send quotes entity to the service
        }

        val favoritePendingIntent: PendingIntent = PendingIntent.getService(
            context,
            0,
            favoriteIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Build the notification
        val builder =
            NotificationCompat.Builder(context, "com.example.quotes").apply {
                setSmallIcon(R.drawable.ic_totogo_icon_notification)
                // A tap on the notification body dismisses it.
                setAutoCancel(true)
                setContentTitle(author)
                setStyle(NotificationCompat.BigTextStyle().bigText(quote))
                setContentText(quote)
                setContentIntent(notificationPendingIntent)
                addAction(R.drawable.ic_totogo_heart_selected,"Favorite",favoritePendingIntent)
                addAction(R.drawable.ic_totogo_share,"Share",sharePendingIntent)
                setColor(ContextCompat.getColor(context, R.color.turquoise_blue))
                // With 0 no timeout is set, so the quote stays until dismissed.
                setTimeoutAfter(0)
            }

        mNotification = builder.build()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(NOTIFICATION_ID,mNotification)
    }

}
