/*
 * Reads and writes ErrorResponse.Field as a JSON object with a required string "name" and a
 * required nested "error" object. The nested object is passed to whatever adapter the Moshi
 * instance resolves for ErrorResponse.Error. Parsing and writing therefore chain through that
 * adapter, in both directions.
 */
package at.upstream.common.api.base

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class ErrorResponse_FieldJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse.Field>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "error")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The adapter is resolved once, at construction. fromJson and toJson reuse it for each call
   * rather than looking it up each time.
   */
  private val errorAdapter: JsonAdapter<ErrorResponse.Error> =
      moshi.adapter(ErrorResponse.Error::class.java, emptySet(), "error")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): ErrorResponse.Field {
    reader.beginObject()
    var name: String? = null
    var error: ErrorResponse.Error? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // The nested reader consumes the whole "error" object, so the loop resumes at the next
        // name of this object. A JSON null for "error" fails here, not in the nested adapter.
        1 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both members must have been seen. For example, {"name":"x"} reaches this point with error
    // still null and fails with a missing-property error that names "error".
    return ErrorResponse.Field(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        error = error ?: throw Util.missingProperty("error", "error", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorResponse.Field?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("error")
    errorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }

  /**
   * The capacity 41 matches 21 characters for the prefix, 19 for "ErrorResponse.Field" and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ErrorResponse.Field").append(')') }
}
