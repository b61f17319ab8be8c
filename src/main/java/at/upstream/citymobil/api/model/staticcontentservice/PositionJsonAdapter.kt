/*
 * Reads and writes Position as a JSON object with keys lat, lng and alt. lat and lng are required
 * non-null doubles. alt may be null or absent, and an absent alt takes the constructor default.
 * fromJson records in a bitmask whether alt appeared, then calls either the plain constructor or
 * Kotlin's default-argument constructor, which it finds by reflection and caches in
 * constructorRef.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "lat",
        "lng",
        "alt"
    )

    /**
     * This adapter rejects JSON null, so a null lat or lng throws unexpectedNull.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(),
        "lat"
    )

    /**
     * The boxed Double type lets this adapter return null for alt.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "alt")

    override fun toString(): String = StringBuilder(30).append("GeneratedJsonAdapter(").append("Position").append(')').toString()

    override fun fromJson(reader: JsonReader): Position {
        var lat: Double? = null
        var lng: Double? = null
        var alt: Double? = null
        // A cleared bit marks a parameter read from JSON instead of taking its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                1 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
                2 -> {
                    alt = nullableDoubleAdapter.fromJson(reader)
                    // Clears bit 2 (value 4) even when alt is JSON null, so -1 becomes -5.
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -5 means alt was present, so every argument is known and the plain constructor is
        // enough.
        if (mask0 == -5) {
            return Position(
                lat ?: throw Util.missingProperty("lat", "lat", reader),
                lng ?: throw Util.missingProperty("lng", "lng", reader),
                alt
            )
        } else {
            // The extra Int mask and marker parameters select Kotlin's default-argument
            // constructor; the set bit 4 in mask0 makes it use alt's default.
            val localConstructor: Constructor<Position> = this.constructorRef ?:
            Position::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Double::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                lat ?: throw Util.missingProperty("lat", "lat", reader),
                lng ?: throw Util.missingProperty("lng", "lng", reader),
                alt, mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Position?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        doubleAdapter.toJson(writer, value_.lng)
        writer.name("alt")
        nullableDoubleAdapter.toJson(writer, value_.alt)
        writer.endObject()
    }

    /**
     * Volatile makes a constructor cached by one thread visible to others; threads racing on the
     * first call may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Position>? = null
}
