/*
 * Runs MainActivity under Robolectric and checks the page the WebView loads, the single daily
 * alarm, the notification its broadcast posts and the permission request. start builds a fully
 * set-up activity. webView searches the view tree depth-first from the decor view for the first
 * WebView, and loadedUrl reads the URL last passed to loadUrl on it.
 */
package com.cynovio.son

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    private fun loadedUrl(activity: MainActivity) =
        shadowOf(webView(activity.window.decorView)).lastLoadedUrl

    @Test
    fun showsTheRedirectPageOrTheHomePage() {
        val page = "https://www.news-rewards.example/story/42"
        assertEquals(page, loadedUrl(start(Intent().putExtra("redirect_url", page))))
        assertEquals("https://www.news-rewards.example/home", loadedUrl(start()))
    }

    @Test
    fun schedulesOneDailyTrendingBroadcastAndAsksToNotify() {
        // Starting twice and then expecting single() checks that the second launch replaced the
        // first alarm instead of adding a second one.
        start()
        val activity = start()
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        alarm.operation!!.send()
        // Idling runs the broadcast queued on the main looper, so the receiver has posted
        // notification 2001 before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(2001))
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }
}
