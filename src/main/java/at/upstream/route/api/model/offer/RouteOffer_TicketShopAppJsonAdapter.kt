/*
 * Reads and writes RouteOffer.TicketShopApp as a JSON object with a single string field
 * "provider". Any other key, including a "type" key, is skipped on read, and toJson writes only
 * provider. A null provider fails immediately, while a missing one fails after the object is
 * closed.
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
public class RouteOffer_TicketShopAppJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteOffer.TicketShopApp>() {
    /**
     * "provider" sits at index 0, matching the single named branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider")

    private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "provider")

    override fun fromJson(reader: JsonReader): RouteOffer.TicketShopApp {
        var provider: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> provider = stringAdapter.fromJson(reader) ?: throw
                    Util
                        .unexpectedNull("provider", "provider",
                        reader)
                -1 -> {
                    // selectName returned -1 without consuming the name, so skipName must come
                    // first. skipValue then drops the value, even when it is a nested object or
                    // array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RouteOffer.TicketShopApp(
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RouteOffer.TicketShopApp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
                .append("RouteOffer.TicketShopApp").append(')') }
}
