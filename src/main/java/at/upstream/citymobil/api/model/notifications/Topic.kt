/*
 * A notification topic with a name, a title and a TopicType; mapVehicleType maps each of the four
 * topic types to one VehicleType, with BUS and NIGHT_BUS going to busCity and busNight.
 */
package at.upstream.citymobil.api.model.notifications

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Topic(
  val name: String,
  val title: String,
  val type: TopicType
) {
  enum class TopicType {
    METRO,
    TRAM,
    BUS,
    NIGHT_BUS
  }

  fun mapVehicleType(): VehicleType = when (type) {
      TopicType.METRO -> VehicleType.metro
      TopicType.TRAM -> VehicleType.tram
      TopicType.BUS -> VehicleType.busCity
      TopicType.NIGHT_BUS -> VehicleType.busNight
  }
}
