/*
 * Converts Sort to and from a JSON object with three optional keys, each decoded by a Moshi
 * adapter for its type. fromJson records in a bitmask which keys it saw. With all three present it
 * calls Sort's constructor directly; otherwise it passes the mask to a reflective constructor,
 * looked up once and cached, so absent keys take Sort's defaults. toJson writes the three keys in
 * a fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SortJsonAdapter(moshi: Moshi) : JsonAdapter<Sort>() {
    /**
     * selectName indices 0, 1 and 2 correspond to the bits 1, 2 and 4 that fromJson clears, so
     * this order must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("city", "coordinate", "vao")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "city")

    private val nullableFeatureAdapter: JsonAdapter<Feature?> =
            moshi.adapter<Feature?>(Feature::class.java, emptySet(), "coordinate")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "vao")

    @Volatile
    private var constructorRef: Constructor<Sort>? = null

    override fun toString(): String = StringBuilder(26)
            .append("GeneratedJsonAdapter(").append("Sort").append(')').toString()

    override fun fromJson(reader: JsonReader): Sort {
        var city: String? = null
        var coordinate: Feature? = null
        var vao: Boolean? = null
        // All bits start set. If only "city" arrives the mask ends at -2, which leaves bits 2 and
        // 4 set, so coordinate and vao take Sort's defaults. Those defaults are null, the same
        // result as an explicit JSON null.
        var mask10 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask10 = mask10 and (1.inv())
                }
                1 -> {
                    coordinate = nullableFeatureAdapter.fromJson(reader)
                    mask10 = mask10 and (2.inv())
                }
                2 -> {
                    vao = nullableBooleanAdapter.fromJson(reader)
                    mask10 = mask10 and (4.inv())
                }
                -1 -> {
                    // Unknown keys are discarded together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three properties were present in the JSON
        if (mask10 == -8) {
            return Sort(
                    city = city,
                    coordinate = coordinate,
                    vao = vao
            )
        } else {
            // Missing properties: the synthetic constructor applies their defaults from the mask
            val localConstructor: Constructor<Sort> = this.constructorRef ?:
            Sort::class.java.getDeclaredConstructor(java.lang.String::class.java, Feature::class.java,
                    java.lang.Boolean::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter of the reflective constructor's
            // signature.
            return localConstructor.newInstance(
                    city,
                    coordinate,
                    vao,
                    mask10,
                    null )
        }
    }

    /**
     * Null properties are still named here, and the writer's serializeNulls setting decides
     * whether they appear in the output.
     */
    override fun toJson(writer: JsonWriter, value_: Sort?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("coordinate")
        nullableFeatureAdapter.toJson(writer, value_.coordinate)
        writer.name("vao")
        nullableBooleanAdapter.toJson(writer, value_.vao)
        writer.endObject()
    }
}
