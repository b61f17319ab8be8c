/*
 * Opens a form field's link with an ACTION_VIEW intent from the given activity. It only handles
 * Link fields; any other field makes error throw an IllegalStateException.
 */
package app.ui.forms

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.model.campaign.FormField
import timber.log.Timber

class LinkFieldHandler(
    private val activity: Activity
) : FormFieldHandler {

    override fun handleField(field: FormField) {
        when (field) {
            is FormField.Link -> openLink(field)
            else -> error("unknown field ${field.javaClass}")
        }
    }

    private fun openLink(field: FormField.Link) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(field.value)
        }
        try {
            ContextCompat.startActivity(activity, intent, null)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "no app opens %s", field.value)
        }
    }
}
