package com.aldetec

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk

import java.net.URL

/**
 * Receives FCM token and message callbacks, hands both to the SFMC SDK, and posts its own
 * notification only for messages the SDK does not handle.
 */
class AldetecFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Called when a new FCM/Firebase token is generated.
     * Forwards the token to the SFMC SDK.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("SFMC", "Firebase token updated: $token")

        // Pass the new token to the SFMC SDK
        SFMCSdk.requestSdk { sdk ->
            sdk.mp { push ->
                push.pushMessageManager.setPushToken(token)
                Log.d("SFMC", "Push token set in SFMC SDK")
            }
        }
    }

    /**
     * Called when a new push message is received.
     * Passes the message to the SFMC SDK first.
     * Falls back to showing a notification with Big Picture Style if the SDK
     * does not handle the message (e.g., message is not from SFMC).
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d("SFMC", "Push message received from: ${message.from}")

        // The SDK is reached through an asynchronous callback, so both handling and the fallback
        // notification happen only after the SDK instance is delivered.
        SFMCSdk.requestSdk { sdk ->
            sdk.mp { push ->
                // let the SFMC SDK handle the push message
                val handled = push.pushMessageManager.handleMessage(message)
                if (handled) {
                    Log.d("SFMC", "Message handled by SFMC SDK")
                } else {
                    // not an SFMC message, show with Big Picture Style
                    Log.d("SFMC", "Message not from SFMC, handling with Big Picture Style")
                    showBigPictureNotification(message)
                }
            }
        }
    }

    /**
     * Shows a notification with Big Picture Style (expandable with large image).
     */
    private fun showBigPictureNotification(message: RemoteMessage) {
        val notification = message.notification
        // The notification payload wins over the "title"/"body" data keys. If both are missing the
        // text is empty, and the notification is still posted.
        val title = notification?.title ?: message.data["title"] ?: ""
        val body = notification?.body ?: message.data["body"] ?: ""
        val imageUrl = notification?.imageUrl?.toString() ?: message.data["image"]

        // create intent to open the app
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            // Every data entry is copied as a string extra, so the launched activity receives the
            // full data payload.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // pass any data from the push message to the intent
            message.data.forEach { (key, value) ->
                putExtra(key, value)
            }
        }

        // A request code from the current millis keeps each notification's own PendingIntent and
        // extras. FLAG_IMMUTABLE meets the Android 12+ rule that every PendingIntent declare its mutability.
        val pendingIntent = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(), launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )

        val builder = NotificationCompat.Builder(this, "fcm_default_channel")
            .setSmallIcon(R.mipmap.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // if there's an image, add BigPictureStyle
        if (!imageUrl.isNullOrEmpty()) {
            // The download blocks the current thread. Any failure yields null, and the
            // notification is then posted without an image.
            val bigPicture = downloadImage(imageUrl)
            if (bigPicture != null) {
                builder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPicture)
                        .bigLargeIcon(null as Bitmap?) // hide large icon when expanded
                )
                // The large icon shows the image in the collapsed view, and bigLargeIcon(null)
                // hides it once expanded.
                builder.setLargeIcon(bigPicture)
            }
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // create notification channel (required for Android 8+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This id must match the builder's channel id. Creating an existing channel again does
            // not change its importance.
            val channel = NotificationChannel(
                "fcm_default_channel",
                "Push Notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The current millis truncated to Int gives a new id for each post, so notifications stack
        // instead of replacing each other.
        notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    /**
     * Downloads an image from a URL and returns it as a Bitmap.
     */
    private fun downloadImage(imageUrl: String): Bitmap? {
        return try {
            val url = URL(imageUrl)
            // decodeStream returns null for data it cannot decode. A bad URL or an I/O error is
            // caught below and also returns null.
            url.openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Log.e("SFMC", "Error downloading notification image: ${e.message}")
            null
        }
    }
}
