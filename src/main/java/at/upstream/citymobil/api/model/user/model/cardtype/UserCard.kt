/*
 * Holds one user card record as fourteen mutable, nullable properties that all default to null, so
 * any subset can be set; the annotation has Moshi generate its JSON adapter.
 */
package at.upstream.citymobil.api.model.user.model.cardtype

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class UserCard(
    var id: Long? = null,
    var tagId: String? = null,
    var issuingStatus: String? = null,
    var extUser: String? = null,
    var extPassword: String? = null,
    var extContractId: String? = null,
    var cardTypeId: Long? = null,
    var validFrom: Date? = null,
    var createdAt: Date? = null,
    var validTo: Date? = null,
    var tenantUserId: Long? = null,
    var cardType: CardType? = null,
    var maskedPan: String? = null,
    var financialInstitution: String? = null,
)
