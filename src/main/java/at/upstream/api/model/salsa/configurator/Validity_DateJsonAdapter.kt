/*
 * Reads and writes Validity.Date as a JSON object with "min", "max" and "validityDuration". One
 * OffsetDateTime adapter handles both timestamps, and the Moshi-supplied ValidityDuration adapter
 * handles the duration. fromJson collects the fields into nullable locals in any order, skips
 * names that are not in options, and constructs the model only once the object is closed, so all
 * three fields must be present and non-null. toJson writes the same shape in a fixed order.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class Validity_DateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.Date>() {
    /**
     * Indices 0, 1 and 2 follow this order. The JSON names "min" and "max" map to min and max on
     * the model.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max", "validityDuration")

    /**
     * This one adapter serves both min and max, since both fields are OffsetDateTime.
     */
    private val dateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
            emptySet(), "min")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
            moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    /**
     * The capacity of 35 is 21 prefix characters, 13 for "Validity.Date" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Validity.Date").append(')')
    }

    override fun fromJson(reader: JsonReader): Validity.Date {
        var min: OffsetDateTime? = null
        var max: OffsetDateTime? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> min = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min", reader)
                1 -> max = dateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max", reader)
                2 -> validityDuration =
                        validityDurationAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("validityDuration", "validityDuration", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are detected only here, after the whole object is read. Input with only
        // "min" and "max" therefore gets through the loop and then fails on validityDuration.
        return Validity.Date(
                min = min ?: throw Util.missingProperty("min", "min", reader),
                max = max ?: throw Util.missingProperty("max", "max", reader),
                validityDuration =
                validityDuration
                        ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
        )
    }

    /**
     * Writes min and max back under "min" and "max", mirroring fromJson so the output reads back
     * into the same shape.
     */
    override fun toJson(writer: JsonWriter, value: Validity.Date?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        dateTimeAdapter.toJson(writer, value.min)
        writer.name("max")
        dateTimeAdapter.toJson(writer, value.max)
        writer.name("validityDuration")
        validityDurationAdapter.toJson(writer, value.validityDuration)
        writer.endObject()
    }
}
