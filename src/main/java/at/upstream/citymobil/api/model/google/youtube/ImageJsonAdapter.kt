/*
 * Converts an Image to and from a JSON object with the keys url, width and height, using Moshi's
 * String and Int adapters for the values. When reading, each known key is stored in a nullable
 * local and unknown keys are skipped. The Image is built only once the object is closed, so key
 * order does not matter. When writing, all three keys are always emitted in the same fixed order.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ImageJsonAdapter(moshi: Moshi) : JsonAdapter<Image>() {
    /**
     * selectName returns 0, 1 or 2 in this key order to choose the branch in fromJson, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "width",
            "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "width")

    /**
     * The capacity 27 is the exact length of the result, GeneratedJsonAdapter(Image).
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Image").append(')')
    }

    override fun fromJson(reader: JsonReader): Image {
        reader.beginObject()
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once. A repeated key keeps its last value
                // because each branch overwrites the local.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                1 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                        "width", reader)
                2 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                        "height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null; for {"url":"a","width":4}, height is null and
        // missingProperty throws for height.
        return Image(url ?: throw Util.missingProperty("url", "url", reader), width ?: throw
        Util.missingProperty("width", "width", reader), height ?: throw
        Util.missingProperty("height", "height", reader))
    }

    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
