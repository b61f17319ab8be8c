/*
 * Converts DynamicInformation to and from JSON objects keyed edgeId, start, end and line. fromJson
 * clears one bit of mask0 for each key it reads. When every key was present it calls the
 * constructor directly. Otherwise it calls the synthetic defaults constructor, found by reflection
 * once and cached in constructorRef, so a missing start or end becomes the current time and a
 * missing edgeId or line becomes null. toJson writes all four keys in a fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class DynamicInformationJsonAdapter(moshi: Moshi) : JsonAdapter<DynamicInformation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("edgeId", "start", "end", "line")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "edgeId")

  /**
   * Shared by start and end; a null it returns for either key makes fromJson throw unexpectedNull
   * instead of falling back to the default.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "start")

  private val nullableLineAdapter: JsonAdapter<Line?> = moshi.adapter(Line::class.java, emptySet(),
      "line")

  @Volatile
  private var constructorRef: Constructor<DynamicInformation>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DynamicInformation").append(')') }

  override fun fromJson(reader: JsonReader): DynamicInformation {
    var edgeId: String? = null
    var start: OffsetDateTime? = null
    var end: OffsetDateTime? = null
    var line: Line? = null
    // Bits 0 to 3 map to edgeId, start, end and line in that order; a bit that is still set marks
    // that property for its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          edgeId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          start = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
              "start", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          end = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          line = nullableLineAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four bits were cleared. Because start and end clear their bits only
    // after a non-null read, these casts cannot fail.
    if (mask0 == 0xfffffff0.toInt()) {
      return DynamicInformation(
          edgeId = edgeId,
          start = start as OffsetDateTime,
          end = end as OffsetDateTime,
          line = line
      )
    } else {
      // For example, with only edgeId and start present, mask0 is 0xfffffffc, so end defaults to
      // OffsetDateTime.now() and line to null inside the constructor.
      val localConstructor: Constructor<DynamicInformation> = this.constructorRef ?:
          DynamicInformation::class.java.getDeclaredConstructor(String::class.java, 
          OffsetDateTime::class.java, OffsetDateTime::class.java, Line::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          /* edgeId = */edgeId,
          /* start = */start,
          /* end = */end,
          /* line = */line,
          /* mask0 = */mask0,
          /* DefaultConstructorMarker */null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DynamicInformation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("edgeId")
    nullableStringAdapter.toJson(writer, value_.edgeId)
    writer.name("start")
    offsetDateTimeAdapter.toJson(writer, value_.start)
    writer.name("end")
    offsetDateTimeAdapter.toJson(writer, value_.end)
    writer.name("line")
    nullableLineAdapter.toJson(writer, value_.line)
    writer.endObject()
  }
}
