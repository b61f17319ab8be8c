/*
 * Keeps browsing inside a WebView while handing PDF links to an external viewer, and asks the user
 * how to handle SSL errors. Page navigations and resource loads both go through handlePdfLink.
 * onCancel is invoked when a resource load opens a PDF or when the user cancels an SSL error.
 */
package app.offer.holder

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import at.upstream.linzmobil.R
import timber.log.Timber

class UpstreamWebViewClient(private val context: Context, private val title: String?, private val onCancel: () -> Unit) : WebViewClient() {

    fun handlePdfLink(url: String): Boolean {
        // The suffix check ignores case, so a url ending in ".PDF" is also sent to ACTION_VIEW and
        // reported as handled.
        return if (url.endsWith(".pdf", true)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        if (handlePdfLink(url ?: "")) {
            onCancel()
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Timber.e("UpstreamWebViewClient: onReceivedSslError. Error code: ${error?.primaryError}")
        if (view != null) {
            val builder = AlertDialog.Builder(view.context)
            // The constructor title is used when present; otherwise the generic SSL error title is
            // used. The dialog cannot be dismissed, so the user must choose proceed or cancel.
            title?.let { builder.setTitle(it) } ?: builder.setTitle(context.getString(R.string.ssl_error_title))
            builder.setMessage(R.string.ssl_error_message)
            builder.setPositiveButton(R.string.ssl_error_proceed) { _, _ ->
                handler?.proceed()
            }
            builder.setNegativeButton(R.string.ssl_error_cancel) { _, _ ->
                handler?.cancel()
                onCancel()
            }
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Timber.d("WebView shouldOverrideUrlLoading: %s", url)
        // Returning true stops the WebView from loading the PDF itself; any other url loads
        // normally.
        return handlePdfLink(url)
    }
}
