/*
 * Translates ElevationProfile to and from a JSON object holding one array, elevationPoints. Each
 * array element is decoded through the ElevationPoint adapter that Moshi resolves for the list
 * type. A bit mask records whether the array was present. If it was, the primary constructor is
 * used; if not, a cached reflective constructor supplies the empty-list default. Encoding writes
 * the list under the same key.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ElevationProfileJsonAdapter(moshi: Moshi) : JsonAdapter<ElevationProfile>() {
    private val options: JsonReader.Options = JsonReader.Options.of("elevationPoints")

    /**
     * Builds the parameterized type List<ElevationPoint>, so Moshi returns a list adapter that
     * delegates each element to the element adapter.
     */
    private val listAdapter: JsonAdapter<List<ElevationPoint>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, ElevationPoint::class.java), emptySet(), "elevationPoints")

    @Volatile
    private var constructorRef: Constructor<ElevationProfile>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ElevationProfile)"

    override fun fromJson(reader: JsonReader): ElevationProfile {
        var elevationPoints: List<ElevationPoint>? = null
        // Bit 0 stays set while elevationPoints is absent; it is cleared only once a non-null list
        // has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty JSON array gives an empty list that still counts as present; JSON
                    // null is rejected just below.
                    elevationPoints = this.listAdapter.fromJson(reader)
                    if (elevationPoints == null) {
                        throw Util.unexpectedNull("elevationPoints", "elevationPoints", reader)
                    }
                    mask0 = mask0 and 0x0000_0001.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffff_fffe.toInt()) {
            // Every parameter was present, so the primary constructor is called directly.
            @Suppress("UNCHECKED_CAST")
            return ElevationProfile(
                elevationPoints = elevationPoints as List<ElevationPoint>
            )
        }
        // The synthetic constructor fills in defaults for the missing parameters.
        val localConstructor: Constructor<ElevationProfile> = this.constructorRef ?:
            ElevationProfile::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // On this path the key was missing: null is passed for the list, and bit 0 makes the
        // constructor substitute emptyList().
        val localInstance: ElevationProfile = localConstructor.newInstance(elevationPoints, mask0, null)
        return localInstance
    }

    /**
     * Rejects a null profile; otherwise it writes {"elevationPoints": [...]}, with each element
     * written by the element adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ElevationProfile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elevationPoints")
        this.listAdapter.toJson(writer, value_.elevationPoints)
        writer.endObject()
    }
}
