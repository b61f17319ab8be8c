/*
 * Serializes NotificationRequest as a JSON object with a single "lines" array and parses it back.
 * Elements pass through whatever adapter the supplied Moshi instance returns for List<Line>.
 * fromJson skips unknown keys, keeps the last "lines" value, and builds the request only after the
 * closing brace; toJson writes the one field between beginObject and endObject.
 */
package at.upstream.citymobil.api.model.notifications.request

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class NotificationRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationRequest>() {

    /**
     * Index 0 of these options is "lines"; all other names map to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lines")

    private val listOfLineAdapter: JsonAdapter<List<Line>> = moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(), "lines")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("NotificationRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): NotificationRequest {
        reader.beginObject()
        var lines: List<Line>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // "lines": null throws unexpectedNull instead of storing null.
                    lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines", "lines", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When no "lines" key was read, missingProperty is thrown after the object is fully
        // consumed.
        return NotificationRequest(
            lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NotificationRequest?) {
        if (value_ == null) {
            // Null input is refused; nullSafe() wraps the adapter to emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lines")
        listOfLineAdapter.toJson(writer, value_.lines)
        writer.endObject()
    }
}
