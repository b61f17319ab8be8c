/*
 * Holds a required id and an optional name; LocationAbstractJsonAdapter handles its JSON.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationAbstract(
  val id: String,
  val name: String?
)
