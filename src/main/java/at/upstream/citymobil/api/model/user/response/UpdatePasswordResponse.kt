/*
 * Body of a password update response, holding only the tenant user.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.TenantUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePasswordResponse(val tenantUser: TenantUser)
