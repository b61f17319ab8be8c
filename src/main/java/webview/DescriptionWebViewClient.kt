package webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber

/**
 * Shows a disruption's HTML description: the description stays in the view, and links in it open
 * in the browser.
 */
class DescriptionWebViewClient(description: String) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "no app opens %s", request.url)
        }
        return true
    }
}
