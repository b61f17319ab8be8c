/*
 * Reads and writes Taxi values as JSON objects with one optional "time" key, and hands the Boolean
 * itself to a nullable Boolean adapter obtained from Moshi. fromJson records in an Int bit mask
 * whether the key appeared. If it did, fromJson calls the Taxi constructor directly. If it did
 * not, fromJson looks up the Kotlin default-argument constructor once, caches it and calls it so
 * the declared default applies. toJson writes the "time" name every time.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TaxiJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Taxi>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "time")

  @Volatile
  private var constructorRef: Constructor<Taxi>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Taxi").append(')') }

  override fun fromJson(reader: JsonReader): Taxi {
    var time: Boolean? = null
    // Every bit starts set, meaning "use the default", and reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          time = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffe only when "time" appeared, even as a JSON null, so no default is
    // needed.
    return if (mask0 == 0xfffffffe.toInt()) {
      @Suppress("DEPRECATION")
      Taxi(
        time = time
      )
    } else {
      val localConstructorRef = this.constructorRef
          ?: Taxi::class.java.getDeclaredConstructor(
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructorRef.newInstance(
          time, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Taxi?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    nullableBooleanAdapter.toJson(writer, value_.time)
    writer.endObject()
  }
}
