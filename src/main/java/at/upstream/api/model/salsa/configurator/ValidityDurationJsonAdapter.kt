/*
 * Converts a ValidityDuration to and from a JSON object with the fields "amount" and "unit",
 * handing each value to the adapter the given Moshi instance supplies for Long or
 * ValidityDuration.Unit. Reading accepts the fields in any order, skips unknown names and builds
 * the object only after the closing brace. Writing emits amount, then unit.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidityDurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidityDuration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "unit")

    private val amountAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "amount")

    private val unitAdapter: JsonAdapter<ValidityDuration.Unit> = moshi.adapter(ValidityDuration.Unit::class.java,
            emptySet(), "unit")

    /**
     * The capacity of 38 matches the appended text: 21 characters for the prefix and its opening
     * parenthesis, 16 for "ValidityDuration" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ValidityDuration").append(')')
    }

    override fun fromJson(reader: JsonReader): ValidityDuration {
        var amount: Long? = null
        var unit: ValidityDuration.Unit? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails here. A key that is absent fails
                // only after endObject. If a name is repeated, the later value overwrites the
                // earlier one.
                0 -> amount = amountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                1 -> unit = unitAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ValidityDuration(
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ValidityDuration?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.name("unit")
        unitAdapter.toJson(writer, value.unit)
        writer.endObject()
    }
}
