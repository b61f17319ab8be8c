/*
 * Converts AgeRequirement to and from a JSON object with the keys value and at, using a field
 * adapter for each that is taken from the Moshi instance at construction. fromJson reads keys in
 * any order, skips unknown ones, and requires both keys to be present and non-null. toJson always
 * writes both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class AgeRequirementJsonAdapter(moshi: Moshi) : JsonAdapter<AgeRequirement>() {
    /**
     * selectName returns the index of a key in this list, so the when branches below depend on
     * this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "at")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "value")
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, emptySet(), "at")

    override fun fromJson(reader: JsonReader): AgeRequirement {
        reader.beginObject()
        var intOffsetDateTime: Int? = null
        var offsetDateTime: OffsetDateTime? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, the later value overwrites the earlier one.
                0 -> intOffsetDateTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                1 -> offsetDateTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("at", "at", reader)
            }
        }
        reader.endObject()

        // Presence is checked only after the whole object is read, so the order of fields in the
        // input does not matter.
        val valueInternal: Int = intOffsetDateTime ?: throw Util.missingProperty("value__", "value", reader)
        val atInternal: OffsetDateTime = offsetDateTime ?: throw Util.missingProperty("at", "at", reader)

        return AgeRequirement(valueInternal, atInternal)
    }

    override fun toJson(writer: JsonWriter, value_: AgeRequirement?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("value")
        intAdapter.toJson(writer, value_.value)
        writer.name("at")
        offsetDateTimeAdapter.toJson(writer, value_.at)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AgeRequirement" +
                ")"
    }
}
