package com.cynovio.son

import android.os.Bundle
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
                AndroidView(factory = { context ->
                    WebView(context).apply {
                        // Keeps links inside the app instead of handing them to a browser.
                        webViewClient = WebViewClient()
                        loadUrl(url)
                    }
                })
            }
        }
    }
}
