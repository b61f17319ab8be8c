/*
 * Converts a RouteOfferResponse to and from a JSON object whose only recognized field is "offers",
 * a list of RouteOffer. The list adapter is requested from Moshi for List<RouteOffer>, so each
 * element goes through whatever adapter is registered for the sealed RouteOffer type. This class
 * only frames the surrounding object.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "SpellCheckingInspection", "unused",
    "RedundantGetter", "RemoveStringTemplate", "ClassName"
)
public class RouteOfferResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteOfferResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("offers")

    /**
     * Types.newParameterizedType keeps RouteOffer as the element type; a raw List class would give
     * Moshi no element type to resolve.
     */
    private val listAdapter: JsonAdapter<List<RouteOffer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RouteOffer::class.java), emptySet(),
          "offers")

    override fun fromJson(reader: JsonReader): RouteOfferResponse {
        var offers: List<RouteOffer>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "offers": null throws here, while an absent key is reported later as
                // missing. An empty array is accepted and yields an empty list.
                0 -> offers = listAdapter.fromJson(reader) ?: throw
                    Util
                        .unexpectedNull("offers", "offers", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RouteOfferResponse(
            offers = offers ?: throw Util.missingProperty("offers", "offers",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RouteOfferResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offers")
        listAdapter.toJson(writer, value_.offers)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RouteOfferResponse").append(')') }
}
