/*
 * Converts a Duration to and from a JSON object whose single field, inSeconds, holds a whole
 * number. Reading walks every key of the object and notes in a bit mask whether inSeconds was
 * seen. It then picks the direct constructor or a reflective one from that mask. Writing always
 * emits exactly that one field.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DurationJsonAdapter(moshi: Moshi) : JsonAdapter<Duration>() {
    /**
     * selectName returns 0 for inSeconds and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("inSeconds")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "inSeconds")

    /**
     * Caches the reflective lookup below after first use; if two threads race, the lookup simply
     * runs again.
     */
    @Volatile
    private var constructorRef: Constructor<Duration>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Duration)"

    override fun fromJson(reader: JsonReader): Duration {
        var inSeconds: Long? = 0L
        // Starts with all bits set; reading inSeconds clears bit 0, so the mask ends at -2 if the
        // field was seen and stays -1 if it was not.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    // An unknown key is dropped together with its whole value, however deeply
                    // nested.
                    reader.skipValue()
                }
                0 -> {
                    // If the key appears twice, the later value overwrites the earlier one; an
                    // explicit JSON null fails just below instead of falling back to the default.
                    inSeconds = this.longAdapter.fromJson(reader)
                    if (inSeconds == null) {
                        throw Util.unexpectedNull("inSeconds", "inSeconds", reader)
                    }
                    mask0 = mask0 and 0x0000_0001.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffff_fffe.toInt()) {
            // Every parameter was present, so the primary constructor is called directly.
            return Duration(inSeconds!!)
        }
        // The synthetic constructor fills in defaults for the missing parameters.
        val localConstructor: Constructor<Duration> = this.constructorRef ?:
            Duration::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // When inSeconds was absent, bit 0 of the mask makes the constructor ignore the
        // placeholder 0L and use the default instead; the trailing null fills the marker slot.
        val localInstance: Duration = localConstructor.newInstance(inSeconds, mask0, null)
        return localInstance
    }

    /**
     * Rejects a null value instead of writing JSON null; any other value becomes {"inSeconds": n}.
     */
    override fun toJson(writer: JsonWriter, value_: Duration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inSeconds")
        this.longAdapter.toJson(writer, value_.inSeconds)
        writer.endObject()
    }
}
