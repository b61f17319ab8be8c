/*
 * Reads and writes FormData as a JSON object with one key, "dataFields", and delegates the array
 * elements to the Moshi adapter for DataField. Reading skips other keys and requires dataFields to
 * be present and non-null. Writing always emits just that one key.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FormDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dataFields")
    /**
     * Built from the parameterized type List<DataField> so that Moshi resolves the element
     * adapter.
     */
    private val listOfDataFieldAdapter: JsonAdapter<List<DataField>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DataField::class.java), emptySet(), "dataFields")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("FormData").append(')')
    }

    override fun fromJson(reader: JsonReader): FormData {
        var dataFields: List<DataField>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty array is accepted and yields an empty list; only JSON null throws.
                0 -> dataFields = listOfDataFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataFields", "dataFields",
                        reader)
            }
        }
        reader.endObject()
        return FormData(
            dataFields = dataFields ?: throw Util.missingProperty("dataFields", "dataFields", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FormData?) {
        if (value_ == null) {
            // Null FormData is refused here rather than written; wrap the adapter with nullSafe()
            // to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dataFields")
        listOfDataFieldAdapter.toJson(writer, value_.dataFields)
        writer.endObject()
    }
}
