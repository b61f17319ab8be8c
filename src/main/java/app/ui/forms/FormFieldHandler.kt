package app.ui.forms

import at.upstream.citymobil.api.model.campaign.FormField

/**
 * Handles taps on form fields (links); implemented by [LinkFieldHandler].
 */
interface FormFieldHandler {
    fun handleField(field: FormField)
}
