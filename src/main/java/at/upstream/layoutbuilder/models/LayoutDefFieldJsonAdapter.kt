/*
 * Reads and writes LayoutDefField as a JSON object in the layout of Moshi's generated adapters.
 * fromJson scans the object once and dispatches on the index that selectName returns. It decodes
 * each value with one of five delegate adapters and clears a mask bit for each of the seven
 * properties that have constructor defaults. Complete input goes straight to the primary
 * constructor, while any missing defaulted property routes through a cached reflective defaults
 * constructor that receives the mask. toJson writes all sixteen properties in declaration order.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LayoutDefFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayoutDefField>() {

    /**
     * Positions here are the indices 0 to 15 matched in fromJson and also the mask bit numbers,
     * since both follow the constructor's parameter order; reordering one without the others
     * breaks decoding.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "fieldType",
        "sendToServer",
        "description",
        "placeholder",
        "required",
        "minLength",
        "maxLength",
        "confirm",
        "readOnly",
        "validateFormat",
        "validationText",
        "url",
        "validateEqualityWithName",
        "fieldOptions",
    )

    /**
     * One Int adapter serves id, minLength and maxLength alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "sendToServer")

    /**
     * Used for placeholder, validateFormat, validationText, url and validateEqualityWithName,
     * which accept JSON null and clear no mask bit.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "placeholder")

    private val fieldOptionsAdapter: JsonAdapter<List<FieldOption>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FieldOption::class.java), emptySet(), "fieldOptions")

    /**
     * Holds the defaults constructor after its first lookup, so later incomplete objects skip
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<LayoutDefField>? = null

    override fun fromJson(reader: JsonReader): LayoutDefField {
        var id: Int? = null
        var name: String? = null
        var fieldType: String? = null
        // The starting values of the defaulted locals are placeholders only. When a property is
        // absent its bit stays set and the constructor substitutes its own default, so an absent
        // minLength yields -1 rather than 0, and an absent readOnly yields true.
        var sendToServer = false
        var description: String? = null
        var placeholder: String? = null
        var required = false
        var minLength = 0
        var maxLength = 0
        var confirm = false
        var readOnly = false
        var validateFormat: String? = null
        var validationText: String? = null
        var url: String? = null
        var validateEqualityWithName: String? = null
        var fieldOptions: List<FieldOption>? = null

        // A cleared bit marks a defaulted property that was read; set bits fall back to the constructor defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Non-null properties without defaults throw here on an explicit JSON null; if
                // they are absent, missingProperty reports them after the loop.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> fieldType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldType", "fieldType", reader)
                3 -> {
                    sendToServer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendToServer", "sendToServer", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                // No bit is cleared because placeholder has no default, so an absent value stays
                // null and is passed as null.
                5 -> placeholder = nullableStringAdapter.fromJson(reader)
                6 -> {
                    required = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("required", "required", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    minLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minLength", "minLength", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    maxLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxLength", "maxLength", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    confirm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirm", "confirm", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    readOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readOnly", "readOnly", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> validateFormat = nullableStringAdapter.fromJson(reader)
                12 -> validationText = nullableStringAdapter.fromJson(reader)
                13 -> url = nullableStringAdapter.fromJson(reader)
                14 -> validateEqualityWithName = nullableStringAdapter.fromJson(reader)
                15 -> {
                    fieldOptions = fieldOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldOptions", "fieldOptions", reader)
                    // fieldOptions is parameter 15, hence bit 0x8000; an explicit null array
                    // throws rather than falling back to the empty list.
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Clearing bits 3, 6, 7, 8, 9, 10 and 15 from -1 removes 0x87C8 and leaves 0xFFFF7837, so
        // the fast path runs only when all seven defaulted properties were present. An object
        // lacking just fieldOptions keeps bit 15, ends at 0xFFFFF837 and goes the reflective way.
        if (mask == 0xFFFF7837.toInt()) {
            // The four required properties are checked here as well, because the mask tracks only
            // the defaulted ones.
            return LayoutDefField(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                fieldType = fieldType ?: throw Util.missingProperty("fieldType", "fieldType", reader),
                sendToServer = sendToServer,
                description = description ?: throw Util.missingProperty("description", "description", reader),
                placeholder = placeholder,
                required = required,
                minLength = minLength,
                maxLength = maxLength,
                confirm = confirm,
                readOnly = readOnly,
                validateFormat = validateFormat,
                validationText = validationText,
                url = url,
                validateEqualityWithName = validateEqualityWithName,
                fieldOptions = fieldOptions as List<FieldOption>,
            )
        }
        // The parameter list mirrors the Kotlin defaults constructor: the sixteen property types,
        // then the int mask, then the DEFAULT_CONSTRUCTOR_MARKER type.
        val localConstructor: Constructor<LayoutDefField> = this.constructorRef
            ?: LayoutDefField::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Absent defaulted properties are passed as their placeholder locals, and the set mask
        // bits tell the constructor to ignore them; the final null fills the marker slot.
        // fieldOptions can be null here only while bit 15 is still set.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            fieldType ?: throw Util.missingProperty("fieldType", "fieldType", reader),
            sendToServer,
            description ?: throw Util.missingProperty("description", "description", reader),
            placeholder,
            required,
            minLength,
            maxLength,
            confirm,
            readOnly,
            validateFormat,
            validationText,
            url,
            validateEqualityWithName,
            fieldOptions,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, field: LayoutDefField?) {
        // Null input is rejected, so callers wanting nullable output must wrap this adapter with
        // nullSafe.
        if (field == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nullable ones through nullableStringAdapter, so the output
        // includes defaulted values even when they equal the defaults.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, field.id)
        writer.name("name")
        stringAdapter.toJson(writer, field.name)
        writer.name("fieldType")
        stringAdapter.toJson(writer, field.fieldType)
        writer.name("sendToServer")
        booleanAdapter.toJson(writer, field.sendToServer)
        writer.name("description")
        stringAdapter.toJson(writer, field.description)
        writer.name("placeholder")
        nullableStringAdapter.toJson(writer, field.placeholder)
        writer.name("required")
        booleanAdapter.toJson(writer, field.required)
        writer.name("minLength")
        intAdapter.toJson(writer, field.minLength)
        writer.name("maxLength")
        intAdapter.toJson(writer, field.maxLength)
        writer.name("confirm")
        booleanAdapter.toJson(writer, field.confirm)
        writer.name("readOnly")
        booleanAdapter.toJson(writer, field.readOnly)
        writer.name("validateFormat")
        nullableStringAdapter.toJson(writer, field.validateFormat)
        writer.name("validationText")
        nullableStringAdapter.toJson(writer, field.validationText)
        writer.name("url")
        nullableStringAdapter.toJson(writer, field.url)
        writer.name("validateEqualityWithName")
        nullableStringAdapter.toJson(writer, field.validateEqualityWithName)
        writer.name("fieldOptions")
        fieldOptionsAdapter.toJson(writer, field.fieldOptions)
        writer.endObject()
    }

    /**
     * Capacity 36 matches the result length: 21 prefix characters, 14 for LayoutDefField and one
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LayoutDefField").append(')')
    }
}
