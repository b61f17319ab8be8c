/*
 * Converts StationAttributes to and from a JSON object with three optional integer counts. All
 * three counts share one nullable-Int adapter. fromJson clears one bit per key it sees. When a key
 * is missing, the mask goes to a reflective constructor, looked up once and cached in a volatile
 * field, so absent counts take the class defaults; otherwise the plain constructor is used. toJson
 * always writes the three keys in the same order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StationAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<StationAttributes>() {
    /**
     * Indices 0 to 2 from selectName map to bits 1, 2 and 4 in fromJson, so reordering these names
     * means reordering the branches and bits too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("availableVehicles",
            "availableSlots", "totalSlots")

    /**
     * The last argument only names the property in Moshi's error messages, even though the adapter
     * serves all three counts.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "availableVehicles")

    @Volatile
    private var constructorRef: Constructor<StationAttributes>? = null

    override fun toString(): String = StringBuilder(39)
            .append("GeneratedJsonAdapter(").append("StationAttributes").append(')').toString()

    override fun fromJson(reader: JsonReader): StationAttributes {
        var availableVehicles: Int? = null
        var availableSlots: Int? = null
        var totalSlots: Int? = null
        // A payload without "totalSlots" clears bits 1 and 2 only, ending at -4 with bit 4 still
        // set. totalSlots then takes its default of null, which is the value an explicit JSON null
        // would give.
        var mask10 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    availableVehicles = nullableIntAdapter.fromJson(reader)
                    mask10 = mask10 and (1.inv())
                }
                1 -> {
                    availableSlots = nullableIntAdapter.fromJson(reader)
                    mask10 = mask10 and (2.inv())
                }
                2 -> {
                    totalSlots = nullableIntAdapter.fromJson(reader)
                    mask10 = mask10 and (4.inv())
                }
                -1 -> {
                    // Keys outside the three known names are skipped along with their values, so
                    // extra server fields do not cause failures.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three properties were present in the JSON
        if (mask10 == -8) {
            return StationAttributes(
                    availableVehicles = availableVehicles,
                    availableSlots = availableSlots,
                    totalSlots = totalSlots
            )
        } else {
            // Missing properties: the synthetic constructor applies their defaults from the mask
            val localConstructor: Constructor<StationAttributes> = this.constructorRef ?:
            StationAttributes::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
                    java.lang.Integer::class.java, java.lang.Integer::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Passing mask10 lets the constructor substitute defaults for absent counts, and the
            // final null fills its marker parameter.
            return localConstructor.newInstance(
                    availableVehicles,
                    availableSlots,
                    totalSlots,
                    mask10,
                    null )
        }
    }

    /**
     * A null argument is refused here. For nullable output, callers wrap this adapter with
     * nullSafe(), and the writer's serializeNulls setting decides whether null counts are written.
     */
    override fun toJson(writer: JsonWriter, value_: StationAttributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("availableVehicles")
        nullableIntAdapter.toJson(writer, value_.availableVehicles)
        writer.name("availableSlots")
        nullableIntAdapter.toJson(writer, value_.availableSlots)
        writer.name("totalSlots")
        nullableIntAdapter.toJson(writer, value_.totalSlots)
        writer.endObject()
    }
}
