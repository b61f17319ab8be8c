/*
 * Reads and writes MobilityPartnerStyling as a JSON object with four required keys: partnerColor
 * and textColor as strings, and icons and headerImages as lists of ImageResource. fromJson matches
 * each key by its index in options and hands the value to one of two adapters taken from the Moshi
 * instance. It skips unknown keys. An explicit null for any key throws at once, and a missing key
 * throws only after the whole object is read. toJson rejects a null value and writes all four keys
 * in a fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityPartnerStylingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobilityPartnerStyling>() {

  /**
   * selectName returns the position in this list, so partnerColor is 0 and headerImages is 3; the
   * branches in fromJson must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("partnerColor",
      "textColor", "icons", "headerImages")

  /**
   * One String adapter serves both partnerColor and textColor.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "partnerColor")

  /**
   * Shared by icons and headerImages, both typed as List<ImageResource>.
   */
  private val listOfImageResourceAdapter: JsonAdapter<List<ImageResource>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageResource::class.java),
      emptySet(), "icons")

  override fun toString(): String = StringBuilder(44).append("GeneratedJsonAdapter(").append("MobilityPartnerStyling").append(')').toString()

  override fun fromJson(reader: JsonReader): MobilityPartnerStyling {
    // Null here means the key has not been seen yet, since explicit JSON nulls throw below.
    var partnerColor: String? = null
    var textColor: String? = null
    var icons: List<ImageResource>? = null
    var headerImages: List<ImageResource>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> partnerColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerColor",
            "partnerColor", reader)
        1 -> textColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColor",
            "textColor", reader)
        2 -> icons = listOfImageResourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icons",
            "icons", reader)
        3 -> headerImages = listOfImageResourceAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("headerImages", "headerImages", reader)
        -1 -> {
          // The value must be skipped along with the name, or the reader would read that value as
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key still null at this point was absent from the object, which throws missingProperty
    // naming it.
    return MobilityPartnerStyling(
        partnerColor ?: throw Util.missingProperty("partnerColor", "partnerColor", reader),
        textColor ?: throw Util.missingProperty("textColor", "textColor", reader),
        icons ?: throw Util.missingProperty("icons", "icons", reader),
        headerImages ?: throw Util.missingProperty("headerImages", "headerImages", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null, so nullable callers must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MobilityPartnerStyling?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partnerColor")
    stringAdapter.toJson(writer, value_.partnerColor)
    writer.name("textColor")
    stringAdapter.toJson(writer, value_.textColor)
    writer.name("icons")
    listOfImageResourceAdapter.toJson(writer, value_.icons)
    writer.name("headerImages")
    listOfImageResourceAdapter.toJson(writer, value_.headerImages)
    writer.endObject()
  }
}
