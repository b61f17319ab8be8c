/*
 * Converts EdgeProperties to and from a JSON object, matching its seven keys through a prebuilt
 * options table and passing values to adapters from Moshi. The three string fields share one
 * adapter, and distance and duration share one Long adapter. fromJson clears one mask bit per key
 * it reads. It then builds the object directly when every key was seen, or through a cached
 * reflective constructor that fills defaults for the rest. distance and duration may be absent but
 * not JSON null, which raises an error. toJson names every key in the same order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EdgePropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<EdgeProperties>() {
  /**
   * selectName returns indices in this order, so the when branches and mask bits 0 to 6 must stay
   * aligned with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "startNodeUUID",
      "endNodeUUID", "type", "distance", "duration", "pathDescription")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val nullableEnumModalityAdapter: JsonAdapter<EnumModality?> =
      moshi.adapter(EnumModality::class.java, emptySet(), "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "distance")

  private val nullablePathDescriptionAdapter: JsonAdapter<PathDescription?> =
      moshi.adapter(PathDescription::class.java, emptySet(), "pathDescription")

  @Volatile
  private var constructorRef: Constructor<EdgeProperties>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EdgeProperties").append(')') }

  override fun fromJson(reader: JsonReader): EdgeProperties {
    var uuid: String? = null
    var startNodeUUID: String? = null
    var endNodeUUID: String? = null
    var type: EnumModality? = null
    var distance: Long = 0L
    var duration: Long = 0L
    var pathDescription: PathDescription? = null
    // Bits stay set for fields absent from the JSON, so their defaults are used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          startNodeUUID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          endNodeUUID = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          type = nullableEnumModalityAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          // A present but null distance is rejected rather than turned into 0, because the field
          // is a non-null Long; duration is handled the same way below.
          distance = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          pathDescription = nullablePathDescriptionAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -128 has the low seven bits cleared, meaning every key appeared; if, say, only distance were
    // missing, bit 4 stays set, mask0 is -112, and the reflective path applies the 0L default.
    if (mask0 == -128) {
      return EdgeProperties(
          uuid = uuid,
          startNodeUUID = startNodeUUID,
          endNodeUUID = endNodeUUID,
          type = type,
          distance = distance,
          duration = duration,
          pathDescription = pathDescription
      )
    }
    // Parameter types mirror the primary constructor, followed by the mask Int and the marker; any
    // mismatch makes this lookup throw at runtime.
    val localConstructor: Constructor<EdgeProperties> = this.constructorRef
        ?: EdgeProperties::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, EnumModality::class.java, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, PathDescription::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(uuid, startNodeUUID, endNodeUUID, type, distance, duration,
        pathDescription, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: EdgeProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UUID")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("startNodeUUID")
    nullableStringAdapter.toJson(writer, value_.startNodeUUID)
    writer.name("endNodeUUID")
    nullableStringAdapter.toJson(writer, value_.endNodeUUID)
    writer.name("type")
    nullableEnumModalityAdapter.toJson(writer, value_.type)
    writer.name("distance")
    longAdapter.toJson(writer, value_.distance)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("pathDescription")
    nullablePathDescriptionAdapter.toJson(writer, value_.pathDescription)
    writer.endObject()
  }
}
