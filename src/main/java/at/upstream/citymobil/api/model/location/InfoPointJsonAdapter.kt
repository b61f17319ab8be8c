/*
 * Converts between JSON objects and InfoPoint values with Moshi, passing each of the four
 * properties to a nested adapter obtained from the Moshi instance at construction. fromJson reads
 * keys in any order and matches them by index against the options table. It builds InfoPoint only
 * after the whole object is consumed, so every property must be present and non-null. toJson
 * writes the four keys in a fixed order using the same nested adapters.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InfoPointJsonAdapter(moshi: Moshi) : JsonAdapter<InfoPoint>() {
    /**
     * Indices 0 to 3 here are the branch numbers in fromJson, so reordering these names means
     * reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("feature", "title",
            "openingHours", "lines")

    private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java,
            emptySet(), "feature")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val listOfOpeningTimeAdapter: JsonAdapter<List<OpeningTime>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OpeningTime::class.java),
            emptySet(), "openingHours")

    private val listOfLineAdapter: JsonAdapter<List<Line>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
            "lines")

    /**
     * Capacity 31 is the exact length of the resulting text, GeneratedJsonAdapter(InfoPoint).
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("InfoPoint").append(')')
    }

    override fun fromJson(reader: JsonReader): InfoPoint {
        reader.beginObject()
        var feature: Feature? = null
        var title: String? = null
        var openingHours: List<OpeningTime>? = null
        var lines: List<Line>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any property fails at once with unexpectedNull; a repeated key
                // simply overwrites the earlier value, so the last one wins.
                0 -> feature = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feature",
                        "feature", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                2 -> openingHours = listOfOpeningTimeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("openingHours", "openingHours", reader)
                3 -> lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines",
                        "lines", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which becomes a missingProperty failure
        // here rather than a default.
        return InfoPoint(
                feature = feature ?: throw Util.missingProperty("feature", "feature", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                openingHours = openingHours ?: throw Util.missingProperty("openingHours",
                        "openingHours", reader),
                lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: InfoPoint?) {
        // A null InfoPoint is rejected rather than written as JSON null; wrapping with nullSafe()
        // supplies that handling.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feature")
        featureAdapter.toJson(writer, value_.feature)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("openingHours")
        listOfOpeningTimeAdapter.toJson(writer, value_.openingHours)
        writer.name("lines")
        listOfLineAdapter.toJson(writer, value_.lines)
        writer.endObject()
    }
}
