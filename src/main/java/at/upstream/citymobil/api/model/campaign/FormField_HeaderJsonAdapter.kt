/*
 * Converts between JSON objects and FormField.Header using Moshi. fromJson matches each name
 * against the option list, decodes known fields with a shared string or boolean adapter and skips
 * unknown ones. It then calls the constructor directly, since all five properties are required and
 * none takes a default. toJson writes the same five names back in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_HeaderJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.Header>() {
    /**
     * Each name's position is the index selectName yields, so the when branches below depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "key", "readonly",
				"mandatory", "label")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
			emptySet(), "readonly")

    override fun toString(): String = "GeneratedJsonAdapter(FormField.Header)"

    override fun fromJson(reader: JsonReader): FormField.Header {
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var label: String? = null

        while (reader.hasNext()) {
            // A name outside the options yields -1, and both name and value are skipped, so extra
            // fields in the object are ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        // An explicit JSON null is rejected at once; a field that is simply absent
                        // stays null and is reported by missingProperty when the Header is built.
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    key = stringAdapter.fromJson(reader)
                    if (key == null) {
                        throw Util.unexpectedNull("key", "key", reader)
                    }
                }
                2 -> {
                    readonly = booleanAdapter.fromJson(reader)
                    if (readonly == null) {
                        throw Util.unexpectedNull("readonly", "readonly", reader)
                    }
                }
                3 -> {
                    mandatory = booleanAdapter.fromJson(reader)
                    if (mandatory == null) {
                        throw Util.unexpectedNull("mandatory", "mandatory", reader)
                    }
                }
                4 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Any of the five still null here means its name never appeared, and the first one in
        // argument order raises missingProperty.
        return FormField.Header(
								type = type ?: throw Util.missingProperty("type", "type", reader),
								key = key ?: throw Util.missingProperty("key", "key", reader),
								readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
								mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
								label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    /**
     * A null Header throws rather than emitting JSON null; callers that need nulls must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FormField.Header?) {
				if (value_ == null) {
						throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
				}
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("key")
        stringAdapter.toJson(writer, value_.key)

        writer.name("readonly")
        booleanAdapter.toJson(writer, value_.readonly)

        writer.name("mandatory")
        booleanAdapter.toJson(writer, value_.mandatory)

        writer.name("label")
        stringAdapter.toJson(writer, value_.label)

        writer.endObject()
    }
}
