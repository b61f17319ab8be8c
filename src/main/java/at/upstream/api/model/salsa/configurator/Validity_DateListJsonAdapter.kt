/*
 * Maps Validity.DateList to a JSON object that holds a "dates" array of OffsetDateTime values and
 * a "validityDuration" object. fromJson fills nullable locals as names match, skips anything else,
 * and requires both fields once the object closes. toJson writes dates, then validityDuration.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class Validity_DateListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.DateList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dates", "validityDuration")

    /**
     * Building the parameterized List<OffsetDateTime> type lets Moshi combine its collection
     * adapter with whatever OffsetDateTime adapter it holds, so that adapter sets the parsing
     * rules for each element.
     */
    private val datesAdapter: JsonAdapter<List<OffsetDateTime>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            OffsetDateTime::class.java), emptySet(), "dates")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
            moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    /**
     * The capacity of 39 is 21 prefix characters, 17 for "Validity.DateList" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("Validity.DateList").append(')')
    }

    override fun fromJson(reader: JsonReader): Validity.DateList {
        var dates: List<OffsetDateTime>? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array yields an empty list and is accepted. Only a JSON null or a
                // missing key is rejected.
                0 -> dates = datesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dates", "dates", reader)
                1 -> validityDuration =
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
        return Validity.DateList(
                dates = dates ?: throw Util.missingProperty("dates", "dates", reader),
                validityDuration =
                validityDuration
                        ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Validity.DateList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dates")
        // The whole list goes through the same list adapter, which writes each element with the
        // OffsetDateTime adapter, in list order.
        datesAdapter.toJson(writer, value.dates)
        writer.name("validityDuration")
        validityDurationAdapter.toJson(writer, value.validityDuration)
        writer.endObject()
    }
}
