/*
 * Reads and writes the two-string ResourceId object with Moshi. fromJson collects kind and videoId
 * from an object whose keys may come in any order, skipping any other keys. toJson writes both
 * keys in a fixed order. Both properties go through one String adapter obtained at construction.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ResourceIdJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceId>() {
    /**
     * Index 0 is kind and index 1 is videoId in the when of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind",
            "videoId")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "kind")

    /**
     * 32 characters: 21 of prefix, 10 of type name and 1 closing parenthesis.
     */
    override fun toString(): String =
            StringBuilder(32).append("GeneratedJsonAdapter(").append("ResourceId").append(')')
                    .toString()

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ResourceId {
        // These stay null until their key is read; a duplicate key keeps the last value.
        var kind: String? = null
        var videoId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kind = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("kind", "kind", reader)
                1 -> videoId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videoId", "videoId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"kind":"x"} passes the loop but fails here because videoId never appeared,
        // while {"videoId":null} fails earlier, inside the loop.
        return ResourceId(
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                videoId = videoId ?: throw Util.missingProperty("videoId", "videoId", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ResourceId?) {
        // Null is refused here; nullSafe() must wrap the adapter to write it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("videoId")
        stringAdapter.toJson(writer, value_.videoId)
        writer.endObject()
    }
}
