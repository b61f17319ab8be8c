/*
 * Checks entered values against a form's mandatory checkbox and text fields, using each field's
 * preset value when the entry for its key is null.
 */
package at.upstream.citymobil.feature.campaigns.epoxy

import at.upstream.citymobil.api.model.campaign.FormField

/**
 * Class validates forms by the rule:
 * - all mandatory fields except readonly fields should be filled
 * */
object BasicFormValidator {
    fun validateForm(formFields: List<FormField>, values: Map<String, Any?>): Boolean {
        return formFields.asSequence()
            .filter { !it.readonly }
            .all { isFieldValid(it, values[it.key]) }
    }

    fun isFieldValid(field: FormField, value: Any?): Boolean =
        when {
            // A null value falls back to the field's preset, so an untouched box whose preset is
            // true passes.
            field.mandatory && field is FormField.CheckBox ->
                value as? Boolean == true || value == null && field.value

            field.mandatory && field is FormField.TextField ->
                value is String && value.isNotEmpty() || value == null && !field.value.isNullOrEmpty()

            else -> true
        }
}
