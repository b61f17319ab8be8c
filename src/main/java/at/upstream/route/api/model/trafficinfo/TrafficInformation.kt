/*
 * Describes one traffic information item whose id, categories, headline, message and type are
 * required, while the remaining fields default to null when absent. InformationType maps the JSON
 * values "news" and "disruption" to its constants.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class TrafficInformation(
  val id: String,
  val categories: List<Category>,
  val headline: String,
  val message: String,
  val type: InformationType,
  val additionalInformation: String? = null,
  val start: OffsetDateTime? = null,
  val end: OffsetDateTime? = null,
  val relations: List<Relation>? = null,
  val updatedAt: OffsetDateTime? = null
) {
  enum class InformationType {
    @Json(name = "news")
    News,

    @Json(name = "disruption")
    Disruption,
  }
}
