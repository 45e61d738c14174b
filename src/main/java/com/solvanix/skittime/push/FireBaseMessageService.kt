/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens MainActivity. onMessageReceived logs the message, builds the launch intent through
 * getIntent, copies the videoId from the data payload into it, picks a title and body, and passes
 * them to showNotification. showNotification wraps the intent in a PendingIntent, builds the
 * notification, registers the channel on Android O and later, and posts it. onNewToken only logs.
 */
package com.solvanix.skittime.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solvanix.skittime.R
import com.solvanix.skittime.ui.MainActivity

class FireBaseMessageService : FirebaseMessagingService() {
    private val TAG = "FireBaseMessageService"
    val CHANNEL_ID = "SK_CHANNEL"

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.e(TAG, "From: $message")
        Log.e(TAG, "From: ${message.notification?.body}")
        Log.e(TAG, "From: ${message.data}")

        val intent = getIntent()
        // Only the videoId key is forwarded; if the data map has other keys but no videoId, the
        // extra is stored as null.
        if (message.data.isNotEmpty()) intent.putExtra("videoId", message.data["videoId"])

        // A data-only push with no notification part is still shown, titled with the app name and
        // with an empty body.
        val title: String = message.notification?.title ?: this.getString(R.string.app_name)
        val body: String = message.notification?.body ?: ""
        showNotification(this, intent, title, body)

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e(TAG, "Refreshed token")
    }

    private fun showNotification(context: Context, intent: Intent, title: String, content: String) {
        // Apps targeting Android 12 (S) must give a mutability flag. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses the one matching PendingIntent and replaces its extras, so
        // the videoId of the latest message wins.
        val pendingIntent: PendingIntent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //FLAG_IMMUTABLE
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationManager.IMPORTANCE_HIGH)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
        // The same PendingIntent serves as the tap action and as the full-screen intent.
        pendingIntent?.run {
            builder.setDefaults(Notification.DEFAULT_ALL)
            builder.setContentIntent(pendingIntent)
            builder.setFullScreenIntent(pendingIntent, true)
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On Android O and later a notification needs its channel registered before notify; this
        // registers CHANNEL_ID on every message, with the current title as the channel name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        // Id 0 is used for every post, so a new message replaces the notification already shown
        // instead of adding another.
        notificationManager.notify(0, builder.build())
    }

    private fun getIntent(): Intent {
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are cleared and that
        // instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

}
