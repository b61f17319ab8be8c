/*
 * Pairs an id with a name, each defaulting to an empty string.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Operator(
  val id: String = "",
  val name: String = "",
)
