/*
 * Converts CustomerType to and from JSON objects with Moshi, reading keys in any order and
 * skipping unknown ones. Every key that is read clears a bit in a mask. A complete object is built
 * with the plain constructor. A partial one goes through the defaulting constructor found by
 * reflection and cached for later calls. toJson always writes id, name and description in that
 * order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomerTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerType>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name",
        "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "id")

    /**
     * Used for both name and description, because both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<CustomerType>? = null

    override fun fromJson(reader: JsonReader): CustomerType {
        var id: Long = 0
        var name: String? = null
        var description: String? = null
        // Bits still set mark fields absent from the JSON, which then take their defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws instead of becoming 0; only an absent id falls
                    // back to the default.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 means that bits 1, 2 and 4 were all cleared, so no field needs its default.
        if (mask0 == -8) {
            return CustomerType(
                id = id,
                name = name,
                description = description
            )
        }
        // For {"name":"x","description":null}, mask0 is -7, so this constructor gives id its
        // default of 0 while description stays an explicit null.
        val localConstructor: Constructor<CustomerType> = this.constructorRef
            ?: CustomerType::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(id, name, description, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CustomerType?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    /**
     * 34 matches the length of "GeneratedJsonAdapter(CustomerType)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CustomerType").append(')')
    }
}
