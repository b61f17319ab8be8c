/*
 * Converts Header to and from a JSON object keyed name, title, linkText and bannerImages, handing
 * each value to a Moshi adapter for String or List<ImageResource>. fromJson accepts the keys in
 * any order, stores them in nullable locals and skips unknown keys. Only after the closing brace
 * does it check that every required field was seen. toJson writes all four keys in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import at.upstream.citymobil.api.model.staticcontentservice.ImageResource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HeaderJsonAdapter(moshi: Moshi) : JsonAdapter<Header>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "linkText", "bannerImages")

    /**
     * This one adapter serves both name and title.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "linkText")
    private val listOfImageResourceAdapter: JsonAdapter<List<ImageResource>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageResource::class.java), emptySet(), "bannerImages")

    override fun toString(): String = "GeneratedJsonAdapter(Header)"

    override fun fromJson(reader: JsonReader): Header {
        reader.beginObject()
        var name: String? = null
        var title: String? = null
        var linkText: String? = null
        var bannerImages: List<ImageResource>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given twice keeps its last value. An explicit null for a required field
                // throws at once instead of at construction.
                0 -> name = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("name", "name", reader)
                1 -> title = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("title", "title", reader)
                // linkText accepts null and stays null when absent, so Header receives null in
                // both cases.
                2 -> linkText = nullableStringAdapter.fromJson(reader)
                3 -> bannerImages = listOfImageResourceAdapter.fromJson(reader)?:throw Util.unexpectedNull("bannerImages", "bannerImages", reader)
                -1 -> reader.skipName().also {
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are reported in argument order: if both name and bannerImages are
        // absent, the error names name.
        return Header(
            name?:throw Util.missingProperty("name", "name", reader),
            title?:throw Util.missingProperty("title", "title", reader),
            linkText,
            bannerImages?:throw Util.missingProperty("bannerImages", "bannerImages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Header?) {
        // A null Header is rejected here; callers who need null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("linkText")
        nullableStringAdapter.toJson(writer, value_.linkText)
        writer.name("bannerImages")
        listOfImageResourceAdapter.toJson(writer, value_.bannerImages)
        writer.endObject()
    }
}
