/*
 * Converts a PageInfo to and from a JSON object with two integer keys, totalResults and
 * resultsPerPage, and uses one Int adapter for both. fromJson accepts the keys in any order and
 * skips unknown ones. It fails on a null value or on a missing key. toJson writes both keys and
 * throws on a null PageInfo.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PageInfo>() {
    /**
     * selectName returns 0 for totalResults, 1 for resultsPerPage, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalResults",
            "resultsPerPage")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "totalResults")

    /**
     * 30 is the exact length of GeneratedJsonAdapter(PageInfo).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PageInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): PageInfo {
        reader.beginObject()
        var totalResults: Int? = null
        var resultsPerPage: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> totalResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalResults", "totalResults", reader)
                1 -> resultsPerPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resultsPerPage", "resultsPerPage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"totalResults":12}, resultsPerPage is still null after the loop, so missingProperty
        // throws for it here.
        return PageInfo(totalResults ?: throw Util.missingProperty("totalResults", "totalResults", reader), resultsPerPage ?: throw
        Util.missingProperty("resultsPerPage", "resultsPerPage", reader))
    }

    /**
     * A nullable PageInfo has to be written through nullSafe(), because a null value throws here.
     */
    override fun toJson(writer: JsonWriter, value_: PageInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalResults")
        intAdapter.toJson(writer, value_.totalResults)
        writer.name("resultsPerPage")
        intAdapter.toJson(writer, value_.resultsPerPage)
        writer.endObject()
    }
}
