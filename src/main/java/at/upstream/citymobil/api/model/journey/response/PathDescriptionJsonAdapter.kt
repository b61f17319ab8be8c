/*
 * Converts PathDescription to and from JSON with Moshi. fromJson matches keys against a fixed
 * option list and reads each known field with a delegate adapter. As it reads, it records in a bit
 * mask which fields were seen, so that missing ones fall back to their declared defaults. toJson
 * writes all three keys, including null values.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PathDescriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PathDescription>() {
  /**
   * The order here fixes the selectName results 0 to 2 used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "encodedPolyline",
      "manoeuvre")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val nullableEnumTurnManeuverAdapter: JsonAdapter<EnumTurnManeuver?> =
      moshi.adapter(EnumTurnManeuver::class.java, emptySet(), "manoeuvre")

  @Volatile
  private var constructorRef: Constructor<PathDescription>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PathDescription").append(')') }

  override fun fromJson(reader: JsonReader): PathDescription {
    // With all bits set, no field has been seen yet; each field read clears its bit, so reading
    // only text leaves -2.
    var mask0 = -1
    var text: String? = null
    var encodedPolyline: String? = null
    var manoeuvre: EnumTurnManeuver? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          /*  Unknown name, skip it.  */
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          encodedPolyline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          manoeuvre = nullableEnumTurnManeuverAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
      }
    }
    reader.endObject()
    // -8 means bits 0 to 2 are all cleared: every field came from JSON, so the plain constructor
    // needs no defaults.
    if (mask0 == -8) {
      return PathDescription(
          text = text,
          encodedPolyline = encodedPolyline,
          manoeuvre = manoeuvre
      )
    } else {
      // Otherwise the defaults constructor receives the mask, and its still-set bits mark the
      // parameters to replace with declared defaults; the trailing null fills the marker
      // parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PathDescription> =
          constructorRef ?: PathDescription::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, EnumTurnManeuver::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          text,
          encodedPolyline,
          manoeuvre,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PathDescription?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)

    writer.name("encodedPolyline")
    nullableStringAdapter.toJson(writer, value_.encodedPolyline)

    writer.name("manoeuvre")
    nullableEnumTurnManeuverAdapter.toJson(writer, value_.manoeuvre)

    writer.endObject()
  }
}
