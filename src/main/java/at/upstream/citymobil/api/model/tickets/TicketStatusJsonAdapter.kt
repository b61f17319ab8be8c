/*
 * Converts a TicketStatus to and from a JSON object with Moshi. fromJson tracks which of the two
 * defaulted properties, name and description, were present, and calls the primary constructor only
 * when both appeared; otherwise it uses a cached reflective defaults constructor. id is required.
 * toJson writes all three properties.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TicketStatusJsonAdapter(moshi: Moshi) : JsonAdapter<TicketStatus>() {
    /**
     * Positions 0–2 match the fromJson cases and mask bits 0x1, 0x2 and 0x4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

    /**
     * Long::class.java is the primitive long type, matching the non-null id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * This uses the same lazy, volatile caching as the Ticket adapter and is filled only when name
     * or description is absent.
     */
    @Volatile
    private var constructorRef: Constructor<TicketStatus>? = null

    /**
     * 34 is the length of "GeneratedJsonAdapter(TicketStatus)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TicketStatus").append(')')
    }

    override fun fromJson(reader: JsonReader): TicketStatus {
        reader.beginObject()
        // Each bit cleared here marks a property with a default value that was present in the JSON.
        var mask0 = -1
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // id clears no bit because it has no default; if it is absent, missingProperty is
                // thrown when the object is built.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // All properties with defaults were present, so the primary constructor can be used.
        if (mask0 == -7) {
            // Clearing bits 0x2 and 0x4 from -1 gives -7. If description is missing, 0x4 stays
            // set, mask0 is -3, and the reflective path is taken instead.
            return TicketStatus(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    name = name,
                    description = description
            )
        }
        // Otherwise the synthetic defaults constructor fills in the absent properties.
        val localConstructor: Constructor<TicketStatus> = this.constructorRef
                ?: TicketStatus::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The argument order is long, String, String, the Int mask, and then null for the marker
        // parameter.
        return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                description,
                mask0,
                null
        )
    }

    /**
     * This writes id, name and description in option order; a null TicketStatus throws instead of
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TicketStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.endObject()
    }
}
