/*
 * Converts PublicTransportLine to and from a JSON object with the keys "id", "name", "operator"
 * and "type", passing each value to a Moshi adapter for its type. fromJson records in a bitmask
 * which of the defaulted fields were present, so that absent ones take the constructor defaults.
 * Because type has no default, it is checked separately. When any defaulted key is missing, the
 * object is built through a reflective constructor cached in constructorRef.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PublicTransportLineJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicTransportLine>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "operator", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val operatorAdapter: JsonAdapter<Operator?> = moshi.adapter(Operator::class.java, emptySet(),
      "operator")

  private val typeAdapter: JsonAdapter<PublicTransportLineType> =
      moshi.adapter(PublicTransportLineType::class.java, emptySet(), "type")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PublicTransportLine").append(')')
  }

  override fun fromJson(reader: JsonReader): PublicTransportLine {
    var id: String? = null
    var name: String? = null
    var operator: Operator? = null
    var type: PublicTransportLineType? = null
    // Bit 0 stands for id, bit 1 for name and bit 2 for operator, and each bit is cleared when its
    // key is read. Type has no bit because it has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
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
          name = nameAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null name stays
          // null instead of falling back to "".
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          operator = operatorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A null type is rejected here, while an absent type is caught in either branch below by
          // missingProperty.
          type = typeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("type", "type", reader)
        }
      }
    }
    reader.endObject()
    // For example, {"id":"7","type":{"code":1}} leaves mask0 at 0xfffffffe, so the reflective path
    // runs and name and operator take their defaults "" and null.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PublicTransportLine(
        id = id as String,
        name = name,
        operator = operator,
        type = type ?: throw Util.missingProperty("type", "type", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PublicTransportLine> = this.constructorRef
          ?: PublicTransportLine::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Operator::class.java, PublicTransportLineType::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The bits still set in mask0 tell the Kotlin defaults constructor which arguments to
      // replace with their declared defaults, and the final null fills the marker parameter.
      localConstructor.newInstance(
        id,
        name,
        operator,
        type ?: throw Util.missingProperty("type", "type", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PublicTransportLine?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("operator")
    operatorAdapter.toJson(writer, value.operator)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<PublicTransportLine>? = null
}
