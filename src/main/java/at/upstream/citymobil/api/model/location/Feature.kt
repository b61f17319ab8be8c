/*
 * A feature read from JSON with optional type, geometry and properties, plus a derived identifier.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feature(
    val type: String? = null,
    val geometry: Geometry? = null,
    val properties: Properties? = null
) {
    /**
     * With neither geometry nor properties, this yields "null-1-0".
     */
    val uniqueId: String get() = "${properties?.externalId}-${geometry?.coordinates?.get(1) ?: 1}-${geometry?.coordinates?.get(0) ?: 0}"

    companion object {
        const val FEATURE_TYPE_FEATURE = "Feature"
    }
}
