/*
 * Reads and writes Path as JSON through Moshi. fromJson walks the object once and routes each
 * known key to a String or OffsetDateTime delegate. It tracks seen fields in a seven-bit mask,
 * then builds Path either directly or through the defaults constructor, so missing fields take
 * their declared defaults. toJson always writes all seven keys.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class PathJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Path>() {
  /**
   * A key's position in this list is the index matched by the when branches in fromJson, so the
   * order matters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "startTitle", "edge",
      "end", "endTitle", "startTime", "endTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "start")

  /**
   * Non-null date-time delegate; how the timestamp text is parsed depends on the adapter
   * registered with the given Moshi.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "startTime")

  @Volatile
  private var constructorRef: Constructor<Path>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Path").append(')') }

  override fun fromJson(reader: JsonReader): Path {
    // Bit i is cleared when option i is read; for example, JSON with only start and endTime gives
    // -1 and not 1 and not 64, which is -66.
    var mask0 = -1
    var start: String? = null
    var startTitle: String? = null
    var edge: String? = null
    var end: String? = null
    var endTitle: String? = null
    var startTime: OffsetDateTime? = null
    var endTime: OffsetDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          /*  Unknown name, skip it.  */
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          start = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          startTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          edge = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          end = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          endTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          // An explicit JSON null for a time is an error; it does not fall back to the now()
          // default, which applies only when the key is absent.
          startTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          endTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
              reader)
          mask0 = mask0 and (64.inv())
        }
      }
    }
    reader.endObject()
    // -128 means all seven low bits are cleared: every field was present, so both times are
    // non-null and the casts hold.
    if (mask0 == -128) {
      return Path(
          start = start,
          startTitle = startTitle,
          edge = edge,
          end = end,
          endTitle = endTitle,
          startTime = startTime as OffsetDateTime,
          endTime = endTime as OffsetDateTime
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Path> = constructorRef ?: Path::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, OffsetDateTime::class.java,
          OffsetDateTime::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          start,
          startTitle,
          edge,
          end,
          endTitle,
          startTime,
          endTime,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Path?) {
    // Null values are not written here; callers must wrap this adapter with nullSafe() to allow
    // them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    nullableStringAdapter.toJson(writer, value_.start)

    writer.name("startTitle")
    nullableStringAdapter.toJson(writer, value_.startTitle)

    writer.name("edge")
    nullableStringAdapter.toJson(writer, value_.edge)

    writer.name("end")
    nullableStringAdapter.toJson(writer, value_.end)

    writer.name("endTitle")
    nullableStringAdapter.toJson(writer, value_.endTitle)

    writer.name("startTime")
    offsetDateTimeAdapter.toJson(writer, value_.startTime)

    writer.name("endTime")
    offsetDateTimeAdapter.toJson(writer, value_.endTime)

    writer.endObject()
  }
}
