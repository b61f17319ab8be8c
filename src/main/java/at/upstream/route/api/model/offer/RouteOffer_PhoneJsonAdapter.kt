/*
 * Reads and writes RouteOffer.Phone as a JSON object with string fields "provider" and "phone".
 * fromJson collects both into local variables while walking the object in any key order and skips
 * unknown keys. It builds the data class only after endObject. toJson writes provider then phone,
 * and no "type" field is read or written here.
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
public class RouteOffer_PhoneJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RouteOffer.Phone>() {
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "phone")

    /**
     * One String adapter is shared by provider and phone, since both are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "provider")

    override fun fromJson(reader: JsonReader): RouteOffer.Phone {
        var provider: String? = null
        var phone: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> provider = stringAdapter.fromJson(reader) ?: throw
                    Util
                        .unexpectedNull("provider", "provider",
                        reader)
                // For {"phone": null, "provider": "x"} the read throws here, before provider is
                // ever reached.
                1 -> phone = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("phone", "phone", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-field checks run in argument order, so an object lacking both fields reports
        // provider first.
        return RouteOffer.Phone(
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RouteOffer.Phone?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RouteOffer.Phone").append(')') }
}
