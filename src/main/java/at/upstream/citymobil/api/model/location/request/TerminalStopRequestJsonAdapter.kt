/*
 * Converts TerminalStopRequest to and from a JSON object whose only key is externalId, and passes
 * the string value to a Moshi String adapter. fromJson walks every key, keeps externalId, skips
 * the rest, and then builds the request. toJson writes the one field back.
 */
package at.upstream.citymobil.api.model.location.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TerminalStopRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TerminalStopRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("externalId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "externalId")

    /**
     * Capacity 41 matches the text exactly: 21 characters for the prefix, 19 for the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): kotlin.String = buildString(41) { append("GeneratedJsonAdapter(").append("TerminalStopRequest").append(')') }

    override fun fromJson(reader: JsonReader): TerminalStopRequest {
        var externalId: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key, so unknown
            // fields are skipped name and value alike.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId", "externalId", reader)
                }
            }
        }
        reader.endObject()
        // A repeated externalId keeps its last value; if the key never appeared, construction
        // fails with a missing-property error.
        return TerminalStopRequest(
                externalId = externalId ?: throw Util.missingProperty("externalId", "externalId", reader)        )
    }

    override fun toJson(writer: JsonWriter, value_: TerminalStopRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("externalId")
        stringAdapter.toJson(writer, value_.externalId)
        writer.endObject()
    }
}
