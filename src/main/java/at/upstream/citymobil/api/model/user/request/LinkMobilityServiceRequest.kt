/*
 * Carries ten optional values, all null by default, that Moshi converts to and from JSON through
 * the adapter class the annotation asks for.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LinkMobilityServiceRequest(
    val cardNumber: String? = null,
    val tagId: String? = null,
    val issuingStatus: String? = null,
    val extUser: String? = null,
    val extPassword: String? = null,
    val extContractId: String? = null,
    val cardTypeId: Long? = null,
    val validFrom: Date? = null,
    val validTo: Date? = null,
    val tenantUserId: Long? = null,
)
