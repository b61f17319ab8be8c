/*
 * Holds a typed list of features, both of which may be absent.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Locations(
    val type: String? = null,
    val features: List<Feature>? = null
)
