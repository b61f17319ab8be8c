/*
 * Converts RealtimeData to and from JSON with hand-written field dispatch. Moshi supplies the
 * value adapters once, when this adapter is built. fromJson matches each key against a precompiled
 * option list, decodes its value into a local, and builds the object only after the closing brace.
 * toJson writes all seven keys in a fixed order. The options list and the branch numbers in
 * fromJson must stay aligned.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class RealtimeDataJsonAdapter(moshi: Moshi) : JsonAdapter<RealtimeData>() {

    /**
     * selectName returns a name's position in this list, so changing the order means renumbering
     * the when branches.
     */
    private val options = JsonReader.Options.of(
        "plantime",
        "realtime",
        "towards",
        "platform",
        "countdown",
        "barrierFree",
        "firstLast"
    )

    /**
     * A single Date adapter decodes both plantime and realtime.
     */
    private val nullableDateAdapter = moshi.adapter<Date>(
        Date::class.java,
        emptySet(),
        "plantime"
    )

    private val nullableStringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "towards"
    )

    /**
     * This adapter's result is Int?, so a JSON null for countdown comes back as null and is
     * rejected in fromJson.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "countdown"
    )

    /**
     * javaObjectType asks for the boxed Boolean, so barrierFree can decode to null.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaObjectType,
        emptySet(),
        "barrierFree"
    )

    override fun toString(): String {
        // The capacity of 34 is the exact length of "GeneratedJsonAdapter(RealtimeData)".
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("RealtimeData")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RealtimeData {
        var _plantime: Date? = null
        var _realtime: Date? = null
        var _towards: String? = null
        var _platform: String? = null
        // Because countdown starts at 0, a missing key gives 0 while an explicit null throws.
        var _countdown = 0
        var _barrierFree: Boolean? = null
        var _firstLast: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _plantime = nullableDateAdapter.fromJson(reader)
                1 -> _realtime = nullableDateAdapter.fromJson(reader)
                2 -> _towards = nullableStringAdapter.fromJson(reader)
                3 -> _platform = nullableStringAdapter.fromJson(reader)
                // A null countdown fails here, naming the field, instead of falling back to 0.
                4 -> _countdown = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("countdown", "countdown", reader)
                5 -> _barrierFree = nullableBooleanAdapter.fromJson(reader)
                6 -> _firstLast = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // On -1 the name has not been consumed yet, so both the name and its value are
                    // skipped, and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins. Missing keys keep their null or 0 starting
        // values.
        return RealtimeData(
            plantime = _plantime,
            realtime = _realtime,
            towards = _towards,
            platform = _platform,
            countdown = _countdown,
            barrierFree = _barrierFree,
            firstLast = _firstLast
        )
    }

    override fun toJson(writer: JsonWriter, value: RealtimeData?) {
        // A null top-level value is refused; nullable use requires wrapping this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written even when their value is null; the writer's serializeNulls setting
        // decides whether those nulls appear in the output.
        writer.name("plantime")
        nullableDateAdapter.toJson(writer, value.plantime)
        writer.name("realtime")
        nullableDateAdapter.toJson(writer, value.realtime)
        writer.name("towards")
        nullableStringAdapter.toJson(writer, value.towards)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("countdown")
        intAdapter.toJson(writer, value.countdown)
        writer.name("barrierFree")
        nullableBooleanAdapter.toJson(writer, value.barrierFree)
        writer.name("firstLast")
        nullableStringAdapter.toJson(writer, value.firstLast)
        writer.endObject()
    }
}
