/*
 * Robolectric tests of AldetecFirebaseMessagingService. Each test builds a RemoteMessage from
 * key/value data and reads what the shadow NotificationManager posted. The tests cover four
 * behaviors: a new token reaches the SDK state, _sid=SFMC messages post nothing, other pushes post
 * their own notification with a tap intent back to MainActivity carrying the data, and a
 * notification payload overrides data fields.
 */
package com.aldetec

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.SystemClock
import com.google.firebase.messaging.RemoteMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val service = Robolectric.setupService(AldetecFirebaseMessagingService::class.java)
    /**
     * This is a getter, so each read sees every notification posted so far.
     */
    private val posted get() = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test
    fun newTokenReachesSdk() {
        service.onNewToken("token-1")
        var state = JSONObject()
        // The assert relies on requestSdk running this block before it returns.
        SFMCSdk.requestSdk { state = it.sdkState }
        assertEquals("token-1", state.getJSONObject("push").getString("pushToken"))
    }

    @Test
    fun marketingCloudPushIsLeftToSdk() {
        receive("_sid" to "SFMC", "title" to "Sale")
        assertTrue(posted.isEmpty())
    }

    @Test
    fun otherPushPostsOwnNotificationWithImage() {
        // A real file URI to the app's notification icon, so loading the picture succeeds.
        val image = File("src/main/res/mipmap/ic_notification.png").toURI().toString()
        receive("title" to "Hola", "body" to "Oferta", "image" to image, "order" to "42")
        val notification = posted.single()
        assertEquals("fcm_default_channel", notification.channelId)
        assertEquals("Hola", notification.text(Notification.EXTRA_TITLE))
        assertEquals("Oferta", notification.text(Notification.EXTRA_TEXT))
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE))
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("42", tap.getStringExtra("order"))
    }

    @Test
    fun laterPushOpensWithItsOwnData() {
        receive("order" to "1")
        // Advances the clock one millisecond between the pushes. The set check then needs tap
        // intents holding both 1 and 2, not the later value twice.
        SystemClock.sleep(1)
        receive("order" to "2")
        assertEquals(setOf("1", "2"), posted.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("order") }.toSet())
    }

    @Test
    fun notificationPayloadWinsAndFailedImageIsLeftOut() {
        // gcm.n.e=1 marks a notification payload. Its gcm.n.title and gcm.n.body must beat the
        // data title. The image file does not exist, so the notification is still posted, but
        // without EXTRA_PICTURE.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Payload", "gcm.n.body" to "Text", "title" to "Data", "image" to "file:/missing.png")
        val notification = posted.single()
        assertEquals("Payload", notification.text(Notification.EXTRA_TITLE))
        assertEquals("Text", notification.text(Notification.EXTRA_TEXT))
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE))
    }
}
