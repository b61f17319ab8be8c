/*
 * Converts VehicleTypeAvailable to and from JSON with Moshi, using per-property sub-adapters.
 * fromJson records in a bit mask whether the defaulted outOf property was read. It then calls
 * either the primary constructor or Kotlin's defaults constructor, which is looked up by
 * reflection once and cached. toJson writes all three names in parameter order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VehicleTypeAvailableJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleTypeAvailable>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vehicleType", "count", "outOf")

    private val vehicleTypeAdapter: JsonAdapter<VehicleType> =
            moshi.adapter(VehicleType::class.java, emptySet(), "vehicleType")

    private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "count")

    private val outOfAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "outOf")

    @Volatile
    private var constructorRef: Constructor<VehicleTypeAvailable>? = null

    public override fun fromJson(reader: JsonReader): VehicleTypeAvailable {
        var vehicleType: VehicleType? = null
        var count: Int? = null
        var outOf: Int? = null
        // Each bit stands for a constructor parameter in order, and a set bit means "use the
        // default". Only bit 2 (outOf) is ever cleared, as outOf is the only parameter with a
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    vehicleType = this.vehicleTypeAdapter.fromJson(reader)
                    if (vehicleType == null) {
                        throw Util.unexpectedNull("vehicleType", "vehicleType", reader)
                    }
                }
                1 -> {
                    count = this.countAdapter.fromJson(reader)
                    if (count == null) {
                        throw Util.unexpectedNull("count", "count", reader)
                    }
                }
                2 -> {
                    outOf = this.outOfAdapter.fromJson(reader)
                    // Cleared even for an explicit JSON null, so {"outOf":null} counts as present
                    // and passes null through.
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // All defaulted parameters were read, so the primary constructor can be used directly
        if (mask0 == -5) {
            if (vehicleType == null) {
                throw Util.missingProperty("vehicleType", "vehicleType", reader)
            }
            if (count == null) {
                throw Util.missingProperty("count", "count", reader)
            }
            return VehicleTypeAvailable(vehicleType, count, outOf)
        }
        // Otherwise go through the synthetic defaults constructor with the mask of missing parameters
        val localConstructorRef = this.constructorRef ?:
                VehicleTypeAvailable::class.java.getDeclaredConstructor(VehicleType::class.java,
                Int::class.javaPrimitiveType, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: an object with only vehicleType and count leaves mask0 at -1. This call then
        // passes outOf as null, and bit 2 makes the constructor apply outOf's default; the set
        // bits for vehicleType and count have no effect, because those parameters have no
        // defaults. The required checks in the argument list run before newInstance, and the
        // trailing null fills the marker parameter.
        return localConstructorRef.newInstance(vehicleType ?:
                throw Util.missingProperty("vehicleType", "vehicleType", reader), count ?:
                throw Util.missingProperty("count", "count", reader), outOf, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, value_: VehicleTypeAvailable?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vehicleType")
        this.vehicleTypeAdapter.toJson(writer, value_.vehicleType)
        writer.name("count")
        this.countAdapter.toJson(writer, value_.count)
        writer.name("outOf")
        this.outOfAdapter.toJson(writer, value_.outOf)
        writer.endObject()
    }

    public override fun toString(): String {
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("VehicleTypeAvailable").append(')')
        return sb.toString()
    }
}
