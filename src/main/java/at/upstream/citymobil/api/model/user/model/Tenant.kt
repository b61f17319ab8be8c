/*
 * Holds a tenant's id, descriptive strings, status and two requirement flags, with defaults for
 * fields absent from JSON.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tenant(
    val id: Long = 0,
    val name: String? = null,
    val description: String? = null,
    val validFrom: String? = null,
    val msisdnRequired: Boolean = false,
    val emailRequired: Boolean = false,
    val status: String? = null
)
