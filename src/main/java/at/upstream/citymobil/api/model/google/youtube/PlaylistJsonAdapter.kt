/*
 * Converts a Playlist JSON object, holding kind, etag, pageInfo and an items array, to a Playlist
 * and back with Moshi. Reading loops over the keys and routes each one by its index in options to
 * the String, PageInfo or list adapter. It builds the Playlist only after the closing brace, so
 * key order in the input does not matter. Writing emits the four keys in a fixed order. The list
 * adapter hands each element to the PlaylistItem adapter that Moshi resolves.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class PlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<Playlist>() {
    /**
     * The cases 0 to 3 in fromJson follow this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("kind", "etag", "pageInfo", "items")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "kind")
    private val pageInfoAdapter: JsonAdapter<PageInfo> =
            moshi.adapter(PageInfo::class.java, emptySet(), "pageInfo")
    /**
     * Building the type List<PlaylistItem> makes Moshi return a collection adapter typed by its
     * elements rather than one for a raw List.
     */
    private val listOfPlaylistItemAdapter: JsonAdapter<List<PlaylistItem>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, PlaylistItem::class.java),
                    emptySet(), "items")

    /**
     * 30 is the result's length: 21 for the prefix, 8 for "Playlist" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
            StringBuilder(30).append("GeneratedJsonAdapter(").append("Playlist").append(')')
                    .toString()

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Playlist {
        // Null means the key has not been seen yet; a repeated key overwrites the earlier value.
        var kind: String? = null
        var etag: String? = null
        var pageInfo: PageInfo? = null
        var items: List<PlaylistItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kind = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("kind", "kind", reader)
                1 -> etag = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("etag", "etag", reader)
                2 -> pageInfo = pageInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageInfo", "pageInfo", reader)
                // An empty array is accepted and yields an empty list; only a JSON null here, or a
                // missing key, fails.
                3 -> items = listOfPlaylistItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value of an unknown key keeps the reader
                    // positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject, so an object without pageInfo fails here even
        // if items parsed fine.
        return Playlist(
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
                pageInfo = pageInfo ?: throw Util.missingProperty("pageInfo", "pageInfo", reader),
                items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Playlist?) {
        // A null Playlist is refused rather than written as JSON null; nullSafe() is the way to
        // allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("etag")
        stringAdapter.toJson(writer, value_.etag)
        writer.name("pageInfo")
        pageInfoAdapter.toJson(writer, value_.pageInfo)
        writer.name("items")
        listOfPlaylistItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
