/*
 * Reads and writes Position as a JSON object with the numeric keys "lat" and "lng", and one shared
 * double adapter handles both.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PositionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Position>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "lat")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Position").append(')')
  }

  override fun fromJson(reader: JsonReader): Position {
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped, and if a key appears twice the last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null throws here, while an absent key is only caught after endObject by
        // missingProperty.
        0 -> lat = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lat", "lat", reader)
        1 -> lng = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lng", "lng", reader)
      }
    }
    reader.endObject()
    // Both coordinates are required, so {"lat":48.2} fails with a missing-property error that
    // names "lng".
    return Position(
      lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
      lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Position?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes lat and then lng, the same layout that fromJson reads back.
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value.lng)
    writer.endObject()
  }
}
