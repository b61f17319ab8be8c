/*
 * Reads and writes CO2Emission as a JSON object with an optional inGrams number. A boxed Long
 * adapter is used so that null can pass through. When inGrams is absent, the object is built
 * through the cached, reflected default-arguments constructor instead of the plain one.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CO2EmissionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CO2Emission>() {
    private val options: JsonReader.Options = JsonReader.Options.of("inGrams")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "inGrams")

    @Volatile
    private var constructorRef: Constructor<CO2Emission>? = null

    override fun fromJson(reader: JsonReader): CO2Emission {
        var inGrams: Long? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    inGrams = longAdapter.fromJson(reader)
                    // A key present with a null value still clears the bit, and that null is
                    // passed to the constructor.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so inGrams was seen.
        if (mask0 == -2) {
            return CO2Emission(inGrams = inGrams)
        }
        val localConstructor: Constructor<CO2Emission> = this.constructorRef
            ?: CO2Emission::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // If mask0 is still -1, bit 0 tells the constructor to ignore the passed inGrams and use
        // its default of null. The trailing null fills the marker parameter.
        return localConstructor.newInstance(inGrams, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: CO2Emission?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inGrams")
        longAdapter.toJson(writer, value_.inGrams)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CO2Emission").append(')') }
}
