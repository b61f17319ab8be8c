/*
 * Reads and writes TimeFrame JSON objects, passing each field to a Moshi adapter for its type.
 * fromJson records in a bit mask which of the defaulted fields, id and time, appeared. It then
 * builds the object through the primary constructor, or else through a cached reflective
 * constructor that lets Kotlin fill absent fields with their defaults. toJson writes all four keys
 * in a fixed order.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeFrameJsonAdapter(moshi: Moshi) : JsonAdapter<TimeFrame>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "time", "activeDays", "active" )

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableTimeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "activeDays")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "active")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; two threads racing on
   * the first call each look it up, which only repeats the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<TimeFrame>? = null

  override fun fromJson(reader: JsonReader): TimeFrame {
    var id: String? = null
    var time: Time? = null
    var activeDays: Int? = null
    var active: Boolean? = null

    // All bits start set; bit 0 is cleared when "id" is read and bit 1 when "time" is read, even
    // if the value read is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          time = nullableTimeAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          activeDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeDays", "activeDays", reader)
        }

        3 -> {
          active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -4 has exactly the two low bits cleared: -1 and ~1 gives -2, and -2 and ~2 gives -4, so both
    // keys were present and no default is needed.
    if (mask == -4) {
      @Suppress("PropertyName") val _result = TimeFrame(id = id, time = time, activeDays = activeDays ?: throw Util.missingProperty("activeDays", "activeDays", reader), active = active ?:
          throw Util.missingProperty("active", "active", reader))

      return _result

    } else {
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // Kotlin's default-arguments constructor takes the declared parameters, then the int mask
        // and a marker; a set bit makes it use that parameter's default, so mask -2 (only id seen)
        // leaves time null.
        localConstructor = TimeFrame::class.java.getDeclaredConstructor(String::class.java, Time::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)

        constructorRef = localConstructor
      }

      val _result = localConstructor.newInstance(id, time, activeDays ?: throw
          Util.missingProperty("activeDays", "activeDays", reader), active ?: throw
          Util.missingProperty("active", "active", reader), mask, null)

      return _result
    }
  }

  override fun toJson(writer: JsonWriter, value_: TimeFrame?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)

    writer.name("time")
    nullableTimeAdapter.toJson(writer, value_.time)

    writer.name("activeDays")
    intAdapter.toJson(writer, value_.activeDays)

    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)

    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("TimeFrame").append(')')
  }
}
