/*
 * Holds an address type with a required id and an optional name and description.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressType(val id: Long,
                       val name: String? = null,
                       val description: String? = null)
