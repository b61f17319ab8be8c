/*
 * Reads and writes OffersResponse objects through Moshi by delegating the single groupedOffers key
 * to a list adapter fetched once at construction. fromJson ignores every other key and fails if
 * groupedOffers is absent or null. toJson writes only that key.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OffersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OffersResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("groupedOffers")

    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for a List<OfferGroup>
     * adapter; an empty JSON array is accepted as an empty list.
     */
    private val listOfOfferGroupAdapter: JsonAdapter<List<OfferGroup>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                OfferGroup::class.java
            ),
            emptySet(), "groupedOffers"
        )

    /**
     * 36 is the exact length: 21 for the prefix, 14 for OffersResponse and 1 for the parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(36)
            .append("GeneratedJsonAdapter(")
            .append("OffersResponse")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): OffersResponse {
        var groupedOffers: List<OfferGroup>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupedOffers =
                    listOfOfferGroupAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("groupedOffers", "groupedOffers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OffersResponse(
            groupedOffers = groupedOffers ?: throw Util.missingProperty(
                "groupedOffers",
                "groupedOffers",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: OffersResponse?) {
        // A null response cannot be written here; callers must use nullSafe() to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupedOffers")
        listOfOfferGroupAdapter.toJson(writer, value_.groupedOffers)
        writer.endObject()
    }
}
