/*
 * Maps a FormField.TextField to and from a JSON object with seven keys, taking String, Boolean,
 * FormField.Format and nullable String adapters from the supplied Moshi. While reading, each key
 * is routed by its position in the options list into a nullable local. Afterwards every property
 * except value must have been set, and value may be absent or null. Writing emits all seven keys
 * in the listed order and hands value to the nullable adapter even when it is null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_TextFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormField.TextField>() {

    /**
     * The when branches 0 to 6 depend on this order; a name not in the list gives -1.
     */
    private val options = JsonReader.Options.of("type", "key", "readonly", "mandatory", "label",
        "format", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "readonly")

    /**
     * How a Format is encoded is left to whatever adapter Moshi returns for that type.
     */
    private val formatAdapter: JsonAdapter<FormField.Format> = moshi.adapter(FormField.Format::class.java, emptySet(), "format")

    /**
     * This uses the same String type as stringAdapter, but it is typed as nullable so value can be
     * read and written as null without throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    override fun toString(): String {
        // 41 = a 21-character prefix + 19 for FormField.TextField + 1 closing parenthesis.
        val stringBuilder = StringBuilder(41)
        stringBuilder.append("GeneratedJsonAdapter(").append("FormField.TextField").append(')')
        return stringBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): FormField.TextField {
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var label: String? = null
        var format: FormField.Format? = null
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }
                1 -> {
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
                        reader)
                }
                2 -> {
                    readonly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "readonly",
                        "readonly", reader)
                }
                3 -> {
                    mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mandatory",
                        "mandatory", reader)
                }
                4 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                }
                5 -> {
                    // Format is required: an explicit null throws just as it does for the other
                    // required keys.
                    format = formatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format",
                        "format", reader)
                }
                6 -> {
                    // There is no null check here: {"value": null} and an object without value
                    // both end as null.
                    value = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the value of an unrecognised key, so extra keys do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // value is passed through as read, while each other property throws missingProperty if it
        // was never seen.
        return FormField.TextField(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            format = format ?: throw Util.missingProperty("format", "format", reader),
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: FormField.TextField?) {
        // Rejects a null TextField; wrap in nullSafe to permit it.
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
        writer.name("format")
        formatAdapter.toJson(writer, value_.format)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
