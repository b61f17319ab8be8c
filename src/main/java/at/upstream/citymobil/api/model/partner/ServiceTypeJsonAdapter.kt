/*
 * Reads and writes ServiceType JSON objects with three required fields: an integer id and the
 * strings code and description. fromJson collects values by key into nullable locals and rejects
 * an explicit null as soon as it is read. Once the object closes, it rejects any key that never
 * appeared, so a ServiceType is built only from a complete object. toJson writes the three keys in
 * declaration order.
 */
package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServiceTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "description")

  /**
   * Reads through Int::class.java, so a JSON number that is not a whole value within Int range
   * fails when read.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by code and description; the "code" argument only labels error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ServiceType").append(')')
  }

  override fun fromJson(reader: JsonReader): ServiceType {
    var id: Int? = null
    var code: String? = null
    var description: String? = null
    reader.beginObject()
    // Duplicate keys are accepted and the last value wins, because each branch simply overwrites
    // its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          code = stringAdapter.fromJson(reader)
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }
        2 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "description", reader)
          }
        }
      }
    }
    reader.endObject()
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    if (code == null) {
      throw Util.missingProperty("code", "code", reader)
    }
    if (description == null) {
      throw Util.missingProperty("description", "description", reader)
    }
    return ServiceType(id, code, description)
  }

  override fun toJson(writer: JsonWriter, value: ServiceType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
