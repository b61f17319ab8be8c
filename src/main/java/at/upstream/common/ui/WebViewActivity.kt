package at.upstream.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber
import app.offer.holder.UpstreamWebViewClient

/**
 * Opens a URL or HTML text inside a web view.
 */
open class WebViewActivity : AppCompatActivity() {

    companion object {

        /**
         * Creates intent to open web view for static html documents
         */
        fun createHtmlIntent(
            context: Context,
            htmlText: String,
            enableJavaScript: Boolean = false,
            warningTitle: String? = null
        ): Intent {
            // There is no url extra, so onCreate takes the HTML branch.
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("htmlText", htmlText)
                putExtra("enableJavaScript", enableJavaScript)
                putExtra("warningTitle", warningTitle)
            }
        }

        /**
         * Creates intent to open web view for a URL
         */
        fun createUrlIntent(
            context: Context,
            url: String,
            enableJavaScript: Boolean,
            warningTitle: String?
        ): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("enableJavaScript", enableJavaScript)
                putExtra("warningTitle", warningTitle)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        // JavaScript stays off unless the extra is true.
        val enableJavaScript = intent.getBooleanExtra("enableJavaScript", false)
        val warningTitle = intent.getStringExtra("warningTitle")

        if (enableJavaScript) {
            webView.settings.javaScriptEnabled = true
        }
        // The client gets warningTitle, which may be null, and a callback that closes this
        // activity.
        webView.webViewClient = UpstreamWebViewClient(this, warningTitle) { finish() }

        setContentView(webView)

        val htmlText = intent.getStringExtra("htmlText")
        // HTML text wins when both extras are present.
        if (htmlText != null) {
            // No base URL or history URL is given, and the text is read as UTF-8.
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null)
        } else {
            val url = intent.getStringExtra("url")
            if (url != null) {
                webView.loadUrl(url)
            } else {
                // With neither extra, the activity stays open with an empty web view.
                Timber.e("Web view needs either HTML text or URL.")
            }
        }
    }
}
