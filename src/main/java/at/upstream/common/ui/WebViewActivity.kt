/*
 * Hosts a WebView built in code and loads either an HTML string or a URL, read from intent extras
 * whose keys are set by the companion factory methods. onCreate reads the extras and enables
 * JavaScript only when asked. It installs UpstreamWebViewClient with the warning title and a
 * callback that finishes the activity. It then either sets the web view as the whole content or
 * places it below a toolbar. HTML text takes precedence over a URL; with neither, only an error is
 * logged and the page stays empty.
 */
package at.upstream.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import at.upstream.linzmobil.R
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
            // The intent always targets WebViewActivity itself, not a subclass, even though the
            // class is open.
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

        /**
         * Creates intent to open a URL with JavaScript, under a bar with the title (else the app's
         * name) and a back control when showToolbar is set
         */
        fun createIntent(context: Context, url: String, showToolbar: Boolean, title: String?): Intent =
            createUrlIntent(context, url, true, title).putExtra("showToolbar", showToolbar)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        val enableJavaScript = intent.getBooleanExtra("enableJavaScript", false)
        val warningTitle = intent.getStringExtra("warningTitle")

        if (enableJavaScript) {
            webView.settings.javaScriptEnabled = true
        }
        webView.webViewClient = UpstreamWebViewClient(this, warningTitle) { finish() }

        if (intent.getBooleanExtra("showToolbar", false)) {
            val toolbar = Toolbar(this).apply {
                setBackgroundResource(R.drawable.res_toolbar_background)
                // Without a warning title, the toolbar shows the app name.
                title = warningTitle ?: getString(R.string.app_name)
                setTitleTextColor(Color.WHITE)
                setNavigationIcon(R.drawable.ic_back)
                navigationContentDescription = getString(R.string.back)
                setNavigationOnClickListener { finish() }
            }
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(toolbar)
                // The toolbar is added first, so in this vertical layout the web view fills the
                // height that remains below it.
                addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            })
        } else {
            setContentView(webView)
        }

        val htmlText = intent.getStringExtra("htmlText")
        if (htmlText != null) {
            // With no base URL, relative links in the HTML have no page address to resolve
            // against.
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null)
        } else {
            val url = intent.getStringExtra("url")
            if (url != null) {
                webView.loadUrl(url)
            } else {
                // Only logs; the activity stays open with a blank web view.
                Timber.e("Web view needs either HTML text or URL.")
            }
        }
    }
}
