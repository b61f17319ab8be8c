/*
 * Top-level response wrapping the required list of mobility partner entries.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerResponse(
        val mobilityPartners: List<MobilityPartnerInfo>
)
