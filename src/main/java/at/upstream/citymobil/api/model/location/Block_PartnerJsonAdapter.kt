/*
 * Reads and writes Block.Partner as a JSON object with the keys pictogram and text, both required.
 * It takes its pictogram and string adapters from the Moshi instance. fromJson gathers values in
 * any key order and throws if either value is null in the JSON or is absent once the object ends.
 * toJson emits pictogram and then text.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Block_PartnerJsonAdapter(moshi: Moshi) : JsonAdapter<Block.Partner>() {
    /**
     * Index 0 is pictogram and index 1 is text; the when branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pictogram", "text")

    private val pictogramAdapter: JsonAdapter<Block.Pictogram> =
        moshi.adapter(Block.Pictogram::class.java, emptySet(), "pictogram")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "text")

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "Block.Partner" + ")")
    }

    override fun fromJson(reader: JsonReader): Block.Partner {
        var pictogram: Block.Pictogram? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, so {"pictogram":"info","text":"t","x":2} yields
            // Partner(Info, "t") with x discarded.
            when (reader.selectName(options)) {
                0 -> pictogram =
                    pictogramAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pictogram",
                        "pictogram",
                        reader
                    )
                // An explicit "text":null fails immediately with unexpectedNull. An omitted key is
                // caught later by missingProperty.
                1 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "text",
                    "text",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields must have been seen by this point; a later duplicate key overwrites an
        // earlier value.
        return Block.Partner(
            pictogram = pictogram ?: throw Util.missingProperty("pictogram", "pictogram", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader)
        )
    }

    /**
     * A null value is rejected here, so callers must wrap the adapter with nullSafe to accept
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: Block.Partner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pictogram")
        pictogramAdapter.toJson(writer, value_.pictogram)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
