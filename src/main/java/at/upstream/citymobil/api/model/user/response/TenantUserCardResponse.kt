/*
 * Wraps a single required UserCard under the key tenantUserCard for Moshi parsing.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantUserCardResponse(
    val tenantUserCard: UserCard
)
