/*
 * Converts TrafficInfoCategory to and from JSON with Moshi, reading both ids through one Long
 * adapter and name and title through one nullable String adapter. fromJson clears one mask bit for
 * each key it sees. A complete object goes straight to the constructor. A partial one goes to a
 * reflected default-argument constructor, cached in constructorRef, that applies the declared
 * defaults. toJson always writes all four keys in declaration order.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class TrafficInfoCategoryJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrafficInfoCategory>() {

    /**
     * selectName returns these positions, 0 to 3, and the matching when branches clear mask bits
     * 1, 2, 4 and 8.
     */
    private val options = JsonReader.Options.of(
        "id", "trafficInfoCategoryGroupId",
        "name", "title"
    )!!
    private val longAdapter = moshi.adapter<Long>(
        Long::class.java,
        emptySet(), "id"
    )
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "name"
    )

    /**
     * Resolved lazily the first time a key is missing, then shared by later calls; concurrent
     * first calls may each resolve it and store it.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoCategory>? = null

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("TrafficInfoCategory").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TrafficInfoCategory? {
        var constructorRef = this.constructorRef
        var id: Long? = 0L
        var trafficInfoCategoryGroupId: Long? = 0L

        var name: String? = null
        var title: String? = null
        // Starts with every bit set, so any property bit that is still set after the loop marks a
        // key the JSON did not contain.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that do not match the options are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // JSON null is rejected for both id fields, but a missing key is allowed and
                    // takes the 0 default.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    trafficInfoCategoryGroupId = longAdapter.fromJson(reader)
                    if (trafficInfoCategoryGroupId == null) {
                        throw Util.unexpectedNull(
                            "trafficInfoCategoryGroupId",
                            "trafficInfoCategoryGroupId", reader
                        )
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF0 means the four low bits are cleared, so every key appeared. For example, JSON
        // with only id and name gives -1 & ~1 & ~4 = -6 (0xFFFFFFFA), so bits 2 and 8 tell the
        // defaults constructor to use 0 for trafficInfoCategoryGroupId and null for title.
        return if (mask == 0xFFFFFFF0.toInt()) {
            TrafficInfoCategory(
                id = id!!,
                trafficInfoCategoryGroupId = trafficInfoCategoryGroupId!!,
                name = name,
                title = title
            )
        } else {
            // The signature is the four property types followed by the mask Int and the marker
            // class, and newInstance passes null for the marker.
            if (constructorRef == null) {
                constructorRef = TrafficInfoCategory::class.java.getDeclaredConstructor(
                    Long::class.java,
                    Long::class.java, String::class.java, String::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            constructorRef.newInstance(
                id, trafficInfoCategoryGroupId, name, title, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TrafficInfoCategory?) {
        // A null value throws before any output is written, so the writer is never left with an
        // open object.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("id")
        longAdapter.toJson(writer, value!!.id)

        writer.name("trafficInfoCategoryGroupId")
        longAdapter.toJson(writer, value.trafficInfoCategoryGroupId)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.endObject()
    }
}
