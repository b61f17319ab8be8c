/*
 * Converts ServiceProductInfoType to and from JSON for Moshi. fromJson accepts keys in any order
 * and records in a bitmask which of the three it saw. It builds the object through the primary
 * constructor when all three were present, and otherwise through Kotlin's synthetic default
 * constructor, whose reflective handle it caches. toJson writes all three keys.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceProductInfoTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceProductInfoType>() {

    /**
     * Key order fixes the indices selectName returns (0 id, 1 title, 2 description), and those
     * indices match the when branches and the mask bits; an unknown key gives -1.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id",
                "title",
                "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Looked up on the first partial object and reused after that; concurrent first calls only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ServiceProductInfoType>? = null

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ServiceProductInfoType").append(')')
        }

    override fun fromJson(reader: JsonReader): ServiceProductInfoType {
        var id: Int? = 0
      var title: String? = null
      var description: String? = null
        // Starts with all bits set, and each branch clears its property's bit, so a bit still set
        // means that parameter takes its declared default. With only title present the mask ends
        // at 0xfffffffd, so id and description fall back to 0 and null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id is rejected because the property is a non-null
                    // Int.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // All three properties were present, so the primary constructor can be used directly.
        if (mask0 == 0xfffffff8.toInt()) {
            return ServiceProductInfoType(id as Int, title, description)
        }
        var localConstructorRef = constructorRef
        return if (localConstructorRef == null) {
            // The parameters are the three properties, then the mask and the marker that select
            // the synthetic default constructor.
            localConstructorRef = ServiceProductInfoType::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
            localConstructorRef.newInstance(id, title, description, mask0, null)
        } else {
            localConstructorRef.newInstance(id, title, description, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ServiceProductInfoType?) {
        // A null value throws instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
