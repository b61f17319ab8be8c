/*
 * Converts TerminalStopResponse to and from a JSON object whose one key, "lines", is handled by a
 * List<Line> adapter obtained from Moshi. fromJson records in a bit mask whether "lines" was seen.
 * If it was, fromJson calls the constructor directly. If it was not, fromJson finds and caches the
 * Kotlin default-argument constructor by reflection, so lines becomes the declared empty list.
 * Unknown keys are skipped.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TerminalStopResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TerminalStopResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lines")

  private val listOfLineAdapter: JsonAdapter<List<Line>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
      "lines")

  @Volatile
  private var constructorRef: Constructor<TerminalStopResponse>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TerminalStopResponse").append(')') }

  override fun fromJson(reader: JsonReader): TerminalStopResponse {
    var lines: List<Line>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "lines" is rejected here and does not fall back to the
          // empty-list default.
          lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines", "lines",
              reader)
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
    // The bit is cleared only after a non-null assignment, so lines!! cannot fail on this branch.
    return if (mask0 == 0xfffffffe.toInt()) {
      @Suppress("DEPRECATION")
      TerminalStopResponse(
        lines = lines!!
      )
    } else {
      // For {"other":1} the mask stays -1, and the constructor uses emptyList() for lines.
      val localConstructorRef = this.constructorRef
          ?: TerminalStopResponse::class.java.getDeclaredConstructor(
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructorRef.newInstance(
          lines, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TerminalStopResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }
}
