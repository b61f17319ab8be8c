/*
 * Converts OfferRequest to and from JSON holding a single required providerId string. Because it
 * has no defaulted parameter, it needs no mask or reflective constructor and calls the constructor
 * directly.
 */
package at.upstream.ticketing.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfferRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfferRequest>() {

    private val options = JsonReader.Options.of("providerId")

    private val providerIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "providerId")

    override fun fromJson(reader: JsonReader): OfferRequest {
        reader.beginObject()

        var providerId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for providerId fails immediately, while an absent key fails once
                    // the object ends.
                    providerId = providerIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "providerId", "providerId", reader
                    )
                }
                else -> {
                    // Any other key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return OfferRequest(providerId = providerId ?: throw Util.missingProperty(
            "providerId", "providerId", reader
        ))
    }

    /**
     * Rejects a null value; wrap this adapter with nullSafe to write null.
     */
    override fun toJson(writer: JsonWriter, value: OfferRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("providerId")
        providerIdAdapter.toJson(writer, value.providerId)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is 21 prefix characters, 12 for the class name and one parenthesis.
        return StringBuilder(34)
            .append("GeneratedJsonAdapter(")
            .append("OfferRequest")
            .append(')')
            .toString()
    }
}
