/*
 * Describes a service type by numeric id, code and description, all three required.
 */
package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceType(
    val id: Int,
    val code: String,
    val description: String
)
