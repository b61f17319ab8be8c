/*
 * Serializes LocationDetailRequest to and from a JSON object with "externalIds" and "realtime"
 * keys. It hands the values to a nullable List<String> adapter and a nullable Realtime adapter
 * from Moshi. While reading, each recognized key clears its own bit in a mask. Once the object
 * ends, the mask decides between the plain constructor and a cached reflective lookup of the
 * Kotlin default-argument constructor. Keys outside the options list are skipped, and toJson
 * writes both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.location.detail.request

import at.upstream.citymobil.api.model.location.Realtime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocationDetailRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationDetailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("externalIds", "realtime")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "externalIds")

  private val nullableRealtimeAdapter: JsonAdapter<Realtime?> =
      moshi.adapter(Realtime::class.java, emptySet(), "realtime")

  @Volatile
  private var constructorRef: Constructor<LocationDetailRequest>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LocationDetailRequest").append(')') }

  override fun fromJson(reader: JsonReader): LocationDetailRequest {
    var externalIds: List<String>? = null
    var realtime: Realtime? = null
    // Bit 0 stands for externalIds and bit 1 for realtime, and a set bit means the value was
    // absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          externalIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          realtime = nullableRealtimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has both low bits cleared, so this branch runs only when both keys were read, in
    // either order.
    return if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("DEPRECATION")
      LocationDetailRequest(
        externalIds = externalIds,
        realtime = realtime
      )
    } else {
      // With only externalIds present the mask is 0xfffffffe, so bit 1 stays set and realtime
      // takes its default null.
      val localConstructorRef = this.constructorRef
          ?: LocationDetailRequest::class.java.getDeclaredConstructor(
              List::class.java, Realtime::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructorRef.newInstance(
          externalIds, realtime, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationDetailRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalIds")
    nullableListOfStringAdapter.toJson(writer, value_.externalIds)
    writer.name("realtime")
    nullableRealtimeAdapter.toJson(writer, value_.realtime)
    writer.endObject()
  }
}
