/*
 * Builds and launches Android intents for viewing links, dialling, writing email and opening this
 * app's settings page. The launch helpers call startActivity directly on the given context, and
 * openUrl and dialPhone wrap their intents in a chooser with an empty title. The create helpers
 * only build intents for callers to start. openWebView instead routes the link into the app's own
 * WebViewActivity.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import at.upstream.citymobil.di.HttpModule
import at.upstream.common.ui.WebViewActivity

object IntentUtil {

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent.createChooser(createViewIntent(url), ""))
    }

    /**
     * A relative link (the remote-config defaults give paths) is resolved against the backend's
     * base URL, which follows the upstream.server setting; an absolute one stays as it is.
     */
    fun openWebView(context: Context, url: String, showToolbar: Boolean, title: String? = null) {
        // A new HttpModule is created on each call to compute the base URL.
        val base = HttpModule().run { baseUrl(provideBaseUrlOverride()) }
        // When resolve yields null, the url string is passed on unchanged.
        val resolved = base.resolve(url)?.toString() ?: url
        context.startActivity(WebViewActivity.createIntent(context, resolved, showToolbar, title))
    }

    fun dialPhone(context: Context, phoneNumber: String) {
        context.startActivity(Intent.createChooser(createDialIntent(phoneNumber), ""))
    }

    /**
     * ACTION_DIAL only fills in the dialler, and the number is placed after tel: without encoding.
     */
    fun createDialIntent(phoneNumber: String) = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))

    fun createEmailIntent(address: String, subject: String, body: String, cc: String): Intent {
        // Uri.fromParts encodes the address into the mailto URI; the address is also sent in
        // EXTRA_EMAIL, and cc is always sent as a one-element array, even when empty.
        return Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            putExtra(Intent.EXTRA_TEXT, body)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_CC, arrayOf(cc))
        }
    }

    fun createViewIntent(url: String) = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }

    /**
     * The package: URI names this app, so the system opens this app's own details screen.
     */
    fun createAppSettingsIntent(context: Context) =
        Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
}
