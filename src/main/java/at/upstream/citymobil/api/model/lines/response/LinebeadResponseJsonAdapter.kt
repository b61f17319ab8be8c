/*
 * Converts LinebeadResponse to and from a JSON object whose four fields are all nullable and
 * optional. fromJson clears one mask bit for each field it meets, even when the value is null, and
 * skips unknown names. The mask then chooses between the plain constructor and the
 * default-arguments one. toJson passes all four fields to the writer, null ones included.
 */
package at.upstream.citymobil.api.model.lines.response

import at.upstream.citymobil.api.model.location.Locations
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinebeadResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinebeadResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("line", "type", "direction",
      "locations")

  /**
   * One adapter serves line, type and direction alike, and null values pass through it instead of
   * failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "line")

  private val nullableLocationsAdapter: JsonAdapter<Locations?> =
      moshi.adapter(Locations::class.java, emptySet(), "locations")

  @Volatile
  private var constructorRef: Constructor<LinebeadResponse>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LinebeadResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): LinebeadResponse {
    var line: String? = null
    var type: String? = null
    var direction: String? = null
    var locations: Locations? = null
    // Bits 1, 2, 4 and 8 track line, type, direction and locations, and each stays set until its
    // name is read.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // line
            line = nullableStringAdapter.fromJson(reader)
            // Cleared even when the value is JSON null, so an explicit null counts as present.
            mask = mask and (1.inv())
        }
        1 -> {
            // type
            type = nullableStringAdapter.fromJson(reader)
            mask = mask and (2.inv())
        }
        2 -> {
            // direction
            direction = nullableStringAdapter.fromJson(reader)
            mask = mask and (4.inv())
        }
        3 -> {
            // locations
            locations = nullableLocationsAdapter.fromJson(reader)
            mask = mask and (8.inv())
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1, 2, 4 and 8 from -1 gives -16, so every field was present. If direction is
    // missing, bit 4 stays set, the mask is -12 and the else branch runs.
    if (mask == -16 ) {
      @Suppress("UNCHECKED_CAST")
      return LinebeadResponse(
        line = line,
        type = type,
        direction = direction,
        locations = locations
      )
    } else {
      // Found once by reflection and cached in constructorRef; the trailing Int receives the mask
      // and the marker argument is passed as null.
      val localConstructor: Constructor<LinebeadResponse> = this.constructorRef ?:
          LinebeadResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Locations::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        line,
        type,
        direction,
        locations,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LinebeadResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("line")
    nullableStringAdapter.toJson(writer, value_.line)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("direction")
    nullableStringAdapter.toJson(writer, value_.direction)
    writer.name("locations")
    nullableLocationsAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }
}
