/*
 * Holds a coordinate with required lat and lng and an optional alt.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Position(
  val lat: Double,
  val lng: Double,
  val alt: Double? = null
)
