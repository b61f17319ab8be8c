/*
 * Converts a JSON object into a Snippet and back with Moshi. Nested thumbnails and resourceId
 * objects and the position number go to adapters obtained from the Moshi instance passed in.
 * Reading puts each known field into a nullable local and skips unknown names, so fields may
 * arrive in any order. The Snippet is built only after the object closes. Writing emits all nine
 * fields in one fixed order.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SnippetJsonAdapter(moshi: Moshi) : JsonAdapter<Snippet>() {
  /**
   * selectName returns the index of a name in this list, so the when branches in fromJson must
   * keep the same order: publishedAt is 0, resourceId is 8, and any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("publishedAt", "channelId", "title",
      "description", "thumbnails", "channelTitle", "playlistId", "position", "resourceId")

  /**
   * This one adapter serves all six String fields, not just publishedAt.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "publishedAt")

  private val thumbnailsAdapter: JsonAdapter<Thumbnails> = moshi.adapter(Thumbnails::class.java,
      emptySet(), "thumbnails")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "position")

  private val resourceIdAdapter: JsonAdapter<ResourceId> = moshi.adapter(ResourceId::class.java,
      emptySet(), "resourceId")

  /**
   * Capacity 29 is exactly the length of the result: 21 characters for the prefix, 7 for Snippet
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Snippet").append(')') }

  public override fun fromJson(reader: JsonReader): Snippet {
    reader.beginObject()
    var publishedAt: String? = null
    var channelId: String? = null
    var title: String? = null
    var description: String? = null
    var thumbnails: Thumbnails? = null
    var channelTitle: String? = null
    var playlistId: String? = null
    var position: Int? = null
    var resourceId: ResourceId? = null
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown fields are dropped, so extra properties in the JSON do not fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required field throws at once, naming the field and the
        // reader's path, rather than being treated as absent.
        0 -> publishedAt = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("publishedAt", "publishedAt", reader)
        1 -> channelId = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("channelId", "channelId", reader)
        2 -> title = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("title", "title", reader)
        3 -> description = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("description", "description", reader)
        4 -> thumbnails = thumbnailsAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("thumbnails", "thumbnails", reader)
        5 -> channelTitle = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("channelTitle", "channelTitle", reader)
        6 -> playlistId = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("playlistId", "playlistId", reader)
        7 -> position = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("position", "position", reader)
        8 -> resourceId = resourceIdAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("resourceId", "resourceId", reader)
      }
    }
    reader.endObject()
    // A field that never appeared is still null here and makes construction throw a
    // missing-property error; the first missing field in argument order is the one reported.
    return Snippet(
        publishedAt = publishedAt ?: throw Util.missingProperty("publishedAt", "publishedAt", reader),
        channelId = channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        thumbnails = thumbnails ?: throw Util.missingProperty("thumbnails", "thumbnails", reader),
        channelTitle = channelTitle ?: throw Util.missingProperty("channelTitle", "channelTitle", reader),
        playlistId = playlistId ?: throw Util.missingProperty("playlistId", "playlistId", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        resourceId = resourceId ?: throw Util.missingProperty("resourceId", "resourceId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Snippet?) {
    // Null is refused instead of written as a JSON null; callers who need that must use the
    // nullSafe wrapper, as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("publishedAt")
    stringAdapter.toJson(writer, value_.publishedAt)
    writer.name("channelId")
    stringAdapter.toJson(writer, value_.channelId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("thumbnails")
    thumbnailsAdapter.toJson(writer, value_.thumbnails)
    writer.name("channelTitle")
    stringAdapter.toJson(writer, value_.channelTitle)
    writer.name("playlistId")
    stringAdapter.toJson(writer, value_.playlistId)
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("resourceId")
    resourceIdAdapter.toJson(writer, value_.resourceId)
    writer.endObject()
  }
}
