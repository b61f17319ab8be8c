/*
 * Lists where a location can come from, matched to JSON by constant name.
 */
package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LocationProviderEnum {
    vao,
    google,

    local,

    /** Favoriten **/
    fav,

    gti,

    ezp,

    /** Trias **/
    trias
}
