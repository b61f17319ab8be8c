/*
 * Tenant user reply: tenantUser is required and tenantTerms may be null. dataconfiguration and
 * form_version fall back to null and 0.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.TenantTerms
import at.upstream.citymobil.api.model.user.model.TenantUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantUserResponse(
    var tenantUser: TenantUser,
    var tenantTerms: TenantTerms?,
    var dataconfiguration: Map<String, String>? = null,
    var form_version: Long = 0
)
