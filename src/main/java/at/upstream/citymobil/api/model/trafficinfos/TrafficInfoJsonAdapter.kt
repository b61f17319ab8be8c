/*
 * Converts TrafficInfo objects to and from JSON objects with Moshi, using the same scheme as the
 * detail adapter: keys are matched by their index in the options table, a bitmask records the keys
 * seen, and a cached defaults constructor is used when any key is missing. The nested
 * "trafficInfoDetails" object and the "lines" array are passed to the adapters Moshi returns for
 * TrafficInfoDetail and List<Line>, so their format is set there. Only id and lines reject JSON
 * null; the other eight properties are nullable.
 */
package at.upstream.citymobil.api.model.trafficinfos

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TrafficInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInfo>() {

    /**
     * Position n is both the when branch number and mask bit n in fromJson; change all three
     * together when a key changes.
     */
    private val trafficInfoOptions: JsonReader.Options = JsonReader.Options.of(
        "id",
        "category",
        "title",
        "text",
        "name",
        "timeStarted",
        "timeResumed",
        "timeEnded",
        "trafficInfoDetails",
        "lines"
    )

    /**
     * Filled the first time an object lacks a key and reused afterwards; volatile so the stored
     * reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfo>? = null

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(),
        "id"
    )

    /**
     * Reused for category, title, text and name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "category"
    )

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(),
        "timeStarted"
    )

    private val nullableTrafficInfoDetailAdapter: JsonAdapter<TrafficInfoDetail?> = moshi.adapter(
        TrafficInfoDetail::class.java, emptySet(),
        "trafficInfoDetails"
    )

    private val listOfLineAdapter: JsonAdapter<List<Line>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Line::class.java
        ), emptySet(),
        "lines"
    )

    override fun toString(): String {
        // 33 = 21 characters for "GeneratedJsonAdapter(" + 11 for "TrafficInfo" + 1 for ')'.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("TrafficInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TrafficInfo {
        // The placeholder 0 keeps the primitive long argument valid for the reflective call when
        // "id" is absent; the set bit makes the constructor ignore it.
        var id: Long? = 0
        reader.beginObject()
        // Each property read from the JSON clears its bit; -1024 means all ten were present.
        var mask0 = -1
        var category: String? = null
        var title: String? = null
        var text: String? = null
        var name: String? = null
        var timeStarted: Date? = null
        var timeResumed: Date? = null
        var timeEnded: Date? = null
        var detail: TrafficInfoDetail? = null
        var lines: List<Line>? = null
        while (reader.hasNext()) {
            when (reader.selectName(trafficInfoOptions)) {
                -1 -> {
                    // An unknown key is skipped, name and value together, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        // An explicit null id is rejected here; only a missing id falls back to
                        // the class default.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    timeStarted = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    timeResumed = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    timeEnded = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    // The key "trafficInfoDetails" holds a single object, not a list; a JSON null
                    // is accepted and leaves detail null.
                    detail = nullableTrafficInfoDetailAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    lines = listOfLineAdapter.fromJson(reader)
                    if (lines == null) {
                        throw Util.unexpectedNull("lines", "lines", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only "id" and "lines" clears bits 0x1 and 0x200, which gives -514, so
        // the defaults constructor supplies category through detail.
        return if (mask0 == -1024) {
            TrafficInfo(
                id!!,
                category,
                title,
                text,
                name,
                timeStarted,
                timeResumed,
                timeEnded,
                detail,
                lines!!
            )
        } else {
            // Missing properties are filled in by the synthetic defaults constructor.
            val constructor = this.constructorRef ?: TrafficInfo::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, Date::class.java, Date::class.java,
                Date::class.java, TrafficInfoDetail::class.java, List::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // mask0 goes into the Int slot and null into the DefaultConstructorMarker slot of the
            // synthetic constructor.
            constructor.newInstance(
                id, category, title, text, name, timeStarted, timeResumed, timeEnded,
                detail, lines, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfo?) {
        if (value_ == null) {
            // Callers that may pass null must wrap this adapter with nullSafe(); it never writes a
            // top-level null itself.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order; null values are kept or dropped according to the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("timeStarted")
        nullableDateAdapter.toJson(writer, value_.timeStarted)
        writer.name("timeResumed")
        nullableDateAdapter.toJson(writer, value_.timeResumed)
        writer.name("timeEnded")
        nullableDateAdapter.toJson(writer, value_.timeEnded)
        writer.name("trafficInfoDetails")
        nullableTrafficInfoDetailAdapter.toJson(writer, value_.trafficInfoDetails)
        writer.name("lines")
        listOfLineAdapter.toJson(writer, value_.lines)
        writer.endObject()
    }
}
