/*
 * Opens web addresses in a Custom Tab tinted with the host theme's colors. The constructor
 * resolves the colors once into a shared builder. Each openUrl call then builds a fresh intent
 * from that builder and reports whether an activity handled it.
 */
package app.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import timber.log.Timber

class CustomTabsLauncher(val context: Context) {
    private val builder: CustomTabsIntent.Builder

    init {
        // Fallback used when the theme does not define the requested attribute.
        val defaultColor = 0x000000
        val colorPrimary = context.theme.obtainStyledAttributes(
            intArrayOf(
                androidx.appcompat.R.attr.colorPrimary,
                androidx.appcompat.R.attr.colorPrimaryDark
            )
        )
        val toolbarColor = colorPrimary.getColor(0, defaultColor)
        val secondaryColor = colorPrimary.getColor(1, defaultColor)
        // Recycled right after both reads, so the TypedArray must not be touched afterwards.
        colorPrimary.recycle()

        builder = CustomTabsIntent.Builder()
                .apply { setToolbarColor(toolbarColor) }
                .apply { setSecondaryToolbarColor(secondaryColor) }
    }

    /**
     * Returns false for a null url, or when launching throws ActivityNotFoundException; otherwise
     * it returns true.
     */
    fun openUrl(url: String?): Boolean {

        if (url == null) {
            Timber.w("`url` not specified")
            return false
        }

        val uri = Uri.parse(url)

        val customTabsIntent = builder.build()

        var success = false
        try {
            customTabsIntent.launchUrl(context, uri)
            success = true
        } catch (e: ActivityNotFoundException) {
            Timber.d(e, "Invalid url? ${url}")
        }

        return success
    }
}
