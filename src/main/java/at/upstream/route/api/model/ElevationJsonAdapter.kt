/*
 * Maps Elevation to and from a JSON object with one numeric field, inMeters. Decoding reads the
 * keys in any order and uses a one-bit mask to remember whether inMeters arrived. That mask
 * decides between the plain constructor and a cached reflective constructor that applies the
 * default. Encoding writes the single field back out.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ElevationJsonAdapter(moshi: Moshi) : JsonAdapter<Elevation>() {
    /**
     * Index 0 is the only match; any key other than inMeters selects -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("inMeters")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "inMeters")

    /**
     * Holds the reflective constructor once it has been looked up; a concurrent first call can
     * only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Elevation>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Elevation)"

    override fun fromJson(reader: JsonReader): Elevation {
        var inMeters: Double? = 0.0
        // -1 means no field seen yet; clearing bit 0 after a successful read turns it into -2,
        // which is the value tested below.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping both name and value keeps the reader in step, even for objects or
                    // arrays under unknown keys.
                    reader.skipValue()
                }
                0 -> {
                    // JSON null is rejected rather than defaulted; a duplicate key keeps its last
                    // value.
                    inMeters = this.doubleAdapter.fromJson(reader)
                    if (inMeters == null) {
                        throw Util.unexpectedNull("inMeters", "inMeters", reader)
                    }
                    mask0 = mask0 and 0x0000_0001.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffff_fffe.toInt()) {
            // Every parameter was present, so the primary constructor is called directly.
            return Elevation(inMeters!!)
        }
        // The synthetic constructor fills in defaults for the missing parameters.
        val localConstructor: Constructor<Elevation> = this.constructorRef ?:
            Elevation::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Reached only when inMeters was missing: the mask is still -1, so the constructor
        // discards the placeholder 0.0 and applies the declared default.
        val localInstance: Elevation = localConstructor.newInstance(inMeters, mask0, null)
        return localInstance
    }

    /**
     * A null Elevation throws; otherwise the output is {"inMeters": x}.
     */
    override fun toJson(writer: JsonWriter, value_: Elevation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inMeters")
        this.doubleAdapter.toJson(writer, value_.inMeters)
        writer.endObject()
    }
}
