/*
 * Handles the "Favorite" button of the quote notification. It decodes the quote list sent as JSON,
 * saves the first quote as a favorite for the given user, and then replaces the quote notification
 * with a short-lived undo notification. The undo control sends the same JSON back to
 * QuoteNotificationService, which removes the favorite and posts the quote notification again. The
 * two services pass the quote back and forth only through intent extras.
 */
package app.notification

import android.app.IntentService
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.quotes.FavoriteRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvino.totogo.R
import com.solvino.totogo.entities.QuotesEntity

class UndoNotificationService: IntentService("NotificationService") {

    override fun onHandleIntent(intent: Intent?) {

        val context = applicationContext

        // Both extras are forced non-null, so an intent without them ends the handler with an
        // exception before anything is saved.
        val quoteJson = intent?.getStringExtra("notificationQuote") !!
        val quoteListType = object : TypeToken<ArrayList<QuotesEntity>>() {}.type
        val quotes: ArrayList<QuotesEntity> = Gson().fromJson(quoteJson,quoteListType)

        val userId = intent.getStringExtra("notificationUserId") !!

        // Only the first decoded quote is stored, which matches the one QuoteNotificationService
        // displayed.
        FavoriteRepository.createFavorite(
            userId,
            context,
            quotes.first().id,
            quotes.first().author,
            quotes.first().quote,
            quotes.first().categories,
            quotes.first().language
        )

        // create intent for the undo button tap
        val undoIntent = Intent(context, QuoteNotificationService::class.java).apply {
            // The same JSON goes back so QuoteNotificationService calls removeFavorite and
            // reposts the quote.
            putExtra("notificationQuote",quoteJson) //send quotes entity to the service
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras with this quote's JSON.
        val undoPendingIntent: PendingIntent = PendingIntent.getService(
            context,
            0,
            undoIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Apply the layouts to the notification
        val bigLayout = RemoteViews(context.packageName, R.layout.notification_undo).apply {
            setOnClickPendingIntent(R.id.text_Undo, undoPendingIntent)
        }

        val builder =
            NotificationCompat.Builder(context, "com.example.quotes").apply {
                setSmallIcon(R.drawable.ic_totogo_logo)
                setCustomContentView(bigLayout)
                setTimeoutAfter(8000) // disappear after 8 seconds
            }

        val notification = builder.build()

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Id 1000 equals NOTIFICATION_ID in QuoteNotificationService, so this undo notice replaces
        // the quote notification instead of stacking beside it.
        notificationManager.notify(1000,notification)
    }
}
