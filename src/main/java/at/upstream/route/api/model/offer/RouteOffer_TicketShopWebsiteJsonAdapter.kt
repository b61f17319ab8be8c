/*
 * Reads and writes RouteOffer.TicketShopWebsite as a JSON object with string fields "provider" and
 * "url". fromJson stores fields as they arrive in any order and ignores unrecognized keys. It
 * requires both fields to be present and non-null before constructing the offer. toJson emits
 * provider then url and never writes a type key.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "SpellCheckingInspection", "unused",
    "RedundantGetter", "RemoveStringTemplate", "ClassName"
)
public class RouteOffer_TicketShopWebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteOffer.TicketShopWebsite>() {
    /**
     * Positions 0 and 1 match the when branches for provider and url. Reordering this list without
     * reordering the branches would swap the two fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "url")

    private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "provider")

    override fun fromJson(reader: JsonReader): RouteOffer.TicketShopWebsite {
        var provider: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> provider = stringAdapter.fromJson(reader) ?: throw
                    Util
                        .unexpectedNull("provider", "provider",
                        reader)
                // Any string is taken as the url; it is not parsed or checked as a URL here.
                1 -> url = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"provider":"a"} the loop ends with url still null, so missingProperty throws for
        // url after the object has been fully consumed.
        return RouteOffer.TicketShopWebsite(
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    /**
     * Null input throws a NullPointerException instead of being written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RouteOffer.TicketShopWebsite?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
                .append("RouteOffer.TicketShopWebsite").append(')') }
}
