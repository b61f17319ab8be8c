/*
 * Reads and writes FieldOption as a JSON object with string properties id and name. Reading
 * matches names against an options table, decodes values with one String adapter and clears one
 * mask bit per property found. With both bits cleared the constructor is called directly;
 * otherwise a cached reflective defaults constructor receives the mask. Writing emits both
 * properties in a fixed order.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FieldOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FieldOption>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<FieldOption>? = null

    override fun fromJson(reader: JsonReader): FieldOption {
        var id: String? = null
        var name: String? = null
        // A cleared bit marks a property that was read; set bits fall back to the constructor defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id throws here, while an absent id just leaves bit 0 set.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC means bits 0 and 1 were both cleared; reading only id leaves 0xFFFFFFFE,
        // which takes the reflective path below.
        if (mask == 0xFFFFFFFC.toInt()) {
            return FieldOption(
                id = id as String,
                name = name as String
            )
        }
        val localConstructor: Constructor<FieldOption> = this.constructorRef
            ?: FieldOption::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot, and each set mask bit makes
        // the constructor use its own default for that parameter.
        return localConstructor.newInstance(id, name, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FieldOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact result length: 21 prefix characters, 11 for FieldOption and one
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FieldOption").append(')')
    }
}
