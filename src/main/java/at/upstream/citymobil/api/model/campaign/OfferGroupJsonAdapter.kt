/*
 * Converts OfferGroup to and from a JSON object with the required keys title and offers, where the
 * list goes through Moshi's adapter for List<Offer>. fromJson ignores unknown keys and throws when
 * either key is absent or null. toJson writes title, then offers.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OfferGroupJsonAdapter(moshi: Moshi) : JsonAdapter<OfferGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "offers")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val listOfOfferAdapter: JsonAdapter<List<Offer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Offer::class.java), emptySet(), "offers")

    override fun toString(): String = "GeneratedJsonAdapter(OfferGroup)"

    override fun fromJson(reader: JsonReader): OfferGroup {
        reader.beginObject()
        var title: String? = null
        var offers: List<Offer>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull here; a key that never appears is caught
                // by missingProperty below.
                0 -> title = stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("title", "title", reader)
                1 -> offers = listOfOfferAdapter.fromJson(reader)?:throw Util.unexpectedNull("offers", "offers", reader)
                -1 -> reader.skipName().also {
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty offers array passes; only an absent or null list fails.
        return OfferGroup(
            title?:throw Util.missingProperty("title", "title", reader),
            offers?:throw Util.missingProperty("offers", "offers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OfferGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("offers")
        listOfOfferAdapter.toJson(writer, value_.offers)
        writer.endObject()
    }
}
