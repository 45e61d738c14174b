/*
 * Feeds RemoteMessage bundles straight into FireBaseMessageService and reads back the one
 * notification it posts, then checks its channel, title, text and the intent its tap launches.
 * setUp resets state and opens the database before each test. The first test also hands the tap
 * intent to a running MainActivity and follows it through to SkitDetailActivity.
 */
package com.solvanix.skittime

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.solvanix.skittime.push.FireBaseMessageService
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.ui.SkitDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message becomes a notification whose tap opens the video through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        // The database is opened with the application context before any service is created.
        SKDBManger.initDB(RuntimeEnvironment.getApplication())
    }

    /** Delivers a message as FCM does (its notification part under gcm.n.*) and returns the posted notification. */
    private fun receive(vararg fields: Pair<String, String>): Notification {
        // setupService creates the service and runs its onCreate before the message is delivered.
        val service = Robolectric.setupService(FireBaseMessageService::class.java)
        // Each pair becomes a string extra of the bundle; the keys other than gcm.n.* are the
        // message's data, such as videoId.
        service.onMessageReceived(RemoteMessage(Bundle().apply { fields.forEach { putString(it.first, it.second) } }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() fails unless exactly one notification was posted for the message.
        return shadowOf(manager).allNotifications.single()
    }

    /**
     * savedIntent is the intent wrapped inside the notification's PendingIntent.
     */
    private fun tapIntent(n: Notification): Intent = shadowOf(n.contentIntent).savedIntent

    @Test
    fun messageNotifiesOnChannelAndItsTapOpensTheVideoThroughMain() {
        val n = receive("gcm.n.e" to "1", "gcm.n.title" to "New episode", "gcm.n.body" to "EP.3 is out", "videoId" to "v9")
        assertEquals("SK_CHANNEL", n.channelId)
        assertEquals("New episode", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("EP.3 is out", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = tapIntent(n)
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("v9", tap.getStringExtra("videoId"))
        // The tap intent carries FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(tap.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // MainActivity is single-task: the open one receives the tap and opens the detail.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestSupport.idle()
        main.newIntent(tap)
        val detail = shadowOf(main.get()).nextStartedActivity
        assertEquals(SkitDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("v9", detail.getStringExtra("videoId"))
    }

    @Test
    fun dataOnlyMessageTakesTheAppNameAsTitle() {
        val n = receive("videoId" to "v2")
        assertEquals("SkitTime", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("v2", tapIntent(n).getStringExtra("videoId"))
    }

    @Test
    fun messageWithoutDataCarriesNoVideoId() {
        // Only the notification fields are given, so there is no data and the tap intent gets no
        // videoId extra.
        val tap = tapIntent(receive("gcm.n.e" to "1", "gcm.n.title" to "Hello"))
        assertFalse(tap.hasExtra("videoId"))
    }
}
