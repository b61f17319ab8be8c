/*
 * Reads and writes a Thumbnails object as JSON with five Image-valued fields, all handled by a
 * single Image adapter from the given Moshi instance. fromJson accepts the fields in any order and
 * ignores unknown names. It requires all five to be present and non-null before it builds the
 * object. toJson writes them in the fixed order default, medium, high, standard, maxres.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThumbnailsJsonAdapter(moshi: Moshi) : JsonAdapter<Thumbnails>() {
  /**
   * selectName returns the index in this list, so its order must match the when branches below:
   * default is 0, maxres is 4, and unknown names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default", "medium", "high",
      "standard", "maxres")

  private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java, emptySet(), "default")

  /**
   * Capacity 32 equals the length of the text: 21 for the prefix, 10 for Thumbnails and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Thumbnails").append(')') }

  public override fun fromJson(reader: JsonReader): Thumbnails {
    reader.beginObject()
    var default: Image? = null
    var medium: Image? = null
    var high: Image? = null
    var standard: Image? = null
    var maxres: Image? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null here throws immediately instead of leaving the field unset.
        0 -> default = imageAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("default", "default", reader)
        1 -> medium = imageAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("medium", "medium", reader)
        2 -> high = imageAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("high", "high", reader)
        3 -> standard = imageAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("standard", "standard", reader)
        4 -> maxres = imageAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("maxres", "maxres", reader)
      }
    }
    reader.endObject()
    // Any size absent from the object, for example a response without maxres, makes construction
    // throw a missing-property error.
    return Thumbnails(
        default = default ?: throw Util.missingProperty("default", "default", reader),
        medium = medium ?: throw Util.missingProperty("medium", "medium", reader),
        high = high ?: throw Util.missingProperty("high", "high", reader),
        standard = standard ?: throw Util.missingProperty("standard", "standard", reader),
        maxres = maxres ?: throw Util.missingProperty("maxres", "maxres", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Thumbnails?) {
    // Null is rejected rather than written; use nullSafe to write a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default")
    imageAdapter.toJson(writer, value_.default)
    writer.name("medium")
    imageAdapter.toJson(writer, value_.medium)
    writer.name("high")
    imageAdapter.toJson(writer, value_.high)
    writer.name("standard")
    imageAdapter.toJson(writer, value_.standard)
    writer.name("maxres")
    imageAdapter.toJson(writer, value_.maxres)
    writer.endObject()
  }
}
