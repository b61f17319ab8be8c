/*
 * Reads and writes Block.Link as a JSON object with the keys pictogram, label and url. It
 * delegates each value to an adapter obtained from the Moshi instance. fromJson collects fields in
 * any order into local nullable variables and validates them only after the object is closed.
 * toJson writes all three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Block_LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Block.Link>() {
    /**
     * The positions here are the indexes that selectName returns, so branches 0, 1 and 2 in
     * fromJson depend on this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pictogram", "label", "url")

    private val pictogramAdapter: JsonAdapter<Block.Pictogram> =
        moshi.adapter(Block.Pictogram::class.java, emptySet(), "pictogram")

    /**
     * Label is the only field that may be null, so it uses a nullable String adapter instead of
     * the strict one used for url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "label")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "Block.Link" + ")")
    }

    override fun fromJson(reader: JsonReader): Block.Link {
        var pictogram: Block.Pictogram? = null
        var label: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options, returning its index, or -1 for a
            // key not listed.
            when (reader.selectName(options)) {
                0 -> pictogram =
                    pictogramAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pictogram",
                        "pictogram",
                        reader
                    )
                // An explicit null label is kept as null rather than rejected.
                1 -> label = nullableStringAdapter.fromJson(reader)
                2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "url",
                    "url",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // an unknown key like "extra":{"a":1} leaves the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only here. For {"url":"u"} the loop ends with pictogram
        // still null, and missingProperty throws. If a key repeats, the last value read wins.
        return Block.Link(
            pictogram = pictogram ?: throw Util.missingProperty("pictogram", "pictogram", reader),
            label = label,
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Block.Link?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pictogram")
        pictogramAdapter.toJson(writer, value_.pictogram)
        // With a null label, writing a null value normally drops the pending name as well, unless
        // the writer is set to serialize nulls.
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
