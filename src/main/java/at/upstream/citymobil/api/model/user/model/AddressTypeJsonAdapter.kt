/*
 * Moshi adapter that reads and writes AddressType JSON objects. fromJson collects id, name and
 * description in any key order and tracks in a bitmask which optional fields appeared. It then
 * builds the object directly when both appeared, or otherwise through the cached synthetic
 * defaults constructor. toJson writes the three fields in order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AddressType>() {
    /**
     * Reflected defaults constructor, looked up on first need and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<AddressType>? = null

    /**
     * The branch indices in fromJson, the constructor parameter positions and the mask bits all
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(" + "AddressType" + ")"

    override fun fromJson(reader: JsonReader): AddressType? {
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        reader.beginObject()
        // Bit 1 tracks name and bit 2 tracks description. Bit 0 stays set because id has no
        // default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id -> if property is null => Throw exception !
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // name -> if property is null => continue
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // description -> if property is null => continue
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared, so both optional keys were present. JSON
        // with only id leaves the mask at -1, so the code goes through the reflected constructor,
        // where the set bits 1 and 2 give name and description their defaults.
        return if (mask == 0xFFFFFFF9.toInt()) {
            // All parameters
            if (id == null) {
                // id is "non-null" at this point -> if id is null => Throw MissingProperty Exception !
                throw Util.missingProperty("id", "id", reader)
            }
            AddressType(id, name, description)
        } else {

            val localConstructor: Constructor<AddressType> = kotlin.run {
                val _constructor = this.constructorRef
                if (_constructor != null) {
                    _constructor
                } else {
                    // The parameters are id, name, description, the defaults mask, and the marker
                    // that tells this constructor apart.
                    this.constructorRef = AddressType::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    this.constructorRef!!
                }
            }
            // Default C'tor + when parameters are missing in JSON + id = null => Throw MissingProperty Exception !
            return localConstructor.newInstance(
                    // id is "non-null" at this point -> if id is null => Throw MissingProperty Exception !
                    id ?: throw Util.missingProperty("id", "id", reader),
                    name,
                    description,
                    mask,
                    null
            )
        }
    }

    /**
     * Emits the keys in options order and rejects a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: AddressType?) {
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
}
