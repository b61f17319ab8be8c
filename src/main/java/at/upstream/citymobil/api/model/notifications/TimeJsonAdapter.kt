/*
 * Reads and writes Time as a JSON object with string keys "start" and "end", both handled by one
 * String adapter. fromJson accepts the keys in any order, skips unknown keys and rejects a null or
 * missing value for either one; toJson always writes both.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimeJsonAdapter(moshi: Moshi) : JsonAdapter<Time>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end" )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "start")

  override fun fromJson(reader: JsonReader): Time {
    var start: String? = null
    var end: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
          reader)
        }

        1 -> {
          end = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // "start" is checked before "end", so when both are missing the error names start.
    @Suppress("PropertyName") val _result = Time(start = start ?: throw Util.missingProperty("start",
      "start", reader), end = end ?: throw Util.missingProperty("end", "end", reader))

    return _result

  }

  override fun toJson(writer: JsonWriter, value_: Time?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("start")
    stringAdapter.toJson(writer, value_.start)

    writer.name("end")
    stringAdapter.toJson(writer, value_.end)

    writer.endObject()
  }

  /**
   * The capacity of 26 fits "GeneratedJsonAdapter(" (21), "Time" (4) and ")" (1).
   */
  override fun toString(): String = buildString(26) {
    append("GeneratedJsonAdapter(").append("Time").append(')')
  }
}
