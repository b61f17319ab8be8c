/*
 * Reads and writes TimeEstimate as a one-field JSON object through Moshi. With no defaults,
 * parsing needs no mask or reflective constructor and calls the constructor directly.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TimeEstimateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimeEstimate>() {
    /**
     * 34 is the exact length: 21 prefix characters, 12 for TimeEstimate and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TimeEstimate").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("inSeconds")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "inSeconds")

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): TimeEstimate {
        var inSeconds: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> inSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inSeconds",
                        "inSeconds", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TimeEstimate(
            inSeconds = inSeconds ?: throw Util.missingProperty("inSeconds", "inSeconds", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: TimeEstimate?) {
        // A null TimeEstimate cannot be written; callers wrap this adapter with nullSafe() to
        // allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inSeconds")
        intAdapter.toJson(writer, value.inSeconds)
        writer.endObject()
    }
}
