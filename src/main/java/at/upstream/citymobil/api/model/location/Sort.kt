/*
 * Optional sort settings whose three mutable properties all default to null.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Sort (
    var city : String? = null,
    var coordinate : Feature? = null,
    var vao : Boolean? = null
)
