/*
 * Converts TrafficInfoAttribute to and from JSON with Moshi, using one nullable String adapter for
 * all five fields. fromJson clears one mask bit per key it reads. If all five keys arrived, it
 * calls the constructor directly. Otherwise it goes through a cached reflective constructor that
 * applies defaults for the missing ones. toJson writes all five names in a fixed order.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficInfoAttributeJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrafficInfoAttribute>() {
  /**
   * The position of each name is its selectName result and also its bit index in mask0, so the two
   * must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reason", "location", "station",
      "status", "towards")

  /**
   * All five fields are nullable strings, so this single adapter decodes and encodes each of them,
   * including JSON nulls.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reason")

  @Volatile
  private var constructorRef: Constructor<TrafficInfoAttribute>? = null
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("TrafficInfoAttribute").append(')')
  }

  override fun fromJson(reader: JsonReader): TrafficInfoAttribute {
    reader.beginObject()
    var reason: String? = null
    var location: String? = null
    var station: String? = null
    var status: String? = null
    var towards: String? = null
    // Starts with all bits set. Reading key i clears bit i, so the low five bits track which of
    // the five keys were present.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          reason = nullableStringAdapter.fromJson(reader)
          // If a key repeats, the later value wins; its bit is already clear, so the mask is
          // unchanged.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          location = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          station = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          towards = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          // Unrecognized keys are consumed along with their values and leave the mask untouched.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when all five bits are cleared. If only reason and station were sent, the
    // mask is 0xfffffffa, so bits 1, 3 and 4 stay set and location, status and towards take their
    // defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      return TrafficInfoAttribute(
          reason = reason,
          location = location,
          station = station,
          status = status,
          towards = towards
      )
    } else {
      // The lookup runs once; the result is stored in constructorRef, which is volatile so the
      // cached reference is visible across threads.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<TrafficInfoAttribute> =
          this.constructorRef ?:
          TrafficInfoAttribute::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The values are passed in declaration order, followed by the mask and a null for the marker
      // parameter.
      return localConstructor.newInstance(reason, location, station, status, towards, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TrafficInfoAttribute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still passed to the string adapter rather than being skipped here.
    writer.beginObject()
    writer.name("reason")
    nullableStringAdapter.toJson(writer, value_.reason)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("station")
    nullableStringAdapter.toJson(writer, value_.station)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("towards")
    nullableStringAdapter.toJson(writer, value_.towards)
    writer.endObject()
  }
}
