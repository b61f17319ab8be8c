/*
 * Holds a customer type's id, name and description, each with a default for absent JSON.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerType(
    val id: Long = 0,
    val name: String? = null,
    val description: String? = null
)
