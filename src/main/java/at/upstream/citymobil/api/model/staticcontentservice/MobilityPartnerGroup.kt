/*
 * Holds a partner group title and two integer priorities, all required.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerGroup(
    val title: String,
    val groupPriority: Int,
    val partnerPriority: Int
)
