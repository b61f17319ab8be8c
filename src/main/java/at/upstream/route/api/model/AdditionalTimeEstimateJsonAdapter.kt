/*
 * Reads and writes AdditionalTimeEstimate as a JSON object of three optional TimeEstimate values,
 * all handled by one shared adapter. fromJson records in a bit mask which keys appeared. When any
 * key is missing, it builds the object through the constructor Kotlin emits for default arguments,
 * so the class's own defaults apply. That constructor is found by reflection once and then cached.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AdditionalTimeEstimateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdditionalTimeEstimate>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("walkToVehicle", "parking", "walkToDestination")

    private val timeEstimateAdapter: JsonAdapter<TimeEstimate?> =
        moshi.adapter(TimeEstimate::class.java, emptySet(), "walkToVehicle")

    @Volatile
    private var constructorRef: Constructor<AdditionalTimeEstimate>? = null

    override fun fromJson(reader: JsonReader): AdditionalTimeEstimate {
        var walkToVehicle: TimeEstimate? = null
        var parking: TimeEstimate? = null
        var walkToDestination: TimeEstimate? = null
        // Bit i stays set while the i-th key in options is unseen; -1 has every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    walkToVehicle = timeEstimateAdapter.fromJson(reader)
                    // The bit is cleared even when the value is a JSON null, so the key counts as
                    // present and null is passed through.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    parking = timeEstimateAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    walkToDestination = timeEstimateAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, which means all three keys were read. In that
        // case the plain constructor is enough.
        if (mask0 == -8) {
            return AdditionalTimeEstimate(
                walkToVehicle = walkToVehicle,
                parking = parking,
                walkToDestination = walkToDestination
            )
        }
        // The extra Int and marker parameters match Kotlin's default-arguments constructor.
        // @Volatile lets other threads see the cached reference once it is stored.
        val localConstructor: Constructor<AdditionalTimeEstimate> = this.constructorRef
            ?: AdditionalTimeEstimate::class.java.getDeclaredConstructor(TimeEstimate::class.java,
                    TimeEstimate::class.java, TimeEstimate::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Example: if only parking is present, mask0 = -1 and not 2 = -3. Bits 0 and 2 are still
        // set, so the constructor uses the defaults for walkToVehicle and walkToDestination.
        return localConstructor.newInstance(walkToVehicle, parking, walkToDestination, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AdditionalTimeEstimate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("walkToVehicle")
        timeEstimateAdapter.toJson(writer, value_.walkToVehicle)
        writer.name("parking")
        timeEstimateAdapter.toJson(writer, value_.parking)
        writer.name("walkToDestination")
        timeEstimateAdapter.toJson(writer, value_.walkToDestination)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AdditionalTimeEstimate").append(')')
    }
}
