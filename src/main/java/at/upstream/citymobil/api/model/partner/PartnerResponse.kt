/*
 * The top-level reply, holding the partner list and a required status string.
 */
package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerResponse(
    val partners: List<Partner>,
    val status: String
)
