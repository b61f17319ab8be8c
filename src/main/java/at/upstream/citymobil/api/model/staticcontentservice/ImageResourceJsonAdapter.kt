/*
 * Reads and writes ImageResource as a JSON object with the keys link, format, scale and alt.
 * fromJson fills four locals, tracks in mask0 whether alt was present, and then builds the object
 * through the public constructor or, when alt is absent, through the Kotlin default-arguments
 * constructor found by reflection and cached in constructorRef. toJson writes the four keys back
 * in a fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageResource>() {

    /**
     * selectName returns the index of a key in this list, 0 to 3, or -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("link", "format", "scale", "alt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "scale")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "alt")

    /**
     * Looked up on first need; Volatile makes the cached constructor visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ImageResource>? = null

    override fun toString(): String = StringBuilder(35).append("GeneratedJsonAdapter(").append("ImageResource").append(')').toString()

    override fun fromJson(reader: JsonReader): ImageResource {
        var link: String? = null
        var format: String? = null
        var scale: Double? = null
        var alt: String? = null
        // All bits start set; bit 3 stands for the alt parameter and is cleared once the key is
        // read, even when its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null JSON value for link, format or scale throws here; a repeated key
                // overwrites the earlier value.
                0 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                1 -> format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format", "format", reader)
                2 -> scale = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale", reader)
                3 -> {
                    alt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with 0x8 cleared is -9, so this branch means alt was present, and its value, null
        // included, is passed as is.
        if (mask0 == -9) {
            return ImageResource(
                link ?: throw Util.missingProperty("link", "link", reader),
                format ?: throw Util.missingProperty("format", "format", reader),
                scale ?: throw Util.missingProperty("scale", "scale", reader),
                alt
            )
        } else {
            // Otherwise the synthetic constructor takes the mask as an extra int and applies alt's
            // declared default for the set bit; the trailing null fills its marker parameter.
            val localConstructor: Constructor<ImageResource> = this.constructorRef ?:
            ImageResource::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Double::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                link ?: throw Util.missingProperty("link", "link", reader),
                format ?: throw Util.missingProperty("format", "format", reader),
                scale ?: throw Util.missingProperty("scale", "scale", reader),
                alt, mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ImageResource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("format")
        stringAdapter.toJson(writer, value_.format)
        writer.name("scale")
        doubleAdapter.toJson(writer, value_.scale)
        writer.name("alt")
        nullableStringAdapter.toJson(writer, value_.alt)
        writer.endObject()
    }
}
