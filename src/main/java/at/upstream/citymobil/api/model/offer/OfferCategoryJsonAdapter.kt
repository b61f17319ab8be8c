/*
 * Converts OfferCategory to and from JSON with keys id, name and priority. fromJson requires id
 * and name, skips unknown keys, and records in a bit mask whether priority was read. If priority
 * was read, it calls the normal constructor. Otherwise it calls the Kotlin default-arguments
 * constructor through reflection, so priority gets its declared default. That reflective
 * constructor is looked up once and cached in a volatile field.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<OfferCategory>() {
    @Volatile
    private var constructorRef: Constructor<OfferCategory>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "priority")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "priority")

    override fun fromJson(reader: JsonReader): OfferCategory {
        reader.beginObject()
        // A set bit marks a constructor parameter left at its default value
        var intLong: Int = -1

        var string1: String? = null
        var string2: String? = null
        // Zero is only a placeholder; when priority is absent, the mask makes the constructor
        // ignore it.
        var longLong: Long = 0L

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> string1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> string2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> {
                    longLong = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)
                    // Clears the bit with value 4, which belongs to priority, the third
                    // constructor parameter: -1 with 4 cleared gives -5.
                    intLong = intLong and 4.inv()
                }
            }
        }
        reader.endObject()

        val idInternal: String
        val nameInternal: String
        val priorityInternal: Long
        // A mask of -5 means priority was read, so no default is needed. For {"id":"a","name":"b"}
        // the mask stays -1, the reflective path runs, and priority becomes Long.MAX_VALUE.
        if (intLong == -5) {
            idInternal = string1 ?: throw Util.missingProperty("id", "id", reader)
            nameInternal = string2 ?: throw Util.missingProperty("name", "name", reader)
            priorityInternal = longLong
        } else {
            val constructor: Constructor<OfferCategory> = constructorRef
                ?: OfferCategory::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            idInternal = string1 ?: throw Util.missingProperty("id", "id", reader)
            nameInternal = string2 ?: throw Util.missingProperty("name", "name", reader)
            priorityInternal = longLong
            // Passes the mask and a null marker as the two extra arguments that the
            // default-arguments constructor expects.
            return constructor.newInstance(idInternal, nameInternal, priorityInternal, intLong, null)
        }

        return OfferCategory(idInternal, nameInternal, priorityInternal)
    }

    override fun toJson(writer: JsonWriter, value_: OfferCategory?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("priority")
        longAdapter.toJson(writer, value_.priority)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "OfferCategory" +
                ")"
    }
}
