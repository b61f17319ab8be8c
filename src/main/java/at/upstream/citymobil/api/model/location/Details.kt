/*
 * Moshi-mapped object with an optional type and a feature list that defaults to empty.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Details(
    val type: String? = null,
    val features: List<Feature> = listOf()
)
