/*
 * Wraps a single vehicle kind, whose JSON form is one of four lowercase strings mapped by @Json
 * names.
 */
package at.upstream.route.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleType(
    val name: Kind
) {
    enum class Kind {
        @Json(name = "bicycle") Bicycle,
        @Json(name = "pedelec") Pedelec,
        @Json(name = "cargobicycle") Cargobicycle,
        @Json(name = "cargopedelec") Cargopedelec
    }
}
