/*
 * Reads and writes an ElevationPoint as a JSON object with a required position and an optional
 * elevation. Each field is handed to the adapter Moshi supplies for its type. Neither parameter
 * has a default, so no mask or reflective constructor is involved. Decoding always ends in the
 * primary constructor.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ElevationPointJsonAdapter(moshi: Moshi) : JsonAdapter<ElevationPoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("position", "elevation")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(),
            "position")

    private val elevationAdapter: JsonAdapter<Elevation?> = moshi.adapter(Elevation::class.java, emptySet(),
            "elevation")

    override fun toString(): String = "GeneratedJsonAdapter(ElevationPoint)"

    override fun fromJson(reader: JsonReader): ElevationPoint {
        var position: Position? = null
        var elevation: Elevation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null position fails here, while a missing key fails after the
                    // loop, so both cases are errors.
                    position = this.positionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("position", "position", reader)
                }
                // A null value and an absent key both leave elevation null; a repeated key keeps
                // its last value.
                1 -> elevation = this.elevationAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Checked only after endObject, so the object is fully consumed before a missing position
        // is reported.
        if (position == null) {
            throw Util.missingProperty("position", "position", reader)
        }
        return ElevationPoint(
            position = position,
            elevation = elevation
        )
    }

    override fun toJson(writer: JsonWriter, value_: ElevationPoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        this.positionAdapter.toJson(writer, value_.position)
        // The elevation name is always passed to the writer, even when the value is null.
        writer.name("elevation")
        this.elevationAdapter.toJson(writer, value_.elevation)
        writer.endObject()
    }
}
