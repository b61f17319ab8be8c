/*
 * Wraps one required ContactDetails under the JSON key contact.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDetailsResponse(
        val contact: ContactDetails
)
