/*
 * Opens a full-screen WebView on a page chosen by the launching intent, and sets up a daily
 * broadcast to TrendingNotificationReceiver. onCreate reads the "redirect_url" extra and falls
 * back to a fixed home page. It passes the URL to an AndroidView factory inside WorkstationTheme,
 * then schedules the alarm, and on Android 13 and later it asks for notification permission. Every
 * launch reschedules the alarm.
 */
package com.cynovio.son

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.viewinterop.AndroidView
import com.cynovio.son.ui.theme.WorkstationTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The trending notification names the page to show; the launcher names none.
        val url = intent.getStringExtra("redirect_url") ?: "https://www.news-rewards.example/home"

        setContent {
            WorkstationTheme {
                // The factory builds the WebView once, when the AndroidView enters composition, so
                // the page loads at that point and recomposition does not reload it.
                AndroidView(factory = { context ->
                    WebView(context).apply {
                        // Keeps links inside the app instead of handing them to a browser.
                        webViewClient = WebViewClient()
                        loadUrl(url)
                    }
                })
            }
        }

        scheduleTrendingNotification()

        // Without this permission Android 13+ shows no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }

    // Sends TrendingNotificationReceiver a broadcast once a day, the first a day from now. The fixed
    // request code makes each start replace the alarm instead of adding one.
    private fun scheduleTrendingNotification() {
        val broadcast = PendingIntent.getBroadcast(
            this,
            0,
            Intent(this, TrendingNotificationReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device, and the inexact
        // repeat lets the system batch the delivery. The broadcast can therefore arrive later than
        // exactly one day.
        alarmManager.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
            AlarmManager.INTERVAL_DAY,
            broadcast
        )
    }
}
