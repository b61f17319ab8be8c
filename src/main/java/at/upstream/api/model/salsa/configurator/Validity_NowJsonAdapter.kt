/*
 * Converts Validity.Now, whose only field is a ValidityDuration, to and from a JSON object with
 * the single key "validityDuration". Unknown keys are skipped while reading. The duration itself
 * is parsed and written by the adapter Moshi supplies for ValidityDuration.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Validity_NowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.Now>() {
    private val options: JsonReader.Options = JsonReader.Options.of("validityDuration")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
            moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    /**
     * The capacity of 34 is 21 prefix characters, 12 for "Validity.Now" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Validity.Now").append(')')
    }

    override fun fromJson(reader: JsonReader): Validity.Now {
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> validityDuration =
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
        // An empty object {} reaches this point with validityDuration still null. It fails as a
        // missing property instead of producing a Now without a duration.
        return Validity.Now(
                validityDuration =
                validityDuration
                        ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Validity.Now?) {
        // A null value is rejected outright, so callers that may pass null need the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("validityDuration")
        validityDurationAdapter.toJson(writer, value.validityDuration)
        writer.endObject()
    }
}
