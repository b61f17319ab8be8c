/*
 * Reads and writes DataField as a JSON object with the string keys "key" and "value", sharing one
 * non-null string adapter for both. Unknown keys are skipped, and a null or missing key or value
 * makes fromJson throw. toJson writes key first, then value.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataField>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DataField").append(')')
    }

    override fun fromJson(reader: JsonReader): DataField {
        var key: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for "key", 1 for "value" and -1 for anything else; a repeated
            // key overwrites the earlier read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
            }
        }
        reader.endObject()
        // Missing fields are reported only here, after endObject; because arguments are evaluated
        // in order, key is checked before value.
        return DataField(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DataField?) {
        if (value_ == null) {
            // Null input is refused rather than written; nullSafe() lets callers write JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
