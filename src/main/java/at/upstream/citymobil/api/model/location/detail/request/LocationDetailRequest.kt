/*
 * Request body holding optional external ids and an optional Realtime value, both defaulting to
 * null.
 */
package at.upstream.citymobil.api.model.location.detail.request

import at.upstream.citymobil.api.model.location.Realtime
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LocationDetailRequest (
  public var externalIds: List<String>? = null,
  public var realtime: Realtime? = null
)
