/*
 * Converts Attribute to and from a JSON object with optional name and value keys, using one
 * nullable string adapter for both. fromJson records in a bitmask which keys appeared. If both
 * appeared it calls the constructor directly; otherwise it calls Kotlin's synthetic defaults
 * constructor, found by reflection and cached in constructorRef. toJson always writes both keys,
 * whether null or not.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttributeJsonAdapter(moshi: Moshi) : JsonAdapter<Attribute>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Volatile, so a constructor stored by one thread is visible to others; the reflective lookup
   * repeats only while this is still null.
   */
  @Volatile
  private var constructorRef: Constructor<Attribute>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Attribute").append(')') }

  override fun fromJson(reader: JsonReader): Attribute {
    var name: String? = null
    var value: String? = null
    // Bit 0 stands for name and bit 1 for value; a bit that is still set means the key was absent
    // and its default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value = nullableStringAdapter.fromJson(reader)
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
    // Both bits cleared means both keys were read. If only name appears, mask0 is 0xfffffffe, bit
    // 1 stays set and value takes its default of null.
    if (mask0 == 0xfffffffc.toInt()) {
      return Attribute(
          name = name,
          value = value
      )
    } else {
      val localConstructor: Constructor<Attribute> = this.constructorRef ?:
          Attribute::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          /* name = */name,
          /* value = */value,
          /* mask0 = */mask0,
          /* DefaultConstructorMarker */null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Attribute?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
