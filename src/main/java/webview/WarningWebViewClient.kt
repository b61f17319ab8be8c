package webview

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog

/**
 * When the page itself fails to load, shows a warning (titled warningTitle when given) whose
 * dismissal calls onClose.
 */
class WarningWebViewClient(
    private val context: Context,
    private val warningTitle: String?,
    private val onClose: () -> Unit,
) : WebViewClient() {

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (!request.isForMainFrame) return
        AlertDialog.Builder(context)
            .setTitle(warningTitle)
            .setMessage(error.description)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClose() }
            .show()
    }
}
