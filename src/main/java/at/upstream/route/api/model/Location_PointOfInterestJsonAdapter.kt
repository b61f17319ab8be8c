/*
 * Turns a JSON object into a Location.PointOfInterest and back, requiring non-null id, position,
 * name, provider and municipality while letting distance be absent or null. fromJson gathers
 * values into locals and records in mask0 whether distance appeared. After the object closes it
 * calls the plain constructor, or, when distance was absent, a cached reflective constructor so
 * distance keeps its declared default. toJson writes the six properties in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("unused")
internal class Location_PointOfInterestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Location.PointOfInterest>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "position", "name", "provider", "municipality", "distance")

  /**
   * One adapter serves id, name, provider and municipality; "id" is only the label it was
   * requested under.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position> =
      moshi.adapter(Position::class.java, emptySet(), "position")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "distance")

  @Volatile
  private var constructorRef: Constructor<Location.PointOfInterest>? = null

  override fun fromJson(reader: JsonReader): Location.PointOfInterest {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var municipality: String? = null
    var distance: Int? = null
    // Starts with all bits set; bit 0x20 stands for distance, the sixth constructor parameter, and
    // is cleared once distance is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null fails here via unexpectedNull, while an absent key fails after the
          // loop via missingProperty.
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
          // An explicit null is accepted: {"distance": null} still clears the bit, so the object
          // gets null rather than the default.
          distance = integerAdapter.fromJson(reader)
          // Marks "distance" as present so its default is not used.
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // Example: after distance is read, mask0 is -1 and 0x20.inv(), which equals 0x20.inv(), so
    // this direct branch runs.
    if (mask0 == 0x20.inv()) {
      @Suppress("UNCHECKED_CAST")
      return Location.PointOfInterest(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        municipality = municipality ?: throw Util.missingProperty("municipality", "municipality",
            reader),
        distance = distance
      )
    } else {
      // The lookup ends with the int mask and DefaultConstructorMarker, matching Kotlin's
      // synthetic default-argument constructor; concurrent first calls may each perform it, and
      // the last store is kept.
      val localConstructor: Constructor<Location.PointOfInterest> = this.constructorRef ?:
          Location.PointOfInterest::class.java.getDeclaredConstructor(String::class.java,
          Position::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // Bit 0x20 is still set in mask0, so the constructor substitutes distance's default; the
      // marker slot takes null.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality ?: throw Util.missingProperty("municipality", "municipality", reader),
          distance,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Location.PointOfInterest?) {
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
    writer.endObject()
  }

  /**
   * 46 is the exact length: 21 for the prefix, 24 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("Location.PointOfInterest").append(')')
  }
}
