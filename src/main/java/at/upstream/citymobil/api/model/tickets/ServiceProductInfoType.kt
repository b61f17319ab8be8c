/*
 * Holds an id, title and description; ServiceProduct uses it for six of its type fields.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceProductInfoType(
    val id: Int = 0,
    val title: String? = null,
    val description: String? = null
)
