/*
 * Converts CustomerAddress.FieldOption to and from a JSON object with id and name strings, using
 * one non-null String adapter for both. Reading uses mask bit 0 for id and bit 1 for name, and if
 * either name is missing it falls back to a cached reflective defaults constructor.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

@Suppress("REDUNDANT_ELSE_IN_WHEN")
class CustomerAddress_FieldOptionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CustomerAddress.FieldOption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<CustomerAddress.FieldOption>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("CustomerAddress.FieldOption").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomerAddress.FieldOption {
        reader.beginObject()
        var mask = -1
        var id: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws, so a default can apply only when the name is missing
                    // entirely.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits are cleared only after non-null values have been read, so the two !! succeed
        // here. Example: with only name present the mask is 0xfffffffd, and id takes its default.
        return if (mask == 0xfffffffc.toInt()) {
            CustomerAddress.FieldOption(id!!, name!!)
        } else {
            // Some fields are absent: use the synthetic defaults constructor
            val localConstructor: Constructor<CustomerAddress.FieldOption> = this.constructorRef ?:
            CustomerAddress.FieldOption::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // A mask bit 0 or 1 that is still set tells the constructor to ignore the null passed
            // and use that property's default; the last null fills the marker slot.
            localConstructor.newInstance(id, name, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CustomerAddress.FieldOption?) {
            Objects.requireNonNull<CustomerAddress.FieldOption>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.").let {
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, it.id)

        writer.name("name")
        stringAdapter.toJson(writer, it.name)

        writer.endObject()
            }
    }
}
