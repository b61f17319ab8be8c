/*
 * Reads and writes PublicTransportLineType as a JSON object holding one integer key, "code",
 * through Moshi's Int adapter.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicTransportLineTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicTransportLineType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PublicTransportLineType").append(')')
  }

  override fun fromJson(reader: JsonReader): PublicTransportLineType {
    var code: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null throws here, other keys are skipped, and a repeated "code" keeps the
        // last value.
        0 -> code = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("code", "code", reader)
      }
    }
    reader.endObject()
    // Because code has no default, an object without it, such as {}, fails with a missing-property
    // error.
    return PublicTransportLineType(
      code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PublicTransportLineType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // For code 3 this writes {"code":3}, which fromJson reads back into an equal data class.
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
