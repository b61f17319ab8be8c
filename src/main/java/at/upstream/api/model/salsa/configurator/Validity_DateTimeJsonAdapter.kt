/*
 * Serializes Validity.DateTime as a JSON object with "min", "max" and "validityDuration", the same
 * layout Validity_DateJsonAdapter uses but with a separate target type. Both timestamps go through
 * one OffsetDateTime adapter, and the duration goes through the ValidityDuration adapter from the
 * Moshi instance. Reading stores each matched field, skips unknown ones and builds the model after
 * endObject, throwing if any field is absent or null. Writing emits the three names in a fixed
 * order.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class Validity_DateTimeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.DateTime>() {
    /**
     * selectName returns indices 0, 1 and 2 for min, max and validityDuration in this order, and
     * the when branches below depend on that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max", "validityDuration")

    private val dateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
            emptySet(), "min")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
            moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    /**
     * The capacity of 39 is 21 prefix characters, 17 for "Validity.DateTime" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("Validity.DateTime").append(')')
    }

    override fun fromJson(reader: JsonReader): Validity.DateTime {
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
        // For input holding only "min" and "max", the loop ends with validityDuration still null,
        // so construction throws the missing-property error for validityDuration.
        return Validity.DateTime(
                min = min ?: throw Util.missingProperty("min", "min", reader),
                max = max ?: throw Util.missingProperty("max", "max", reader),
                validityDuration =
                validityDuration
                        ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Validity.DateTime?) {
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
