/*
 * Converts Operator objects to and from JSON objects with string keys "id" and "name", and one
 * Moshi string adapter handles both keys. fromJson records in a bitmask which keys appeared. When
 * both appeared it calls the constructor directly; otherwise it uses a reflective constructor that
 * is cached in constructorRef.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OperatorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Operator>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Operator").append(')')
  }

  override fun fromJson(reader: JsonReader): Operator {
    var id: String? = null
    var name: String? = null
    // All bits start set, and reading id clears bit 0 while reading name clears bit 1. With both
    // keys present the mask ends at 0xfffffffc, and with only "id" present it ends at 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped together with their values, and a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Operator(
        id = id as String,
        name = name as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Operator> = this.constructorRef
          ?: Operator::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The bits that are still set tell the Kotlin defaults constructor to use the declared
      // defaults for those arguments, and the trailing null fills its marker parameter.
      localConstructor.newInstance(
        id,
        name,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Operator?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * This field is volatile so that a constructor cached by one thread is visible to others, though
   * threads racing on the first call may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<Operator>? = null
}
