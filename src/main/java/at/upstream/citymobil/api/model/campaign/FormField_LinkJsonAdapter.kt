/*
 * Converts a FormField.Link between a JSON object and the Kotlin value, using the given Moshi to
 * supply the String and Boolean adapters it delegates to. Reading walks the object once and stores
 * each recognised key in a nullable local. It builds the link only when all six properties were
 * seen, and writing emits the six keys in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_LinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormField.Link>() {

    /**
     * selectName returns the position of a matched name in this list, so the when branches below
     * depend on this order; reordering it without renumbering them would put values into the wrong
     * properties.
     */
    private val options = JsonReader.Options.of("type", "key", "readonly", "mandatory", "label",
        "value")

    /**
     * One String adapter serves type, key, label and value alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "readonly")

    override fun toString(): String {
        // Capacity 36 is the exact result length: 21 characters for the prefix, 14 for
        // FormField.Link and one for the closing parenthesis.
        val stringBuilder = StringBuilder(36)
        stringBuilder.append("GeneratedJsonAdapter(").append("FormField.Link").append(')')
        return stringBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): FormField.Link {
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var label: String? = null
        var value: String? = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value. An
        // explicit JSON null for any key throws rather than leaving the local unset.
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
                    // Errors for this key name the property value__ and the JSON key value.
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the value pending, so skipValue must follow to put the
                    // reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared leaves its local null and fails here with missingProperty,
        // after endObject has consumed the closing brace.
        return FormField.Link(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FormField.Link?) {
        // A null link is rejected; writing null needs the nullSafe wrapper named in the message.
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
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
