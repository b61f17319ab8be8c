/*
 * Holds an optional id plus two settings that default to null when omitted.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTenantUserRequest(
        val id: Long?,
        var notificationMSISDN: String? = null,
        var allowDataCollection: Boolean? = null
)
