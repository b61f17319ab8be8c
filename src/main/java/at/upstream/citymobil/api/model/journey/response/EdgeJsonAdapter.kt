/*
 * Reads and writes Edge as a JSON object with the keys "type" and "properties", handing each value
 * to a nullable adapter obtained from Moshi. fromJson clears one bit in a mask for each key it
 * reads. If both keys were seen, it calls the constructor directly. Otherwise it uses a reflected
 * default-filling constructor, cached after first use. toJson names both keys every time, whatever
 * their values.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EdgeJsonAdapter(moshi: Moshi) : JsonAdapter<Edge>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "properties")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableEdgePropertiesAdapter: JsonAdapter<EdgeProperties?> =
      moshi.adapter(EdgeProperties::class.java, emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<Edge>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Edge").append(')') }

  override fun fromJson(reader: JsonReader): Edge {
    var type: String? = null
    var properties: EdgeProperties? = null
    // Bits stay set for fields absent from the JSON, so their defaults are used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          properties = nullableEdgePropertiesAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 has bits 0 and 1 cleared, so both keys were read and no default is needed; if only "type"
    // appeared, mask0 is -2 and the reflective path below runs.
    if (mask0 == -4) {
      return Edge(
          type = type,
          properties = properties
      )
    }
    // Looked up once and kept in the volatile field, where a race only repeats the lookup. The
    // trailing Int carries the mask that tells the constructor which parameters take defaults, and
    // the marker slot receives null.
    val localConstructor: Constructor<Edge> = this.constructorRef
        ?: Edge::class.java.getDeclaredConstructor(String::class.java, EdgeProperties::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(type, properties, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: Edge?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("properties")
    nullableEdgePropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
