/*
 * Converts SubscriptionResponse to and from a JSON object whose only recognized key is dataFields,
 * parsed through a List<DataField> adapter fetched once at construction. Unknown keys are skipped.
 * fromJson throws if dataFields is missing or null, while an empty array yields an empty list.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dataFields")

    /**
     * List::class.java and MutableList::class.java both resolve to java.util.List, so this lookup
     * requests the same kind of type as the other list adapters in this package.
     */
    private val listOfDataFieldAdapter: JsonAdapter<List<DataField>> = moshi.adapter<List<DataField>>(
            Types.newParameterizedType(List::class.java, DataField::class.java), emptySet(),
            "dataFields")

    /**
     * 42 is the exact length: 21 for the prefix, 20 for SubscriptionResponse and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SubscriptionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionResponse {
        var dataFields: List<DataField>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dataFields = listOfDataFieldAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("dataFields", "dataFields", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubscriptionResponse(
                dataFields = dataFields ?: throw Util.missingProperty("dataFields", "dataFields",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dataFields")
        listOfDataFieldAdapter.toJson(writer, value_.dataFields)
        writer.endObject()
    }
}
