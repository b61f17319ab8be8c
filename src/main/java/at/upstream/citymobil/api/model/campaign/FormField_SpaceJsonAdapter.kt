/*
 * Reads and writes a FormField.Space as a JSON object with type, key, readonly, mandatory and the
 * integer size, pulling String, Boolean and Int adapters from the given Moshi. Parsing fills
 * nullable locals while scanning the object, then constructs the value only if all five keys were
 * present and non-null. Serialising writes the same five keys in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_SpaceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormField.Space>() {

    /**
     * The indices 0 to 4 returned by selectName follow this order, which the when branches mirror.
     */
    private val options = JsonReader.Options.of("type", "key", "readonly", "mandatory", "size")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "readonly")

    /**
     * Backs the size property, the only numeric field of this type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "size")

    override fun toString(): String {
        // 37 fits the output exactly: 21 for the prefix, 15 for FormField.Space and 1 for the
        // parenthesis.
        val stringBuilder = StringBuilder(37)
        stringBuilder.append("GeneratedJsonAdapter(").append("FormField.Space").append(')')
        return stringBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): FormField.Space {
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var size: Int? = null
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
                    // A JSON null for size throws here instead of falling back to a default.
                    size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                        reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value are consumed so the loop resumes at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported one at a time, in the order listed here: if type is absent,
        // the call stops at type before checking the rest.
        return FormField.Space(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FormField.Space?) {
        // Throws on a null Space; nullSafe is the way to allow null.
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
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
        writer.endObject()
    }
}
