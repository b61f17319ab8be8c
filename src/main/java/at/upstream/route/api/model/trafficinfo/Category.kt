/*
 * Pairs a required name with an optional id; CategoryJsonAdapter handles its JSON.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
  val name: String,
  val id: String?
)
