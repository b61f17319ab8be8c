/*
 * Reads and writes Distance as a JSON object with an inMeters number, using the primitive long
 * adapter. A null inMeters is rejected. A missing one falls back to the class default through the
 * cached, reflected default-arguments constructor.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DistanceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Distance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("inMeters")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "inMeters")

    @Volatile
    private var constructorRef: Constructor<Distance>? = null

    override fun fromJson(reader: JsonReader): Distance {
        // The 0L is only a placeholder. The default-arguments constructor ignores it while bit 0
        // of mask0 stays set.
        var inMeters: Long? = 0L
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result is turned into unexpectedNull because the property is
                    // non-null.
                    inMeters = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inMeters",
                            "inMeters", reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"inMeters": 5} gives mask0 = -2, so the plain constructor gets 5. {} keeps
        // mask0 at -1 and goes on to the reflected constructor, which applies the default of 0L.
        if (mask0 == -2) {
            // On this path inMeters was assigned from a non-null read, so the !! cannot fail.
            return Distance(inMeters = inMeters!!)
        }
        val localConstructor: Constructor<Distance> = this.constructorRef ?:
                Distance::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        return localConstructor.newInstance(inMeters, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Distance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inMeters")
        // inMeters is always written, including when it holds the default of 0.
        longAdapter.toJson(writer, value_.inMeters)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Distance").append(')') }
}
