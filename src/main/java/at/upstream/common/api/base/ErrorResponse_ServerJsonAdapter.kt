/*
 * Reads and writes ErrorResponse.Server as a JSON object with one required member, "time". The
 * member is converted by the OffsetDateTime adapter that Moshi supplies. Any other member is
 * skipped on reading, and writing emits only "time".
 */
package at.upstream.common.api.base

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

@StabilityInferred(parameters = 0)
class ErrorResponse_ServerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse.Server>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  /**
   * The Moshi instance must be able to supply an OffsetDateTime adapter; otherwise constructing
   * this adapter fails. How the timestamp text is parsed depends entirely on that adapter.
   */
  private val timeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "time")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): ErrorResponse.Server {
    reader.beginObject()
    var time: OffsetDateTime? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no "time" key, such as {}, fails here. A "time" of null has already failed
    // inside the loop.
    return ErrorResponse.Server(
        time = time ?: throw Util.missingProperty("time", "time", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorResponse.Server?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    timeAdapter.toJson(writer, value_.time)
    writer.endObject()
  }

  /**
   * The capacity is 42 because "ErrorResponse.Server" is one character longer than the
   * 19-character type names of the other error adapters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ErrorResponse.Server").append(')') }
}
