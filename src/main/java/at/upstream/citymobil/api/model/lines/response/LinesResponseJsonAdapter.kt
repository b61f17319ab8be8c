/*
 * Converts LinesResponse to and from a JSON object holding a required "lines" array. Each element
 * is decoded through Moshi's adapter for Line, and unknown names are skipped.
 */
package at.upstream.citymobil.api.model.lines.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LinesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lines")

  /**
   * Requested as a parameterized List<Line> type, so Moshi supplies its collection adapter backed
   * by the Line element adapter.
   */
  private val listOfLineAdapter: JsonAdapter<List<Line>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
      "lines")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LinesResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): LinesResponse {
    // No mask is needed because lines has no default; it stays null until read.
    var lines: List<Line>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // lines
            lines = listOfLineAdapter.fromJson(reader)
            // An explicit JSON null fails here, while a missing lines field fails only after the
            // loop.
            if (lines == null) {
              throw Util.unexpectedNull("lines", "lines", reader)
            }
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    return LinesResponse(
      lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }
}
