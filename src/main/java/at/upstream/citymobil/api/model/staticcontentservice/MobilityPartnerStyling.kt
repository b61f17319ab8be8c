/*
 * Holds partner and text colors as strings, plus the icon and header image lists; none of them is
 * optional.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerStyling(
        val partnerColor: String,
        val textColor: String,
        val icons: List<ImageResource>,
        val headerImages: List<ImageResource>
)
