/*
 * Reads and writes TicketValidity as a JSON object with one key, type, and passes its string value
 * through the String adapter from Moshi. Other keys are skipped while reading.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TicketValidityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketValidity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    @Suppress("LongMethod")
    override fun fromJson(reader: JsonReader): TicketValidity {
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for type throws at once, and a repeated key keeps the last
                    // value.
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, type is still null and missingProperty throws, so an empty
        // object is rejected.
        return TicketValidity(
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TicketValidity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 36 is the exact length: 21 prefix characters, 14 for the name and the
        // closing parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("TicketValidity").append(')')
        }
    }
}
