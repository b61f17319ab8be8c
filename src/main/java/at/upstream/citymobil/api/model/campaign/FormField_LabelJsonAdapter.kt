/*
 * Converts between JSON objects and FormField.Label using Moshi. fromJson maps each known name, by
 * its index in the option list, to a shared string or boolean adapter and skips unknown names.
 * Here "value" is read as a string and there is no "label". All five properties are required
 * before the constructor is called directly. toJson writes the same five names in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_LabelJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.Label>() {
    /**
     * Index 4 is "value" here, so it is decoded with the string adapter, unlike the boolean value
     * of a check box.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "key", "readonly",
				"mandatory", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
			emptySet(), "readonly")

    override fun toString(): String = "GeneratedJsonAdapter(FormField.Label)"

    override fun fromJson(reader: JsonReader): FormField.Label {
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var value_: String? = null

        while (reader.hasNext()) {
            // -1 marks a name not in the options; skipping both name and value keeps the reader
            // aligned on the next property.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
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
                    value_ = stringAdapter.fromJson(reader)
                    // A JSON null is rejected here, whereas an absent "value" is only caught by
                    // missingProperty when the Label is constructed.
                    if (value_ == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Every field is required, so no defaults mask is needed. For example, an object with only
        // type and key fails on readonly first, the earliest missing argument.
        return FormField.Label(
								type = type ?: throw Util.missingProperty("type", "type", reader),
								key = key ?: throw Util.missingProperty("key", "key", reader),
								readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
								mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
								value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * Null input throws instead of writing JSON null; use nullSafe() for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: FormField.Label?) {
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

        writer.name("value")
        stringAdapter.toJson(writer, value_.value)

        writer.endObject()
    }
}
