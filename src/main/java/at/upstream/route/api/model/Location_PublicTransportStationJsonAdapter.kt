/*
 * Maps a JSON object to Location.PublicTransportStation and back, reading the same six properties
 * as the point-of-interest form plus a required lines list. fromJson collects values in locals and
 * checks required ones only after endObject. It then picks the direct constructor when distance
 * was present, or the cached default-argument constructor when it was not. toJson emits all seven
 * properties in a fixed order through the same shared adapters.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("unused")
internal class Location_PublicTransportStationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Location.PublicTransportStation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name",
      "provider", "municipality", "distance", "lines")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position> =
      moshi.adapter(Position::class.java, emptySet(), "position")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "distance")

  /**
   * Built from Types.newParameterizedType so each element is decoded as PublicTransportLine
   * through whatever adapter Moshi resolves for that type.
   */
  private val linesAdapter: JsonAdapter<List<PublicTransportLine>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PublicTransportLine::class.java),
      emptySet(), "lines")

  /**
   * Holds the reflective constructor after its first lookup, so later parses without distance skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<Location.PublicTransportStation>? = null

  override fun fromJson(reader: JsonReader): Location.PublicTransportStation {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var municipality: String? = null
    var distance: Int? = null
    var lines: List<PublicTransportLine>? = null
    // Only bit 0x20 is ever cleared, so distance is the only parameter whose default is chosen by
    // what the JSON contains.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch indices follow the order of names in options, so 5 is "distance" and 6 is "lines";
      // reordering options means changing these branches too.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          position = positionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("position", "position", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        3 -> {
          provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        4 -> {
          municipality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("municipality",
              "municipality", reader)
        }
        5 -> {
          distance = integerAdapter.fromJson(reader)
          // Marks "distance" as present so its default is not used.
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // A null list is rejected, while an empty array yields an empty list and passes.
          lines = linesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines", "lines",
              reader)
        }
      }
    }
    reader.endObject()
    // Example: {"distance": 120, ...} clears bit 0x20, leaving mask0 equal to 0x20.inv(), so the
    // direct constructor receives 120.
    if (mask0 == 0x20.inv()) {
      @Suppress("UNCHECKED_CAST")
      return Location.PublicTransportStation(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        municipality = municipality ?: throw Util.missingProperty("municipality", "municipality",
            reader),
        distance = distance,
        lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
      )
    } else {
      // The List type comes before the int mask because the synthetic constructor appends the mask
      // and marker after all declared parameters.
      val localConstructor: Constructor<Location.PublicTransportStation> = this.constructorRef ?:
          Location.PublicTransportStation::class.java.getDeclaredConstructor(String::class.java,
          Position::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // Arguments follow the parameter order of the lookup above: seven values, then mask0 with
      // bit 0x20 set, then null for the marker.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality ?: throw Util.missingProperty("municipality", "municipality", reader),
          distance,
          lines ?: throw Util.missingProperty("lines", "lines", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Location.PublicTransportStation?) {
    // Writing a null value throws; callers that may pass null need a nullSafe wrapper.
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
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("municipality")
    stringAdapter.toJson(writer, value.municipality)
    writer.name("distance")
    integerAdapter.toJson(writer, value.distance)
    writer.name("lines")
    linesAdapter.toJson(writer, value.lines)
    writer.endObject()
  }

  /**
   * 53 is the exact length: 21 for the prefix, 31 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(53) {
    append("GeneratedJsonAdapter(").append("Location.PublicTransportStation").append(')')
  }
}
