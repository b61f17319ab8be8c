/*
 * Holds one mobility partner's entry; agbUrl and contactDetails default to null when absent, and
 * every other property is required.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerInfo(
    val code: String,
    val title: String,
    val description: String,
    val group: MobilityPartnerGroup,
    val styling: MobilityPartnerStyling,
    val agbUrl: String? = null,
    val contactDetails: MobilityPartnerContactDetails? = null
)
