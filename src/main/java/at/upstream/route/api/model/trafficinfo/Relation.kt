/*
 * Closed set of relation kinds, each wrapping one entity, either a PublicTransportLine or a
 * LocationAbstract. Only the subclasses request adapters, and the type constructor argument is not
 * stored.
 */
package at.upstream.route.api.model.trafficinfo

import at.upstream.route.api.model.PublicTransportLine
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
sealed class Relation(type: String) {
  companion object

  @JsonClass(generateAdapter = true)
  data class LineRelation(
    val entity: PublicTransportLine
  ) : Relation(type = "line")

  @JsonClass(generateAdapter = true)
  data class LocationRelation(
    val entity: LocationAbstract
  ) : Relation(type = "location")
}
