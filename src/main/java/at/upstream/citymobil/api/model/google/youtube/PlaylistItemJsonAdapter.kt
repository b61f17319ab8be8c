/*
 * Converts JSON objects to PlaylistItem and back with Moshi. fromJson walks the object's keys,
 * matches each one by its index in options, and passes the value to a shared String adapter or to
 * a Snippet adapter. It builds the item only after the closing brace has been read. toJson writes
 * the four properties in a fixed order through the same adapters, which are looked up once from
 * the Moshi instance when the adapter is constructed.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class PlaylistItemJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistItem>() {
    /**
     * Indices 0 to 3 here are the cases matched in fromJson, so reordering these names changes
     * which variable each value lands in.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("kind", "etag", "id", "snippet")
    /**
     * One String adapter serves kind, etag and id alike; "kind" is only the field name passed with
     * the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "kind")
    private val snippetAdapter: JsonAdapter<Snippet> =
            moshi.adapter(Snippet::class.java, emptySet(), "snippet")

    /**
     * Capacity 34 matches the result's length: 21 characters of prefix, 12 of type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String =
            StringBuilder(34).append("GeneratedJsonAdapter(").append("PlaylistItem")
                    .append(')').toString()

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PlaylistItem {
        // All four start null, so a variable that is still null after the loop means its key never
        // appeared; if a key repeats, the last value wins.
        var kind: String? = null
        var etag: String? = null
        var id: String? = null
        var snippet: Snippet? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kind = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("kind", "kind", reader)
                1 -> etag = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("etag", "etag", reader)
                2 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> snippet = snippetAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("snippet", "snippet", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be consumed, or the next selectName would
                    // land on the unread value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null is rejected per key inside the loop, but an absent key is only caught here.
        // For example, an object with kind, etag and id but no snippet fails on the snippet line.
        return PlaylistItem(
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                snippet = snippet ?: throw Util.missingProperty("snippet", "snippet", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PlaylistItem?) {
        // A null item cannot be written directly; callers who need that must wrap the adapter with
        // nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("etag")
        stringAdapter.toJson(writer, value_.etag)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("snippet")
        snippetAdapter.toJson(writer, value_.snippet)
        writer.endObject()
    }
}
