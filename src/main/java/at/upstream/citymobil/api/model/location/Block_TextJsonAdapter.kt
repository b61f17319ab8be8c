/*
 * Reads and writes Block.Text as a JSON object with a required pictogram and optional title and
 * description. fromJson stores values in locals as keys arrive in any order. After endObject it
 * builds the block, throwing only when pictogram was never read. toJson writes the three keys in a
 * fixed order, leaving null handling of the strings to the writer.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Block_TextJsonAdapter(moshi: Moshi) : JsonAdapter<Block.Text>() {
    /**
     * Key order here fixes the branch numbers in fromJson: 0 pictogram, 1 title, 2 description.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("pictogram", "title", "description")

    private val pictogramAdapter: JsonAdapter<Block.Pictogram> =
        moshi.adapter(Block.Pictogram::class.java, emptySet(), "pictogram")

    /**
     * The same nullable String adapter serves both title and description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "Block.Text" + ")")
    }

    override fun fromJson(reader: JsonReader): Block.Text {
        var pictogram: Block.Pictogram? = null
        var title: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null or missing pictogram is the only way fromJson can fail on field content;
                // an unrecognised enum string fails inside pictogramAdapter.
                0 -> pictogram =
                    pictogramAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pictogram",
                        "pictogram",
                        reader
                    )
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unlisted keys are skipped whole, so newer server fields do not break
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Title and description stay null when absent, so {"pictogram":"info"} yields Text(Info,
        // null, null).
        return Block.Text(
            pictogram = pictogram ?: throw Util.missingProperty("pictogram", "pictogram", reader),
            title = title,
            description = description
        )
    }

    /**
     * Passing null throws instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Block.Text?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pictogram")
        pictogramAdapter.toJson(writer, value_.pictogram)
        writer.name("title")
        // Null strings go through nullValue, so whether "title" appears in the output depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
