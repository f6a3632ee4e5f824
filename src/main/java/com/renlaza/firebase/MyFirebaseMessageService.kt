package com.renlaza.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renlaza.R
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.utils.MySharedPreferences
import org.json.JSONObject

/**
 * Shows each incoming FCM data message as a notification and keeps the latest registration token
 * in preferences.
 */
class MyFirebaseMessageService : FirebaseMessagingService() {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.data)
        // The notification content arrives as a JSON string in the "body" data field; a message
        // without one, or whose body is not JSON, has nothing to show.
        val data = try { JSONObject(remoteMessage.data["body"]) } catch (e: Exception) { return }
        Log.d(TAG, "Message data payload json: "+data.opt("id"))
        Log.d(TAG, "Message data payload: " + remoteMessage.data)
        // A missing "body" or "title" reads as empty text, so the message shows what it has.
        val messageBody=data.optString("body")
        val title=data.optString("title")

        sendNotification(title,messageBody)
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        // Overwrites the stored FIRE_TOKEN, so only the newest token is ever kept.
        MySharedPreferences.getInstance().put(MySharedPreferences.Key.FIRE_TOKEN, token)
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageTitle:String,messageBody: String) {
        val intent = Intent(this, MainActivityDrawer::class.java)
        // Activities above an existing MainActivityDrawer in the task are finished when the
        // notification opens it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        // The same id must be used for the builder and the channel, or the notification is posted
        // to a channel that does not exist.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(
                    pendingIntent
                )
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so this can run for every
            // message.
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        // The fixed id 0 makes each new message replace the previous notification.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }
}
