/*
 * Parses and writes a single-key wrapper object, handing the inner object to the ContactDetails
 * adapter obtained from Moshi. The contact key is required and must not be null: an explicit null
 * and a missing key both raise errors, while unknown keys are skipped.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactDetailsResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ContactDetailsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contact")

    private val contactDetailsAdapter: JsonAdapter<ContactDetails> =
        moshi.adapter(ContactDetails::class.java, emptySet(), "contact")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ContactDetailsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ContactDetailsResponse {
        var contact: ContactDetails? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails at once, naming both the property and the JSON key.
                0 -> contact = contactDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contact",
                        "contact", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is detected only here, after the whole object has been consumed, so the
        // error comes after endObject.
        return ContactDetailsResponse(
                contact = contact ?: throw Util.missingProperty("contact", "contact", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactDetailsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contact")
        // The inner object is written through the same ContactDetails adapter used for reading.
        contactDetailsAdapter.toJson(writer, value_.contact)
        writer.endObject()
    }
}
