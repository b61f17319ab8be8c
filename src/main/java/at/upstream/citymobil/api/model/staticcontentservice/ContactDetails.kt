/*
 * Groups lists of phones, emails and locations, each empty when not given, plus optional header
 * images that default to null.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDetails(
        val phones: List<ContactInfo.Phone> = emptyList(),
        val emails: List<ContactInfo.Email> = emptyList(),
        val locations: List<ContactInfo.Location> = emptyList(),
        val headerImages: List<ImageResource>? = null
)
