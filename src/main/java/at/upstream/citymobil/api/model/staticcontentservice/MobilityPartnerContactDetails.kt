/*
 * Holds a mobility partner's optional website, phone and email, each null by default.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerContactDetails(
    val websiteUrl: String? = null,
    val phone: String? = null,
    val email: String? = null
)
