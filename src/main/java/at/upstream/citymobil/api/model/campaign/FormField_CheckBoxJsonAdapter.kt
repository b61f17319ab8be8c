/*
 * Converts between JSON objects and FormField.CheckBox using Moshi. fromJson matches each name
 * against a fixed option list and decodes known fields with one shared string adapter or one
 * shared boolean adapter. It skips unknown names and records in a bit mask whether "value"
 * appeared. When it did, the primary constructor is called directly; otherwise a reflective
 * constructor that takes the mask is looked up once, cached in constructorRef and reused. toJson
 * writes all six properties in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormField_CheckBoxJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.CheckBox>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep the same numbering if names are added or reordered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "key", "readonly",
				"mandatory", "label", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
			emptySet(), "readonly")

    @Volatile
    private var constructorRef: Constructor<FormField.CheckBox>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FormField.CheckBox)"

    override fun fromJson(reader: JsonReader): FormField.CheckBox {
        var result0: FormField.CheckBox? = null
        // All bits set means every parameter that has a default still needs it; reading "value"
        // clears bit 0x20.
        var mask0 = -1
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var label: String? = null
        // Starts as false rather than null so the !! below cannot fail when "value" is absent.
        // That placeholder is then ignored, because its mask bit stays set.
        var value_: Boolean? = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        // A JSON null for a required field fails here, while a field that never
                        // appears fails later with missingProperty.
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
                5 -> {
                    value_ = booleanAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // Only when "value" was read can the primary constructor be used; otherwise its default applies
        if (mask0 == 0x20.inv()) {
            return FormField.CheckBox(
									type = type ?: throw Util.missingProperty("type", "type", reader),
									key = key ?: throw Util.missingProperty("key", "key", reader),
									readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
									mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
									label = label ?: throw Util.missingProperty("label", "label", reader),
									value = value_!!
            )
        } else {
            // Kotlin's defaults constructor takes the six properties, an Int mask and a marker;
            // the set bit 0x20 makes it substitute the declared default for value.
            val constructorRef = this.constructorRef ?:
						FormField.CheckBox::class.java.getDeclaredConstructor(
								String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
								Boolean::class.javaPrimitiveType, String::class.java,
								Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
								Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            val localResult = constructorRef.newInstance(type ?: throw Util.missingProperty("type", "type",
					reader), key ?: throw Util
							.missingProperty("key", "key", reader), readonly ?: throw Util
							.missingProperty("readonly", "readonly", reader), mandatory ?: throw Util
							.missingProperty("mandatory", "mandatory", reader), label ?: throw Util
							.missingProperty("label", "label", reader), value_!!, mask0, null)
            result0 = localResult
        }
        return result0!!
    }

    /**
     * Null input throws instead of writing JSON null. Every property is written, including value,
     * so the output always has all six names.
     */
    override fun toJson(writer: JsonWriter, value_: FormField.CheckBox?) {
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
        booleanAdapter.toJson(writer, value_.value)

        writer.endObject()
    }
}
