/*
 * Describes a form as an ordered list of FormField values, with an optional title and submit text
 * that default to null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenericForm(
        val formFields: List<FormField>,
        val title: String? = null,
        val submitText: String? = null
)
