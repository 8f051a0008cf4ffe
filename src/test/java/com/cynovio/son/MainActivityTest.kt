package com.cynovio.son

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Assert.assertEquals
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
}
