/*
 * Converts LinesRequest to and from a JSON object with a required string "geofence" and a boolean
 * "disruption". fromJson reads the fields in any order and skips unknown names. It also tracks in
 * a bit mask whether disruption arrived, and that mask decides which constructor builds the
 * result. toJson always writes both fields.
 */
package at.upstream.citymobil.api.model.lines.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LinesRequest>() {
  /**
   * selectName returns a name's index in this list, 0 for geofence and 1 for disruption, or -1 for
   * any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("geofence", "disruption")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "geofence")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "disruption")

  /**
   * Looked up once, on the first object that lacks disruption; volatile makes the stored
   * constructor visible to other threads, and a duplicate lookup by racing threads finds the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<LinesRequest>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LinesRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LinesRequest {
    var geofence: String? = null
    var disruption: Boolean? = false
    // Bit 1 (value 2) stays set while disruption has not been read.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // geofence
            geofence = stringAdapter.fromJson(reader)
            if (geofence == null) {
              throw Util.unexpectedNull("geofence", "geofence", reader)
            }
        }
        1 -> {
            // disruption
            disruption = booleanAdapter.fromJson(reader)
            if (disruption == null) {
              throw Util.unexpectedNull("disruption", "disruption", reader)
            }
            mask = mask and (2.inv())
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 1 from -1 gives -3, so this branch runs only when disruption was present and
    // both values are known.
    if (mask == -3 ) {
      @Suppress("UNCHECKED_CAST")
      return LinesRequest(
        geofence = geofence ?: throw Util.missingProperty("geofence", "geofence", reader),
        disruption = disruption!!
      )
    } else {
      // Without disruption, Kotlin's default-arguments constructor receives the mask, whose set
      // bit makes it use LinesRequest's own default for disruption instead of the passed false.
      val localConstructor: Constructor<LinesRequest> = this.constructorRef ?:
          LinesRequest::class.java.getDeclaredConstructor(String::class.java, Boolean::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                it }
      return localConstructor.newInstance(
        geofence ?: throw Util.missingProperty("geofence", "geofence", reader),
        disruption,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LinesRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("geofence")
    stringAdapter.toJson(writer, value_.geofence)
    writer.name("disruption")
    booleanAdapter.toJson(writer, value_.disruption)
    writer.endObject()
  }
}
