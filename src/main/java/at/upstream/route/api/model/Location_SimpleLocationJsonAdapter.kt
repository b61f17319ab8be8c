/*
 * Reads and writes Location.SimpleLocation, where only position is required and id and name may be
 * null or absent, both ending up as null. No defaults are tracked, so the constructor is called
 * directly after the object closes. toJson writes the three properties in order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class Location_SimpleLocationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Location.SimpleLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name")

  /**
   * Shared by id and name; since both are nullable here, null results from it are kept rather than
   * rejected.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position> =
      moshi.adapter(Position::class.java, emptySet(), "position")

  override fun fromJson(reader: JsonReader): Location.SimpleLocation {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
        }
        1 -> {
          // Only position raises unexpectedNull on an explicit null and missingProperty when the
          // key is absent.
          position = positionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("position", "position", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return Location.SimpleLocation(
        id = id,
        position = position ?: throw Util.missingProperty("position", "position", reader),
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: Location.SimpleLocation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("position")
    positionAdapter.toJson(writer, value.position)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * 45 is the exact length: 21 for the prefix, 23 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("Location.SimpleLocation").append(')')
  }
}
