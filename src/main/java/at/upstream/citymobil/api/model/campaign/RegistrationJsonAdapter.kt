/*
 * Converts Registration objects to and from JSON objects with two keys, campaign and form, each
 * delegated to a Moshi adapter looked up once in the constructor. fromJson accepts the keys in any
 * order and skips unknown ones, but throws if either key is missing or null. toJson always writes
 * campaign first, then form.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationJsonAdapter(moshi: Moshi) : JsonAdapter<Registration>() {
    /**
     * Index 0 selects campaign and 1 selects form in fromJson, so reordering these names requires
     * reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("campaign", "form")

    private val campaignAdapter: JsonAdapter<Campaign> =
        moshi.adapter(Campaign::class.java, emptySet(), "campaign")

    private val genericFormAdapter: JsonAdapter<GenericForm> =
        moshi.adapter(GenericForm::class.java, emptySet(), "form")

    /**
     * 34 equals the 21 prefix characters plus 12 for Registration plus the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(34)
            .append("GeneratedJsonAdapter(")
            .append("Registration")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): Registration {
        var campaign: Campaign? = null
        var form: GenericForm? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a nested Campaign or GenericForm fails to parse, its adapter's exception
                // propagates out of this method.
                0 -> campaign = campaignAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("campaign", "campaign", reader)
                1 -> form = genericFormAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("form", "form", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Registration(
            campaign = campaign ?: throw Util.missingProperty("campaign", "campaign", reader),
            form = form ?: throw Util.missingProperty("form", "form", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Registration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign")
        campaignAdapter.toJson(writer, value_.campaign)
        writer.name("form")
        genericFormAdapter.toJson(writer, value_.form)
        writer.endObject()
    }
}
