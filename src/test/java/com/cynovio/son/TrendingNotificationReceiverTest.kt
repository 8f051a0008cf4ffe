/*
 * Sends two broadcasts to TrendingNotificationReceiver and checks the result after the main looper
 * has run them. The test expects a "trending_channel" channel and exactly one notification with id
 * 2001. That notification must have a non-empty title and text, the task icon and auto-cancel. Its
 * content intent must open MainActivity with the home page as redirect_url.
 */
package com.cynovio.son

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrendingNotificationReceiverTest {

    @Test
    fun broadcastPostsOneTrendingNotificationThatOpensTheApp() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)!!

        // Two broadcasts that leave a single notification show that a repeat post under the same
        // id replaces the earlier one.
        repeat(2) { context.sendBroadcast(Intent(context, TrendingNotificationReceiver::class.java)) }
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(manager.getNotificationChannel("trending_channel"))
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals(notification, shadowOf(manager).getNotification(2001))
        assertEquals("trending_channel", notification.channelId)
        assertFalse(notification.extras.getString(Notification.EXTRA_TITLE).isNullOrEmpty())
        assertFalse(notification.extras.getString(Notification.EXTRA_TEXT).isNullOrEmpty())
        assertEquals(R.drawable.ic_task_notification, notification.smallIcon.resId)
        // Masking with the flag isolates the auto-cancel bit, so other flags set on the
        // notification do not affect the check.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags and Notification.FLAG_AUTO_CANCEL)

        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals("https://www.news-rewards.example/home", opened.getStringExtra("redirect_url"))
    }
}
